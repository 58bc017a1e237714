/*
 * Collects a company's join application: company name, detailed address, contact person and phone,
 * plus a province, city and area picked from three linked spinners. On creation it requests the
 * province list. The province spinner's selection then loads that province's cities, and the city
 * selection loads its areas. Each reply rebuilds a name-to-id map and the next spinner's adapter.
 * The listeners keep the chosen ids in the mCurrentId fields. On submit, checkInputedInfo copies
 * the trimmed form text into fields, and submitApplyInfo posts those fields with the three ids. A
 * success code opens a dialog that leads to MainActivity.
 */
package com.wz.worker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.wz.worker.R;
import com.wz.worker.bean.BaseProperty;
import com.wz.worker.bean.CompanyAddress;
import com.wz.worker.bean.CompanyAddress.Address;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyJoinActivity extends Activity implements OnClickListener{
	private static final String TAG = "ApplyJoinActivity";
	private ImageView iv_back_apply;
	private EditText et_company_name_apply_join;
	private EditText et_detail_apply_join;
	/**
	 * All three loaders share this list. Each loader replaces it wholesale with its own reply
	 * before building its map and names from it, so at any moment it holds whichever level was
	 * loaded last.
	 */
	private List<CompanyAddress.Address> data = new ArrayList<>();
	private List<String> nameList_Province = new ArrayList<String>();
	private List<String> nameList_City = new ArrayList<String>();
	private List<String> nameList_Area = new ArrayList<String>();
	// 省市区Id
	private HashMap<String, String> mProvinceMap;
	/**
	 * These maps turn a spinner's displayed name into the server id. A fresh map is built for
	 * every applied reply, so if two entries share a name, the later entry's id wins.
	 */
	private HashMap<String, String> mCityMap;
	private HashMap<String, String> mAreaMap;
	// 联系电话
	private EditText et_compayn_contacts_tel;
	// 联系人
	private EditText et_company_contacts_person;
	private Button btn_submit_apply_join;
	private TextView tv_submit_apply_join;
	private ArrayAdapter<String> adapterProvince;
	private ArrayAdapter<String> adapterCity;
	private ArrayAdapter<String> adapterArea;
	private Spinner mSpinnerProvince;	//省市
	private Spinner mSpinnerCity;		//城市
	private Spinner mSpinnerArea;		//区
	/**
	 * The spinner listeners set these ids before each child request is sent. submitApplyInfo sends
	 * them, and the city and area loaders compare their own request id against them to drop
	 * replies that are out of date.
	 */
	private String mCurrentIdProvince;	//当前所选中的省id
	private String mCurrentIdCity;		//当前所选中的城市id
	private String mCurrentIdArea;		//当前所选中的区id
	// 省数据名字列表
	private String[] mData_Provinces_Names;
	/**
	 * checkInputedInfo fills these trimmed form values and submitApplyInfo reads them. Submitting
	 * without validating first would post whatever the previous check stored.
	 */
	private String mDetailAddress;
	private String mCompanyName;
	private String mContactPersonName;
	private String mContactPsersonPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The no-title request must happen before setContentView; Android throws if it comes after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_join);
		
		// This starts the cascade. The province reply fills the province spinner, and that
		// spinner's selection then drives the city and area loads through the listeners set up
		// below.
		getDataProvinceFromNet();
		iv_back_apply = (ImageView) findViewById(R.id.iv_back_apply);
		iv_back_apply.setOnClickListener(this);
		// 公司名
		et_company_name_apply_join = (EditText) findViewById(R.id.et_company_name_apply_join);
		// 联系人
		et_company_contacts_person = (EditText) findViewById(R.id.et_company_contacts_person_name);
		// 联系电话
		et_compayn_contacts_tel = (EditText) findViewById(R.id.et_compayn_contacts_tel);
		// 详细地址
		et_detail_apply_join = (EditText) findViewById(R.id.et_detail_apply_join);
		// 提交按钮
		tv_submit_apply_join = (TextView) findViewById(R.id.tv_submit_apply_join);
		tv_submit_apply_join.setOnClickListener(this);

		mSpinnerProvince = (Spinner)findViewById(R.id.spinner_province);
		mSpinnerCity=(Spinner)findViewById(R.id.spinner_city);
		mSpinnerArea=(Spinner)findViewById(R.id.spinner_area);
		
		// 给省下拉器添加下拉监听，实现联动
		mSpinnerProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {
				// The selected item is the province name, and the map turns it into an id. The id
				// is stored before getCityData runs so that the city callback can recognise and
				// discard replies for an earlier province.
				mCurrentIdProvince=mProvinceMap.get(mSpinnerProvince.getSelectedItem());
				System.out.println("当前选中的省 id="+mCurrentIdProvince+"  城市名："+mSpinnerProvince.getSelectedItem());
				getCityData(mCurrentIdProvince);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// 给市下拉器添加选中监听
		mSpinnerCity.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {
				// The city id is stored before the area request so that the area callback can tell
				// whether its reply still matches the chosen city.
				mCurrentIdCity=mCityMap.get(mSpinnerCity.getSelectedItem());
				System.out.println("当前选中的城市id="+mCurrentIdCity+"  城市名="+mSpinnerCity.getSelectedItem());
				getAreaData(mCurrentIdCity);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// 给区下拉器添加监听
		mSpinnerArea.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {
				// The area is the last level, so this listener only records the id for submission
				// and starts no further request.
				mCurrentIdArea=mAreaMap.get(mSpinnerArea.getSelectedItem());
				System.out.println("id="+mCurrentIdArea+"  区名="+mSpinnerArea.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v!=null){
			switch (v.getId()) {
			case R.id.iv_back_apply:
				// Back opens LoginActivity explicitly and finishes this screen, rather than only
				// closing it.
				Intent intent = new Intent(ApplyJoinActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_submit_apply_join:
				// 提交申请信息
				boolean requestNet = checkInputedInfo();
				if(requestNet){
					// 上传申请信息
					submitApplyInfo();
				}
				break;
			default:
				break;
			}
		}
	}

	private void submitApplyInfo() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// This posts the values captured by the latest checkInputedInfo call, together
				// with the three ids chosen in the spinners.
				String url = Constans.BASEURL + Constans.APPLY_JOIN_URL;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("companyName",mCompanyName);
				params.addBodyParameter("contactPerson",mContactPersonName);
				params.addBodyParameter("phone",mContactPsersonPhone);
				params.addBodyParameter("provinceCode",mCurrentIdProvince);
				params.addBodyParameter("cityCode",mCurrentIdCity);
				params.addBodyParameter("AreaCode",mCurrentIdArea);
				params.addBodyParameter("address",mDetailAddress);
				httpUtils.send(HttpMethod.POST,url,params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.d("网络错误 提交公司申请失败", arg1);
						Toast.makeText(getApplicationContext(), "网络错误 提交公司申请失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 申请成功
						String result = arg0.result;
						Gson gson = new Gson();
						BaseProperty bean = gson.fromJson(result,BaseProperty.class);
						String code = bean.code;
						String msg = bean.msg;
						// Only the success code opens the dialog. Each of the three listed error
						// codes shows the server's msg as a toast, and any other code leaves the
						// screen unchanged with no message.
						if(Constans.SUCCESSCODE.equals(code) ){
							showApplySuccessDialog();
						}
						else if(Constans.SUCCESSCODE_SERVER_ERROR.equals(code)){
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}
						else if(Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)){
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}
						else if(Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)){
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	private void showApplySuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ApplyJoinActivity.this);
		builder.setTitle("恭喜");
		// 显示登录账号信息
		builder.setMessage("您好，贵公司的入驻申请已提交。用户名为您登记的联系人手机号，初始密码为123456，请您尽快修改密码!");
		// Confirming goes to MainActivity and finishes this screen, so pressing back afterwards
		// does not return to the filled-in form.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 跳转到主界面
				Intent intent = new Intent(ApplyJoinActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * 检查用户输入的信息是否完整正确
	 * @return true 输入的信息完整正确 ，false 输入的信息不完整、格式不正确
	 */
	private boolean checkInputedInfo() {
		// 1、检查输入的公司命名是否为空
		mCompanyName = et_company_name_apply_join.getText().toString().trim();
		// 2、检查输入的具体地址是否为空
		mDetailAddress = et_detail_apply_join.getText().toString().trim();
		// 3、检查输入的联系人名字是否为空
		mContactPersonName = et_company_contacts_person.getText().toString().trim();
		// 4、检查输入的联系人电话格式是否正确
		mContactPsersonPhone = et_compayn_contacts_tel.getText().toString().trim();
		Log.d("mContactPsersonPhone", mContactPsersonPhone);
			// The checks run in field order and the first failure wins: it shows a toast, moves
			// focus to that field and returns false. For example, an empty company name stops the
			// check before the address or phone is looked at.
			if(TextUtils.isEmpty(mCompanyName) || mCompanyName==null){
				Toast.makeText(getApplicationContext(), "公司名不能为空，请输入公司名", Toast.LENGTH_SHORT).show();
				et_company_name_apply_join.setFocusable(true);
				et_company_name_apply_join.requestFocus();
				return false;
			}else if(TextUtils.isEmpty(mDetailAddress) || mDetailAddress==null){
				Toast.makeText(getApplicationContext(), "公司的详细地址不能为空，请输入公司详细地址", Toast.LENGTH_SHORT).show();
				et_detail_apply_join.setFocusable(true);
				et_detail_apply_join.requestFocus();
				return false;
			}else if(TextUtils.isEmpty(mContactPersonName) || mContactPersonName==null){
				Toast.makeText(getApplicationContext(), "联系人不能为空，请输入联系人名字", Toast.LENGTH_SHORT).show();
				et_company_contacts_person.setFocusable(true);
				et_company_contacts_person.requestFocus();
				return false;
			}else if(TextUtils.isEmpty(mContactPsersonPhone) || mContactPsersonPhone==null){
				Toast.makeText(getApplicationContext(), "联系电话不能为空，请输入联系电话", Toast.LENGTH_SHORT).show();
				et_compayn_contacts_tel.setFocusable(true);
				et_compayn_contacts_tel.requestFocus();
				return false;
			}
			else if(!mContactPsersonPhone.startsWith("1")||mContactPsersonPhone.length()!=11){
				// A phone number must start with 1 and be exactly 11 characters long. For example,
				// 12345678901 passes, while the 10-character 0571123456 fails on length.
				Toast.makeText(getApplicationContext(), "联系电话格式不正确，请输入联系电话，推荐使用手机号", Toast.LENGTH_SHORT).show();
				et_compayn_contacts_tel.setFocusable(true);
				et_compayn_contacts_tel.requestFocus();
				return false;
			}
		return true;
	}
	
	/**
	 * 从网络获取所选城市下的区数据，并填充区下拉器
	 */
	private void getAreaData(final String id) {
		// The id is captured as final so the callback can compare the city it asked about with the
		// city selected when the reply arrives.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// 联网的URL
				String url = Constans.BASEURL + Constans.SELECT_AREA_URL;
				// 创建"xUtils框架"的"网络访问工具类的对象"
				HttpUtils httpUtils = new HttpUtils();
				// 联网使用post请求
				RequestParams params = new RequestParams();
				// 添加请求体
				params.addBodyParameter("id",id);
				// 发送联网请求
				httpUtils.send(HttpMethod.POST,url,params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.d("区数据失败", arg1);
						System.out.println(arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 拿到联网获取的数据
						String result = arg0.result;
						System.out.println(result+"===========");
						Gson gson = new Gson();
						CompanyAddress bean = gson.fromJson(result, CompanyAddress.class);
						String code = bean.code;
						String msg = bean.msg;
						// Example: the user picks city a, then city b before a's reply returns.
						// mCurrentIdCity is now b, so a's reply returns here without touching
						// data, the map or the spinner.
						if(!TextUtils.equals(id, mCurrentIdCity)){// 已改选别的城市，丢弃旧结果
							return;
						}
						data = bean.data;
						
						// 给区名做一个索引Map
						mAreaMap = new HashMap<>();
						// 建立区名与区编码之间的关系
						for (Address areaData: data) {
							mAreaMap.put(areaData.getName(), areaData.getId());
						}
						// 给区数据名字容器赋值
						nameList_Area.clear();
						// The name list is cleared and refilled in reply order, so spinner
						// position i shows the name of data entry i.
						int length = data.size();
						for (int i = 0; i < length; i++) {
							nameList_Area.add(data.get(i).getName());
						}
						// A new adapter is built for each applied reply and replaces the previous
						// area choices. When the spinner then selects an item, the area listener
						// records its id.
						adapterArea = new ArrayAdapter<String>(ApplyJoinActivity.this,
								R.layout.spinner_item,nameList_Area);
						adapterArea.setDropDownViewResource(R.layout.spinner_dropdown_item);
						mSpinnerArea.setAdapter(adapterArea);
						Log.e("区成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
					}

				});
			}
		});
	}
	
	/**
	 * 从网络获取所选省下的城市数据，并填充城市下拉器
	 */
	private void getCityData(final String id) {
		// This works like getAreaData one level up: it posts the province id and rebuilds the city
		// map and spinner from the reply.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// 联网的URL
				String url = Constans.BASEURL + Constans.SELECT_CITY_URL;
				// 创建"xUtils框架"的"网络访问工具类的对象"
				HttpUtils httpUtils = new HttpUtils();
				// 联网使用post请求
				RequestParams params = new RequestParams();
				// 添加请求体
				params.addBodyParameter("id",id);
				// 发送联网请求
				httpUtils.send(HttpMethod.POST,url,params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.d("城市数据失败", arg1);
						System.out.println(arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 拿到联网获取的数据
						String result = arg0.result;
						System.out.println(result+"===========");
						Gson gson = new Gson();
						CompanyAddress bean = gson.fromJson(result, CompanyAddress.class);
						String code = bean.code;
						String msg = bean.msg;
						// The same stale-reply guard as the area loader applies here. A reply for
						// a province the user has since moved away from is dropped before data is
						// overwritten.
						if(!TextUtils.equals(id, mCurrentIdProvince)){// 已改选别的省份，丢弃旧结果
							return;
						}
						data = bean.data;
						
						// 给城市名做一个索引Map
						mCityMap = new HashMap<>();
						// 建立城市名与城市编码之间的关系
						for (Address cityData : data) {
							mCityMap.put(cityData.getName(), cityData.getId());
						}
						// 给城市数据名字容器赋值
						String[] mData_City_Names=new String[data.size()];
						nameList_City.clear();
						int length = data.size();
						for (int i = 0; i < length; i++) {
							mData_City_Names[i]=data.get(i).getName();
							nameList_City.add(data.get(i).getName());
							Log.e("数据", mData_City_Names[i]);
						}
						adapterCity = new ArrayAdapter<String>(ApplyJoinActivity.this,
								R.layout.spinner_item,nameList_City);
						adapterCity.setDropDownViewResource(R.layout.spinner_dropdown_item);
						// Installing the city adapter lets the city spinner select an entry. That
						// fires the city listener, which sets mCurrentIdCity and starts the area
						// load.
						mSpinnerCity.setAdapter(adapterCity);
						Log.e("成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
					}

				});
			}
		});
	}
	
	/**
	 * 从网络获取省数据，并填充省下拉器
	 */
	private void getDataProvinceFromNet(){
		// Provinces have no parent, so this request sends no body parameters and its callback has
		// no stale-reply check.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// 创建"xUtils框架"的"网络访问工具类的对象"
				HttpUtils httpUtils = new HttpUtils();
				// 联网的URL
				String url = Constans.BASEURL + Constans.SELECT_PROVINCE_URL;
				// 发送联网请求
				httpUtils.send(HttpMethod.POST,url,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.d("失败", arg1);
						System.out.println(arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 拿到联网获取的数据
						String result = arg0.result;
						System.out.println(result+"===========");
						Gson gson = new Gson();
						CompanyAddress bean = gson.fromJson(result, CompanyAddress.class);
						String code = bean.code;
						String msg = bean.msg;
						// data is overwritten here as in the city and area loaders, so after this
						// it holds provinces until the next city or area reply is applied.
						data = bean.data;
						
						// 给省名做一个索引Map
						mProvinceMap = new HashMap<>();
						// 建立省名与省编码之间的关系
						for (Address province : data) {
							mProvinceMap.put(province.getName(), province.getId());
						}
						// 给省数据名字容器赋值
						mData_Provinces_Names=new String[data.size()];
						nameList_Province.clear();
						int length = data.size();
						for (int i = 0; i < length; i++) {
							mData_Provinces_Names[i]=data.get(i).getName();
							nameList_Province.add(data.get(i).getName());
							Log.e("数据", mData_Provinces_Names[i]);
						}
						adapterProvince = new ArrayAdapter<String>(ApplyJoinActivity.this,
								R.layout.spinner_item,nameList_Province);
						adapterProvince.setDropDownViewResource(R.layout.spinner_dropdown_item);
						// Setting the adapter is what lets the province listener run. Before this
						// point mProvinceMap would have no entries to look up.
						mSpinnerProvince.setAdapter(adapterProvince);
						Log.e("成功", "code:" + code + "\n msg:" + msg + " \ndata:" + data.toString());
					}

				});
			}
		});
	}
}
