/*
 * Shows a read-only summary of a demand entered on an earlier screen, pins its location on a Baidu
 * map, and posts it to the server when the user confirms. onCreate runs initView first, which sets
 * the content view and binds the widgets. It then runs getExtraData to copy the Intent extras into
 * fields and showTextData to fill the labels, and only after that builds the map from the lat and
 * lng extras. submitConfirmDemand sends the stored fields plus the saved auth token from a pooled
 * thread; a success code opens the project list, sets result code 10088 and finishes. The map view
 * follows the activity lifecycle through the onResume, onPause and onDestroy overrides.
 */
package com.wz.worker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.bean.BaseProperty;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmPublishDemandActivity extends BaseActivity {
	private ImageView iv_back_confirm_publish_demand;
	private Button btn_submit_confirm_publish_demand;
	private TextView tv_name_project, tv_person_contact_project, tv_tel, tv_province_city_area, tv_detail_address, tv_start_time, tv_type, tv_numberofworker, tv_area, tv_price, tv_remark_confirm;
	/**
	 * Strings copied as-is from the launching Intent. The code fields and the values are posted to
	 * the server, while the name fields are used only for the labels.
	 */
	private String name, linkman, phone, decorateProvinceCode, decorateCityCode, decorateAreaCode, decorateDetailAddress, decorateTime, workerTypeCode, workerCount, decorateCount, unit, cost, lng, lat, remark, nameProvince, nameCity, nameArea, nameType, nameAcreage;
	private SharedPreferences sp_authToken;

	/**
	 * Start date as epoch milliseconds parsed from decorateTime; it stays 0 when the text does not
	 * match the expected pattern.
	 */
	private long decorateTime_Long;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		getExtraData();
		showTextData();
		
		// 初始化地图相关
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView_confirm_map);
		mMapView.showZoomControls(false);// 不显示控制按钮
		mMapView.showScaleControl(false);// 不显示比例尺
		mBaiduMap = mMapView.getMap();// 得到地图控制器
		// 设置普通地图
		mBaiduMap.setMapType(1);

		// 设置地图初始状态
		LatLng point = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		// 地图定位到该坐标点
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(14).target(point)
						.build()));

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	/**
	 * Province, city and district names are joined with no separator. The worker count gets the 人
	 * suffix, and the quantity is followed directly by its unit name, so a count of 120 shows as
	 * 120 immediately followed by that name.
	 */
	private void showTextData() {
		tv_name_project.setText(name);
		tv_person_contact_project.setText(linkman);
		tv_tel.setText(phone);
		tv_province_city_area.setText(nameProvince + nameCity + nameArea);
		tv_detail_address.setText(decorateDetailAddress);
		tv_start_time.setText(decorateTime);
		tv_type.setText(nameType);
		tv_numberofworker.setText(workerCount + "人");
		tv_area.setText(decorateCount + nameAcreage);
		tv_price.setText(cost);
		tv_remark_confirm.setText(remark);
		
	}

	private void getExtraData() {
		name = getIntent().getStringExtra("name");
		linkman = getIntent().getStringExtra("linkman");
		phone = getIntent().getStringExtra("phone");
		decorateProvinceCode = getIntent().getStringExtra("decorateProvinceCode"); // 省编号
		decorateCityCode = getIntent().getStringExtra("decorateCityCode"); // 市编号
		decorateAreaCode = getIntent().getStringExtra("decorateAreaCode"); // 区编号
		decorateDetailAddress = getIntent().getStringExtra("decorateDetailAddress"); // 详细地址
		decorateTime = getIntent().getStringExtra("decorateTime");// 装修时间（精确到“日”）
		
		// The token is read from this preferences file only at submit time; if the key is absent,
		// an empty authToken header is sent.
		sp_authToken = getSharedPreferences("auto_login_sp_name", MODE_PRIVATE);
		
		try
		{
			// The pattern uses the Chinese year, month and day markers, so decorateTime must be in
			// exactly that form. The parsed Date is midnight of that day in the device's default
			// time zone, and its getTime value is what gets posted as timeDecorate.
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			Date decorateTime_date = df.parse(decorateTime);
			decorateTime_Long = decorateTime_date
					.getTime();
			
		} catch (ParseException e)
		{
			// On a mismatch the error is only logged, and decorateTime_Long keeps its earlier
			// value, which is 0 on first creation.
			e.printStackTrace();
		}

		workerTypeCode = getIntent().getStringExtra("workerTypeCode");// 工种代号
		workerCount = getIntent().getStringExtra("workerCount"); // 需求人数
		decorateCount = getIntent().getStringExtra("decorateCount");// 装修量
		unit = getIntent().getStringExtra("unit");// 装修量单位
		cost = getIntent().getStringExtra("cost");// 装修价格
		lng = getIntent().getStringExtra("lng"); // 经度
		lat = getIntent().getStringExtra("lat");// 纬度
		
		remark = getIntent().getStringExtra("remark");// 装修备注

		nameProvince = getIntent().getStringExtra("nameProvince");// 省名称
		nameCity = getIntent().getStringExtra("nameCity");// 市名称
		nameArea = getIntent().getStringExtra("nameArea");// 区名称
		nameType = getIntent().getStringExtra("nameType");// 类型名称
		nameAcreage = getIntent().getStringExtra("nameAcreage");// 装修量名称
		
	}
				
	private void initView() {
		// requestWindowFeature must be called before setContentView, which is why both open
		// initView and why initView runs first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirm_publish_demand);
		
		iv_back_confirm_publish_demand = (ImageView) findViewById(R.id.iv_back_confirm_publish_demand);
		iv_back_confirm_publish_demand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow acts like the system back key: it closes this screen without
				// setting the 10088 result.
				onBackPressed();
			}
		});
		
		tv_name_project = (TextView) findViewById(R.id.tv_name_project_confirm);
		tv_person_contact_project = (TextView) findViewById(R.id.tv_person_contact_project_confirm);
		tv_tel = (TextView) findViewById(R.id.tv_tel_project_confirm);
		tv_province_city_area = (TextView) findViewById(R.id.tv_province_city_area);
		tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_numberofworker = (TextView) findViewById(R.id.tv_numberofworker);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_remark_confirm = (TextView) findViewById(R.id.tv_remark_confirm);
		
		btn_submit_confirm_publish_demand = (Button) findViewById(R.id.btn_submit_confirm_publish_demand);
		btn_submit_confirm_publish_demand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitConfirmDemand(v);
			}
		});
		
	}
	 
	public void submitConfirmDemand(final View v) {
		// The identity check limits submission to the confirm button; any other view passed in
		// does nothing.
		if (v == btn_submit_confirm_publish_demand && v != null) {
			
			ThreadPoolManager.getLongPool().execute(new Runnable() {
				
				@Override
				public void run() {
					HttpUtils httpUtils = new HttpUtils();
					String url = Constans.BASEURL + Constans.PUBLISH_DEMAND_URL;
					RequestParams params = new RequestParams();
					// Reads the token saved under authToken in the preferences opened by
					// getExtraData, defaulting to an empty string.
					params.addHeader("authToken", sp_authToken.getString("authToken", ""));
					params.addBodyParameter("name", name);
					params.addBodyParameter("linkman", linkman);
					params.addBodyParameter("phone", phone);
					params.addBodyParameter("decorateProvinceCode", decorateProvinceCode); // 省编号
					params.addBodyParameter("decorateCityCode", decorateCityCode); // 市编号
					params.addBodyParameter("decorateAreaCode", decorateAreaCode); // 区编号
					params.addBodyParameter("decorateDetailAddress", decorateDetailAddress); // 详细地址
					// The date is posted as epoch milliseconds, turned into a string by
					// concatenation, rather than as the text shown on screen.
					params.addBodyParameter("timeDecorate", decorateTime_Long+""); // 装修时间,精确到“日”
					params.addBodyParameter("workerTypeCode", workerTypeCode); // 工种代号
					params.addBodyParameter("workerCount", workerCount); // 需求人数
					params.addBodyParameter("decorateCount", decorateCount); // 装修量数字
					params.addBodyParameter("unit", unit); // 装修量单位
					params.addBodyParameter("cost", cost); // 单价
					Log.d("经纬度", "lng="+lng+"  lat="+lat);
					
					Log.e("time", decorateTime_Long+"");
					
					System.out.println("lng="+lng+"  lat="+lat);
					params.addBodyParameter("lng", lng); // 经度
					params.addBodyParameter("lat", lat); // 纬度
					params.addBodyParameter("remark", remark);
					Log.e("9999999", params.getEntity().toString());
					
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params ,new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("提交失败", msg);
							Toast.makeText(getApplicationContext(), "失败："+msg, Toast.LENGTH_SHORT).show();
							System.out.println(error.toString());
						}
		
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Gson gson = new Gson();
							BaseProperty bean = gson.fromJson(result, BaseProperty.class);
							String code = bean.code;
							// Codes are compared with the constant on the left, so a reply without
							// a code does not throw. A code matching none of the four constants
							// shows nothing and leaves the screen open.
							if(Constans.SUCCESSCODE.equals(code)){
								Intent intent = new Intent(ConfirmPublishDemandActivity.this, MineProjectActivity.class);
								startActivity(intent);
								
								new Intent(ConfirmPublishDemandActivity.this, PublishDemandActivity.class);
								// Result code 10088 goes to the activity that started this one for
								// a result. The project list has already been started, and finish
								// then removes this confirmation screen.
								setResult(10088);
								
								finish();
								
							}else if(Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)){
								Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
							}else if(Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)){
								Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
							}else if(Constans.SUCCESSCODE_SERVER_ERROR.equals(code)){
								Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
			
		}
	}
	
	GeoCoder mSearch = null;// 地理编码检索实例
	/**
	 * Both map references are assigned in onCreate after the layout is inflated, before any of the
	 * lifecycle overrides below use mMapView.
	 */
	BaiduMap mBaiduMap = null;
	MapView mMapView = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwarding each lifecycle call lets the map view pause, resume and release its resources
		// together with the activity.
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
