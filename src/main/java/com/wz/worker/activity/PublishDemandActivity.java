/*
 * Builds the screen where a user publishes a labour demand: a form, cascading province, city and
 * district spinners, work-type and quantity-unit spinners, and a Baidu map that shows the live
 * location or a point picked on another screen. Five background loaders fetch lists from the
 * server and fill name-to-id maps plus spinner adapters. Choosing a province triggers the city
 * load, and choosing a city triggers the district load, so the region ids arrive in that order. On
 * submit, the form is checked field by field and the collected values and ids are sent to a
 * confirmation screen. That screen's result can close this one.
 */
package com.wz.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.bean.CompanyAddress;
import com.wz.worker.bean.DictBean;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.DatePopupWindow;
import com.wz.worker.utils.GPSUtils;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map and location state lives here beside the form state, and the lifecycle overrides at the end
 * drive the MapView and the LocationClient.
 */
public class PublishDemandActivity extends BaseActivity {
	MapView mMapView;
	BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onCreate and receives a fix about every second until the
	 * client is stopped.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Cleared by the first fix so the map recentres on the user only once, not on every later
	 * update.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	private TextView tv_select_start_time;
	/**
	 * Shared by the province, city and district loaders, so it holds whichever region list was
	 * stored last.
	 */
	private List<CompanyAddress.Address> data = new ArrayList<CompanyAddress.Address>();
	private Spinner mSpinnerProvince;
	private Spinner mSpinnerCity;
	private Spinner mSpinnerArea;
	private Spinner mSpinnerType;
	private Spinner mSpinnerAcreage;
	/**
	 * These ids are set only by the spinner listeners, by looking up the selected name in the
	 * matching map, and they stay null until that spinner has fired a selection.
	 */
	private String idProvince;// 省份ID
	private String idCity;// 城市ID
	private String idArea;// 区 ID
	private String idtype;// 工种 ID
	private String idAcreage;// 工程量单位 ID
	private String detailAddress;// 详细地址

	/**
	 * Each map goes from display name to server id or code; a name that appears twice keeps only
	 * the id of its last occurrence.
	 */
	private Map<String, String> mAcreageMap;// 工程量单位
	private Map<String, String> mConstructionTypeMap;// 工种
	/**
	 * Sent to the confirmation screen as strings: they keep these defaults until a point is picked
	 * on the map screen, and are then rewritten from the returned doubles.
	 */
	private String targetLat="34.755525";//纬度
	private String targetLong="113.63069"; //经度
	private HashMap<String, String> mAreaMap;//区
	private HashMap<String, String> mProvinceMap;//省份
	private HashMap<String, String> mCityMap;//市
	private Button btn_submit_publish_demand;
	private EditText et_name_project_publish_demand;
	private EditText et_person_project_publish_demand;
	private EditText et_mobile_project_publish_demand;
	private EditText et_detail_address_project_publish_demand;
	private EditText et_number_worker_project_publish_demand;
	private EditText et_gongchengliang_project_publish_demand;
	private EditText et_price_project_publish_demand;
	private EditText et_remark_project_publish_demand;
	private LinearLayout ll_baidumap_publish_demand ;
	/**
	 * Filled by the work-type loader, but the unit loader also assigns its own list here, so the
	 * field holds whichever dictionary response came last.
	 */
	private List<DictBean.DetailDict> mConstructionTypeData = new ArrayList<DictBean.DetailDict>();//项目工种

	/**
	 * The adapters are built over these lists, so each loader clears and refills its list before
	 * creating a new adapter.
	 */
	private List<String> nameList_Province=new ArrayList<String>();//省名称集合
	private List<String> nameList_City=new ArrayList<String>();//城市名称集合
	private List<String> nameList_Area=new ArrayList<String>();//区名称集合
	private List<String> nameList_Type=new ArrayList<String>();//工种名称集合
	private List<String> nameList_GongCheng=new ArrayList<String>();//工程量单位数据

	private ArrayAdapter<String> adapterCity;//城市适配器
	private ArrayAdapter<String> adapterArea;//区适配器
	private ArrayAdapter<String> adapterType;//工种
	private ArrayAdapter<String> adapterProvince;//省
	private ArrayAdapter<String> adapterGongCheng;//工程量单位


	/**
	 * Filled in parallel with nameList_Province but not read anywhere else in this class.
	 */
	private String[] mData_Provinces_Names;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView sets the content view, so it must run before the findViewById for the map view
		// below.
		initView();
		// Only logs and asks GPSUtils to open GPS; setup continues whether or not GPS becomes
		// available.
		if (!GPSUtils.isOPen(this)) {
			Log.e("GPS未打开", "false");
			GPSUtils.openGPS(this);
		}

		mMapView = (MapView) findViewById(R.id.bmapView_publish_demand);
		mMapView.showZoomControls(false);//隐藏缩放控件
		mMapView.showScaleControl(true);//显示比例尺
		// 地图初始化
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//设置地图类型（普通地图）
		mBaiduMap.setMapType(1);
		//设置最大跟最小的放大比例
		mBaiduMap.setMaxAndMinZoomLevel(20, 12);
		//设置当前缩放级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.zoom(12)
				.build()));
		//显示图上的各种标志，默认为显示
		mBaiduMap.showMapPoi(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		// Register the listener before start() so the first fix is not lost.
		mLocClient.registerLocationListener(myListener);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		//设置定位图层配置信息, 使用默认图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode,true,null));
		// Uses bd09ll coordinates, the same system the map's LatLng values and the picked point
		// are expected in.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span keeps fixes arriving continuously, and each one moves the location
		// dot through MyLocationListenner.
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		mLocClient.setLocOption(option);
		// Fixes now arrive at myListener until onActivityResult or onDestroy calls stop().
		mLocClient.start();

		//点击地图进入改变位置选点,打开地图选择页面
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				// Any touch-down, including the start of a pan or pinch, opens the picker, so the
				// map here acts as a button and cannot be moved directly.
				if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
					Intent intent=new Intent(PublishDemandActivity.this,MarkerMapActivity.class);
					// Before the first fix the map has no location data, so the picker starts at
					// the same default point targetLat and targetLong hold.
					if(mBaiduMap.getLocationData()==null){
						//没有定位数据时使用默认坐标
						intent.putExtra("longitude",113.63069);
						intent.putExtra("latitude",34.755525);
					}else{
						//获取定位当前位置坐标
						intent.putExtra("longitude",mBaiduMap.getLocationData().longitude);
						intent.putExtra("latitude",mBaiduMap.getLocationData().latitude);
					}

					// The result is matched by result code in onActivityResult, not by this
					// request code.
					startActivityForResult(intent,1099);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chosen by resultCode only: 10099 carries a picked point, and 10088 means the
		// confirmation screen published the demand.
		if(resultCode==10099){
			// Stopping location and disabling the location layer keeps later fixes from drawing
			// the live dot next to the picked marker; clear() removes any older marker.
			mLocClient.stop();
			mBaiduMap.clear();
			mBaiduMap.setMyLocationEnabled(false);
			//获取选点后的纬度，经度
			targetLat=data.getExtras().getDouble("targetLat",34.755525)+"";
			targetLong=data.getExtras().getDouble("targetLong",113.63069)+"";
			// The strings are parsed back into a LatLng so the map can be centred at zoom 14 and a
			// marker placed on the picked point.
			LatLng point=new LatLng(Double.parseDouble(targetLat),Double.parseDouble(targetLong));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.zoom(14)
					.target(point)
					.build()));
			//显示图上的各种标志，默认为显示
			mBaiduMap.showMapPoi(true);
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_marka);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions()
					.position(point)
					.icon(bitmap);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);
		}else if(resultCode==10088){
			//招工发布成功后finish页面
			finish();
		}

	}

	/**
	 * Sets the layout, starts the province, work-type and unit loaders, then binds the form views
	 * and the listeners that turn spinner choices into ids.
	 */
	private void initView() {
		// A window feature has to be requested before setContentView adds content, so this order
		// is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_demand);
		// These loaders run asynchronously and return at once, so their spinners stay empty until
		// each response arrives.
		getDataProvinceFromNet();
		getTypeGongzhong();
		getDanWeiGCL();
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back_publish_demand);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		et_name_project_publish_demand = (EditText) findViewById(R.id.et_name_project_publish_demand);
		et_person_project_publish_demand = (EditText) findViewById(R.id.et_person_project_publish_demand);
		et_mobile_project_publish_demand = (EditText) findViewById(R.id.et_mobile_project_publish_demand);
		et_detail_address_project_publish_demand = (EditText) findViewById(R.id.et_detail_address_project_publish_demand);
		et_number_worker_project_publish_demand = (EditText) findViewById(R.id.et_number_worker_project_publish_demand);
		et_gongchengliang_project_publish_demand = (EditText) findViewById(R.id.et_gongchengliang_project_publish_demand);
		et_price_project_publish_demand = (EditText) findViewById(R.id.et_price_project_publish_demand);
		et_remark_project_publish_demand = (EditText) findViewById(R.id.et_remark_project_publish_demand);

		mSpinnerProvince = (Spinner) findViewById(R.id.spinner_province_project_publish_demand);
		mSpinnerCity = (Spinner) findViewById(R.id.spinner_city_project_publish_demand);
		mSpinnerArea = (Spinner) findViewById(R.id.spinner_area_project_publish_demand);
		mSpinnerType = (Spinner) findViewById(R.id.spinner_type_project_publish_demand);
		mSpinnerAcreage = (Spinner) findViewById(R.id.sp_acreage_project_publish_demand);

		btn_submit_publish_demand= (Button) findViewById(R.id.btn_submit_project_publish_demand);
		tv_select_start_time = (TextView) findViewById(R.id.tv_select_start_time_project_publish_demand);
		tv_select_start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to the tapped TextView; submitDemand treats that view's
				// text as unset while it still equals the select_start_time hint.
				DatePopupWindow datePopupWindow= new DatePopupWindow(v,PublishDemandActivity.this);
				datePopupWindow.showPop();
			}
		});
		//监听省份列表spinner点击获取省份ID
		mSpinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// mProvinceMap is assigned before the province adapter is set, so the lookup finds
				// it when a selection fires, including the one caused by setSelection(15) after
				// loading.
				idProvince = mProvinceMap.get(mSpinnerProvince.getSelectedItem());
				System.out.println("当前选中的省 id="+idProvince+"  "+"城市名："+mSpinnerProvince.getSelectedItem());
				// Each province selection starts a new city request; the city loader drops any
				// answer whose province is no longer the selected one.
				getCityData(idProvince);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//监听城市列表spinner点击获取城市ID
		mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting a new city adapter makes the spinner select an item, which fires this
				// and chains the district load.
				idCity = mCityMap.get(mSpinnerCity.getSelectedItem());
				System.out.println("当前选中的城市id="+idCity+"  "+"城市名="+mSpinnerCity.getSelectedItem());
				// Requests carry the city id captured here, which the district loader compares
				// against idCity when the response arrives.
				getAreaData(idCity);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//监听区spinner的点击id
		mSpinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The final step of the cascade; idArea stays at the last chosen district until
				// the district list is replaced.
				idArea = mAreaMap.get(mSpinnerArea.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//监听工种类型spinner的点击id
		mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For the fixed entry at index 0, this lookup returns the code that the work-type
				// loader adds to the map by hand.
				idtype = mConstructionTypeMap.get(mSpinnerType.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//监听工程量单位spinner的点击id
		mSpinnerAcreage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// idAcreage is sent as the "unit" extra, so it is a code from the gcldw
				// dictionary, not the shown name.
				idAcreage = mAcreageMap.get(mSpinnerAcreage.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 发布项目提交请求
	 */
	public void submitDemand(View v){
		// Runs only for the submit button; each check below returns on its first failure, so the
		// user fixes one field at a time in form order.
		if(v==btn_submit_publish_demand){
			// All text is trimmed first, so input made only of spaces counts as empty.
			String projectName=et_name_project_publish_demand.getText().toString().trim();
			String contactPerson=et_person_project_publish_demand.getText().toString().trim();
			String contactTel=et_mobile_project_publish_demand.getText().toString().trim();
			detailAddress=et_detail_address_project_publish_demand.getText().toString().trim();
			String startTime=tv_select_start_time.getText().toString().trim();
			String numberOfWorkers=et_number_worker_project_publish_demand.getText().toString().trim();
			String areaOfProject=et_gongchengliang_project_publish_demand.getText().toString().trim();
			String priceProject=et_price_project_publish_demand.getText().toString().trim();
			String textRemark=et_remark_project_publish_demand.getText().toString().trim();

			//项目名
			if(TextUtils.isEmpty(projectName)||projectName==null){
				Toast.makeText(getApplicationContext(),"项目名不能为空，请输入项目名",Toast.LENGTH_SHORT).show();
				et_name_project_publish_demand.setFocusable(true);
				et_name_project_publish_demand.requestFocus();
				return;
			}
			//联系人
			if(TextUtils.isEmpty(contactPerson)||contactPerson==null){
				Toast.makeText(getApplicationContext(),"联系人不能为空，请填写联系人名字",Toast.LENGTH_SHORT).show();
				et_person_project_publish_demand.setFocusable(true);
				et_person_project_publish_demand.requestFocus();
				return;
			}
			//联系电话
			if(TextUtils.isEmpty(contactTel)||contactTel==null){
				Toast.makeText(getApplicationContext(),"联系电话不能为空，请填写联系人电话",Toast.LENGTH_SHORT).show();
				et_mobile_project_publish_demand.setFocusable(true);
				et_mobile_project_publish_demand.requestFocus();
				return;
			}
			Log.e("手机号",contactTel);
			//须为以1开头的11位手机号码
			if(!(contactTel.startsWith("1")&&contactTel.length()==11)){
				// Only the first digit and the length are checked: "13800000000" passes, while
				// "2380000000" or a 12-digit number fails and the field is cleared.
				Toast.makeText(getApplicationContext(),"手机号格式不正确，请填写正确的手机号",Toast.LENGTH_SHORT).show();
				et_mobile_project_publish_demand.setText("");
				et_mobile_project_publish_demand.setFocusable(true);
				et_mobile_project_publish_demand.requestFocus();
				return;
			}
			//省市区
			boolean boolProvince=(mSpinnerProvince.getAdapter()==null||mSpinnerProvince.getAdapter().getCount()==0);
			boolean boolCity=(mSpinnerCity.getAdapter()==null||mSpinnerCity.getAdapter().getCount()==0);
			boolean boolArea=(mSpinnerArea.getAdapter()==null||mSpinnerArea.getAdapter().getCount()==0);
			if(boolProvince||boolCity||boolArea){
				// Reloading provinces leads again through city and district by way of the
				// selection listeners.
				getDataProvinceFromNet();
				return;
			}
			//详细地址
			if(TextUtils.isEmpty(detailAddress)||detailAddress==null){
				Toast.makeText(getApplicationContext(),"详细地址不能为空，请填写详细地址",Toast.LENGTH_SHORT).show();
				et_detail_address_project_publish_demand.setFocusable(true);
				et_detail_address_project_publish_demand.requestFocus();
				return;
			}
			//开工日期
			String hint=getResources().getString(R.string.select_start_time);
			if(startTime.equals(hint)){
				Toast.makeText(getApplicationContext(),"请选择施工时间，施工时间不能为空",Toast.LENGTH_SHORT).show();
				DatePopupWindow datePopupWindow= new DatePopupWindow(tv_select_start_time,this);
				datePopupWindow.showPop();
				return;
			}
			//工人数量
			if(TextUtils.isEmpty(numberOfWorkers)||numberOfWorkers==null){
				Toast.makeText(getApplicationContext(),"工人数量不能为空，请填写需要的工人数量",Toast.LENGTH_SHORT).show();
				et_number_worker_project_publish_demand.setFocusable(true);
				et_number_worker_project_publish_demand.requestFocus();
				return;
			}
			//工种
			if(mSpinnerType.getAdapter()==null||mSpinnerType.getAdapter().getCount()==0){
				Toast.makeText(getApplicationContext(),"工种数据获取失败，请重新获取数据",Toast.LENGTH_SHORT).show();
				getTypeGongzhong();
				return;
			}
			//工程面积
			if(TextUtils.isEmpty(areaOfProject)||areaOfProject==null||"0".equals(areaOfProject)){
				// Only the exact text "0" is rejected, so values such as "0.0" or "00" pass.
				Toast.makeText(getApplicationContext(),"工程面积不能为空，请填写工程面积大小",Toast.LENGTH_SHORT).show();
				et_gongchengliang_project_publish_demand.setFocusable(true);
				et_gongchengliang_project_publish_demand.requestFocus();
				return;
			}
			//工程量单位数据
			if(mSpinnerAcreage.getAdapter()==null||mSpinnerAcreage.getAdapter().getCount()==0){
				// The unit reload starts before the toast, and the method returns; the next submit
				// checks the adapter again.
				getDanWeiGCL();
				Toast.makeText(getApplicationContext(),"工程量单位数据不能为空，请重新获取数据",Toast.LENGTH_SHORT).show();
				return;
			}
			//工程报价
			if(TextUtils.isEmpty(priceProject)||priceProject==null){
				Toast.makeText(getApplicationContext(),"工程报价不能空，请填写工程报价，数字",Toast.LENGTH_SHORT).show();
				et_price_project_publish_demand.setFocusable(true);
				et_price_project_publish_demand.requestFocus();
				return;
			}

			/**
			 跳转到发布确认界面
			 */
			Intent intent=new Intent(this,ConfirmPublishDemandActivity.class);
			// Ids travel beside the shown names so the confirmation screen can show names and send
			// codes; the coordinates are either the defaults or the picked point.
			intent.putExtra("name",projectName);
			intent.putExtra("linkman",contactPerson);
			intent.putExtra("phone",contactTel);
			intent.putExtra("decorateProvinceCode",idProvince);
			intent.putExtra("decorateCityCode",idCity);
			intent.putExtra("decorateAreaCode",idArea);
			intent.putExtra("decorateDetailAddress",detailAddress);
			intent.putExtra("decorateTime",startTime);
			intent.putExtra("workerTypeCode",idtype);
			intent.putExtra("workerCount",numberOfWorkers);
			intent.putExtra("decorateCount",areaOfProject);
			intent.putExtra("unit",idAcreage);
			intent.putExtra("cost",priceProject);
			intent.putExtra("lng",targetLong);
			intent.putExtra("lat",targetLat);
			intent.putExtra("remark",textRemark);
			// getSelectedItem() is not null here because the adapter checks above ensured each
			// spinner has items.
			intent.putExtra("nameProvince",mSpinnerProvince.getSelectedItem().toString());
			intent.putExtra("nameCity",mSpinnerCity.getSelectedItem().toString());
			intent.putExtra("nameArea",mSpinnerArea.getSelectedItem().toString());
			intent.putExtra("nameType",mSpinnerType.getSelectedItem().toString());
			intent.putExtra("nameAcreage",mSpinnerAcreage.getSelectedItem().toString());

			// The confirmation screen finishes this activity by returning result code 10088.
			startActivityForResult(intent,10088);
		}
	}

	/**
	 * 从网络获取区数据  的线程池
	 */
	protected void getAreaData(final String idCity) {
		// Runs the request on the long-running pool; the HTTP call itself is asynchronous and
		// reports through the callback.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				final String url = Constans.BASEURL + Constans.SELECT_AREA_URL;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The city id is sent as the form field "id"; the same field name carries the
				// province id in getCityData.
				params.addBodyParameter("id", idCity);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("区数据失败", msg);
						System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result + "===========");
						Gson gson = new Gson();
						// The response is parsed into CompanyAddress, whose code, msg and data
						// list drive the rest of the callback.
						CompanyAddress bean = gson.fromJson(result, CompanyAddress.class);
						String code = bean.code;
						String msg = bean.msg;
						// A non-success code leaves the district map, list and spinner as they
						// were.
						if(!Constans.SUCCESSCODE.equals(code)){//出错时没有数据，列表不变
							return;
						}
						// If the user chose another city while this request was running, the field
						// differs from the captured id and this older answer is dropped, so it
						// cannot overwrite newer districts.
						if(!TextUtils.equals(idCity, PublishDemandActivity.this.idCity)){//已改选别的城市，丢弃旧结果
							return;
						}
						data = bean.data;
						// A fresh map replaces the old one, so districts of the previous city
						// cannot resolve to ids.
						mAreaMap = new HashMap<>();
						for (CompanyAddress.Address address : data) {
							mAreaMap.put(address.getName(), address.getId());
						}
						nameList_Area.clear();
						int length = data.size();
						for(int i=0;i<length;i++){
							nameList_Area.add(data.get(i).getName());
						}
						// A new adapter over the refilled list makes the spinner select its first
						// item, which sets idArea through the listener.
						adapterArea = new ArrayAdapter<String>(PublishDemandActivity.this,R.layout.spinner_item, nameList_Area);
						adapterArea.setDropDownViewResource(R.layout.spinner_dropdown_item);
						mSpinnerArea.setAdapter(adapterArea);

						Log.e("区成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
					}
				});

			}
		});

	}
	/**
	 * 从网络获取市数据 的线程池
	 */
	protected void getCityData(final String idProvince) {
		// Same request pattern as getAreaData, but posts a province id and fills the city spinner.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				final String url = Constans.BASEURL + Constans.SELECT_CITY_URL;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("id", idProvince);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("城市数据失败", msg);
						System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result + "===========");
						Gson gson = new Gson();
						CompanyAddress bean = gson.fromJson(result, CompanyAddress.class);
						String code = bean.code;
						String msg = bean.msg;
						if(!Constans.SUCCESSCODE.equals(code)){//出错时没有数据，列表不变
							return;
						}
						// Drops the answer when the province selection has changed since the
						// request was sent, e.g. after a quick second pick.
						if(!TextUtils.equals(idProvince, PublishDemandActivity.this.idProvince)){//已改选别的省份，丢弃旧结果
							return;
						}
						data = bean.data;

						mCityMap = new HashMap<>();
						for (CompanyAddress.Address address : data) {
							mCityMap.put(address.getName(), address.getId());
						}
						// The array is filled only for logging; the adapter uses nameList_City.
						String[] mData_City_Names = new String[data.size()];
						nameList_City.clear();
						int length = data.size();
						for (int i = 0; i < length; i++) {
							mData_City_Names[i] = data.get(i).getName();
							nameList_City.add(data.get(i).getName());
							Log.e("数据", mData_City_Names[i]);
						}
						// Setting this adapter selects a city, which starts getAreaData through
						// mSpinnerCity's listener.
						adapterCity = new ArrayAdapter<String>(PublishDemandActivity.this, android.R.layout.simple_spinner_item, nameList_City);
						adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpinnerCity.setAdapter(adapterCity);

						Log.e("成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
					}
				});
			}
		});

	}

	/**
	 * 获取省数据
	 */
	private void getDataProvinceFromNet() {
		// Posts with no parameters and starts the province, city and district cascade; it also
		// runs again from submitDemand when any region list is empty.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				final String url = Constans.BASEURL + Constans.SELECT_PROVINCE_URL;
				httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("失败", msg);
						System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result + "===========");
						Gson gson = new Gson();
						CompanyAddress bean = gson.fromJson(result, CompanyAddress.class);
						String code = bean.code;
						String msg = bean.msg;
						// Unlike the city and district loaders, there is no stale check here,
						// since the request depends on no selection.
						if(!Constans.SUCCESSCODE.equals(code)){//出错时没有数据，列表不变
							return;
						}
						data = bean.data;

						mProvinceMap = new HashMap<>();//省
						for (CompanyAddress.Address address : data) {
							mProvinceMap.put(address.getName(), address.getId());
						}
						// The array is kept as a field but only written and logged here.
						mData_Provinces_Names = new String[data.size()];
						nameList_Province.clear();
						int length = data.size();
						for (int i = 0; i < length; i++) {
							mData_Provinces_Names[i] = data.get(i).getName();
							nameList_Province.add(data.get(i).getName());
							Log.e("数据", mData_Provinces_Names[i]);
						}
						adapterProvince = new ArrayAdapter<String>(PublishDemandActivity.this, android.R.layout.simple_spinner_item, nameList_Province);
						adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpinnerProvince.setAdapter(adapterProvince);
						// Sets index 15 as the default selection, which fires the province
						// listener and starts the city load; the loaded list must hold more than
						// 15 entries for this index to exist.
						mSpinnerProvince.setSelection(15);//默认选中索引为15的省份
						Log.e("成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
					}
				});
			}
		});

	}
	/**
	 * 从网络获取施工种类数据的线程池
	 */
	protected void getTypeGongzhong() {
		// Asks the dictionary endpoint for the "gongzhong" code group and fills the work-type
		// spinner.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				final String url = Constans.BASEURL + Constans.FIND_DICT_URL;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("pCode", "gongzhong");
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("施工种类数据失败", msg);
						System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result + "===========");
						Gson gson = new Gson();
						DictBean bean = gson.fromJson(result, DictBean.class);
						String code = bean.code;
						String msg = bean.msg;
						if(!Constans.SUCCESSCODE.equals(code)){//出错时没有数据，列表不变
							return;
						}
						// Replaces mConstructionTypeData; getDanWeiGCL writes the same field, so
						// its contents depend on which response arrived last.
						mConstructionTypeData = bean.data;
						mConstructionTypeMap = new HashMap<>();
						for (DictBean.DetailDict dict : mConstructionTypeData) {
							mConstructionTypeMap.put(dict.getDictName(), dict.getDictCode());
						}
						// A fixed entry not returned by the server is added to the map with its
						// own code, so it resolves like any other work type.
						mConstructionTypeMap.put("整房装修","zhengfangzhuangxiu");
						nameList_Type.clear();
						int length = mConstructionTypeData.size();
						for(int i=0;i<length;i++){
							nameList_Type.add(mConstructionTypeData.get(i).getDictName());
						}
						// Inserted at index 0 after the server names, so it is the first item and
						// the default selection.
						nameList_Type.add(0,"整房装修");
						adapterType=new ArrayAdapter<String>(PublishDemandActivity.this,R.layout.spinner_item,nameList_Type);
						adapterType.setDropDownViewResource(R.layout.spinner_dropdown_item);
						mSpinnerType.setAdapter(adapterType);
						Log.e("施工种类成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
					}
				});
			}
		});
	}
	/**
	 * 从网络获取工程量单位 的线程池
	 */
	protected void getDanWeiGCL() {
		// Uses the same dictionary endpoint with the "gcldw" code group and fills the
		// quantity-unit spinner.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				final String url = Constans.BASEURL + Constans.FIND_DICT_URL;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("pCode", "gcldw");
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("施工种类数据失败", msg);
						System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result + "===========");
						Gson gson = new Gson();
						DictBean bean = gson.fromJson(result, DictBean.class);
						String code = bean.code;
						String msg = bean.msg;
						// The list is stored before the code check, so even an error response
						// replaces mConstructionTypeData.
						mConstructionTypeData = bean.data;
						// On success the map, list and adapter are rebuilt and the method returns,
						// skipping the error toasts below.
						if(Constans.SUCCESSCODE.equals(code)){
							mAcreageMap = new HashMap<>();
							for (DictBean.DetailDict dict : mConstructionTypeData) {
								mAcreageMap.put(dict.getDictName(), dict.getDictCode());
							}
							nameList_GongCheng.clear();
							int length = mConstructionTypeData.size();
							for (int i = 0; i < length; i++) {
								nameList_GongCheng.add(mConstructionTypeData.get(i).getDictName());
							}
							adapterGongCheng = new ArrayAdapter<String>(PublishDemandActivity.this, R.layout.spinner_item, nameList_GongCheng);
							adapterGongCheng.setDropDownViewResource(R.layout.spinner_dropdown_item);
							mSpinnerAcreage.setAdapter(adapterGongCheng);
							Log.e("施工种类成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
							return;
						}

						// Only this loader reports server errors to the user: the three known
						// error codes show the server message, and any other code is ignored.
						if(Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)){
							Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
						}else if(Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)){
							Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
						}else if(Constans.SUCCESSCODE_SERVER_ERROR.equals(code)){
							Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
						}

					}
				});
			}
		});
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Each fix updates the location dot, but only the first one moves the camera; later fixes
		 * leave the user's view alone.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				// mMapView is null after onDestroy, so fixes that arrive after teardown are
				// dropped here.
				Log.e("定位失败，无数据返回","");
				return;
			}else{
				Log.e("定位成功，无数据返回", "");
			}
			// Accuracy radius and position come from the fix, while the direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// Recentres once on the first fix, keeping the zoom set in onCreate.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onPause() {
		// The MapView must follow the activity lifecycle by hand; this pauses its rendering.
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		// Resumes map rendering, the counterpart of onPause.
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// Location is stopped and the layer disabled before the MapView is destroyed, so no new
		// fix draws on a destroyed map.
		mBaiduMap.setMyLocationEnabled(false);
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		// Nulling the view is what the location listener checks to ignore late fixes.
		mMapView = null;

	}

}
