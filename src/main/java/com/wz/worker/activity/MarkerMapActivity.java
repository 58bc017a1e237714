/*
 * Lets the user pick a point on a Baidu map and returns its coordinates to the caller. The
 * location client feeds device fixes into the map's my-location layer and centers the map on the
 * first fix only. A long press clears the overlays, stores the point in pointTarget, drops a
 * marker and starts a reverse geocode whose callback fills the address panel. pointTarget is the
 * shared state read by the back icon, the back key and the confirm button; each sets result code
 * 10099 with targetLat and targetLong and then finishes. The activity forwards its pause, resume
 * and destroy calls to the MapView.
 */
package com.wz.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.wz.worker.R;

public class MarkerMapActivity extends BaseActivity implements View.OnClickListener{
	MapView mMapView;
	BaiduMap mBaiduMap;
	private Marker mMarker;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first fix, so only that fix re-centers the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
 
	private ImageView iv_back_marker_map;
	
	private GeoCoder mSearch;
	private TextView tv_address;
	private TextView tv_lat;
	private TextView tv_long;
	private LinearLayout ll_location_latlong;
	private TextView tv_submit_latlong;

	private double resultLatitude; //经纬度 纬度
	private double resultLongitude; //经纬度 经度
	private BitmapDescriptor bitmapLongPress;
	// 长按选中的坐标点
	private LatLng pointTarget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_marker_map);
		
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView_mark_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		// Starting zoom of 12, applied before any fix arrives; the first fix later pans the map
		// without changing the zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(12.0f).build());
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.showMapPoi(true);
        mBaiduMap.setMyLocationEnabled(true);
        
        mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks the location SDK for Baidu's own latitude/longitude system, the one the map
        // draws in, so fixes need no conversion before display.
        option.setCoorType("bd09ll");;
        // A scan span of 1000 ms makes the client report a fix about once a second rather than
        // just once.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        
		tv_lat = (TextView) findViewById(R.id.tv_marker_address_lat);
		tv_long = (TextView) findViewById(R.id.tv_marker_address_long);
		tv_address = (TextView) findViewById(R.id.tv_marker_address);
		ll_location_latlong = (LinearLayout) findViewById(R.id.ll_location_latlong);
		tv_submit_latlong = (TextView) findViewById(R.id.tv_submit_address_latlong);
		tv_submit_latlong.setOnClickListener(this);
		
		iv_back_marker_map = (ImageView) findViewById(R.id.iv_back_marker_map);
		iv_back_marker_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 长按选中点的纬度经度
				Intent intent = new Intent(MarkerMapActivity.this,PublishDemandActivity.class);				
				// With no long-pressed point, the same two keys are still set, to string values
				// instead of doubles, so the caller receives result code 10099 either way.
				if(pointTarget != null){
					intent.putExtra("targetLat",pointTarget.latitude);
					intent.putExtra("targetLong",pointTarget.longitude);
				}else{
					intent.putExtra("targetLat","");
					intent.putExtra("targetLong","");
				}
				setResult(10099, intent);//将数据夹带回去
				finish();
			}
		});
		
		//地图长按监听事件
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			/**
			 * 地图长按事件监听回调函数
			 * @param point 长按的地理坐标
			 */
			public void onMapLongClick(LatLng point){
				// Removes every overlay, so the previous marker disappears and at most one chosen
				// point is shown.
				mBaiduMap.clear();
				// A copy of the pressed point; pointTarget is what all three exit paths return.
				pointTarget = new LatLng(point.latitude,point.longitude);
				bitmapLongPress = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
				OverlayOptions option = new MarkerOptions().position(point).icon(bitmapLongPress);
				// Next the point is reverse geocoded. mSearch is only assigned later in onCreate,
				// which works because long presses reach this callback on the main thread after
				// onCreate has returned.
				mBaiduMap.addOverlay(option);
				// 反Geo搜索
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(pointTarget));
			}
		});
		
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {//地址解析出坐标 
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {//坐标解析出地址
				// On a null result or any error code only a toast is shown; the panel keeps its
				// previous contents and pointTarget stays set, so the point can still be returned.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 没有检索到结果
					Toast.makeText(MarkerMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
					return ;
				}
				Toast.makeText(MarkerMapActivity.this, result.getAddress(), Toast.LENGTH_LONG).show();
				//展现地址描述和坐标
				ll_location_latlong.setVisibility(View.VISIBLE);
				System.out.println("地址"+result.getAddress()+"  "+"纬度："+result.getLocation().latitude+"    经度："+result.getLocation().longitude);
				// The panel shows the location the geocoder returned, while the exits return
				// pointTarget itself.
				tv_address.setText(result.getAddress());
				tv_lat.setText("纬度："+result.getLocation().latitude);
				tv_long.setText("经度："+result.getLocation().longitude);
			}
		});
		
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The accuracy circle uses the fix radius; the direction is a constant and is not read
			// from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			
			// Only the first fix re-centers the map; later fixes, about one per second, just move
			// the location dot, so they do not pull the map back after the user pans.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// newLatLng changes only the center, keeping the zoom of 12 set in onCreate.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView的生命周期与Activity同步，当activity挂载时需调用MapView.onResume()
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view makes onReceiveLocation drop any fix that still arrives after
		// destruction.
		mMapView = null;
		// 释放地理编码检索：去掉持有本页面的监听，销毁后返回的结果不再处理
		mSearch.setOnGetGeoCodeResultListener(null);
		mSearch = null;
	}

	@Override
	public void onClick(View v) {
		// Confirm returns only when a point has been long-pressed; otherwise the toast shows and
		// the activity stays open.
		if(v == tv_submit_latlong){
			Toast.makeText(getApplicationContext(), "点击了确定按钮",Toast.LENGTH_SHORT).show();
			// 长按选中点的纬度经度
			if(pointTarget != null){
				Intent intent = new Intent(MarkerMapActivity.this,PublishDemandActivity.class);				
				intent.putExtra("targetLat",pointTarget.latitude);
				intent.putExtra("targetLong",pointTarget.longitude);
				
				setResult(10099, intent);//将数据夹带回去
				finish();
			}
		}
	}
	
	//监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 要返回的切换
		boolean result;
		// Back is handled here with the same result as the back icon. Returning true without
		// calling super keeps the default back handling from also running for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(MarkerMapActivity.this,PublishDemandActivity.class);				
			if(pointTarget != null){
				intent.putExtra("targetLat",pointTarget.latitude);
				intent.putExtra("targetLong",pointTarget.longitude);
			}else{
				intent.putExtra("targetLat","");
				intent.putExtra("targetLong","");
			}
			setResult(10099, intent);//将数据夹带回去
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		// Plain delegation; the back key itself is consumed in onKeyDown.
		super.onBackPressed();
	}
	
}
