/*
 * Shows the details of one accepted project whose id arrives as the intent extra "id". onCreate
 * builds the views, then initData posts message 1000 so mHandler shows the loading panel and hides
 * the content, and starts the detail request on the long thread pool. The request is an xUtils
 * POST carrying the authToken header and the id; a success code sends message 1001 to reveal the
 * content and fills the text fields, rating bars and picture grid, while other codes and failures
 * leave the content hidden and may show a toast. Tapped grid pictures open in ImagePagerActivity,
 * and the phone icon runs a second request for a contact number and dials it.
 */
package com.wz.worker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.BaseProperty;
import com.wz.worker.bean.ProjectDetailBean;
import com.wz.worker.bean.ProjectDetailBean.Worker;
import com.wz.worker.constans.Constans;
import com.wz.worker.custom.NoScrollGridView;
import com.wz.worker.utils.PhoneUtils;
import com.wz.worker.utils.StringUtils;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看已验收工程的详情页面
 */
public class DetailProjectDoneActivity extends BaseActivity implements OnItemClickListener {

	private ImageView iv_back_detail_project_done;
	private TextView tv_project_name;
	private TextView tv_project_start_time;
	private TextView tv_project_area;
	private TextView tv_workers_type_numbers;
	private TextView tv_person_project;  // 派工已完成的项目具体人员
	private TextView tv_project_price;
	private TextView tv_project_address;
	private TextView tv_project_remark;
	private TextView tv_cutpayment;
	private RatingBar rb_project_quality;
	private RatingBar rb_project_service;
	private TextView tv_feedbackremark;
	private ImageView iv_project_conteat_tel;
	
	/** 已完成的项目的ID */
	private String _id_project;
	private NoScrollGridView gv_pictures_shigongtu;
	private BitmapUtils bitmapUtils;
	/** 施工图列表的适配器 */
	private GridViewAdapter adapterGridView; 
	
	private LinearLayout ll_done_project_loading;
	private LinearLayout ll_done_project_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView and initData because both requests put this value in their body; a
		// missing extra leaves it null.
		_id_project = getIntent().getStringExtra("id");
		initView();
		initData();
	}

	
	private void initData() {
		
		// Message 1000 is the loading state: loading panel visible and content gone until a
		// response arrives.
		Message msg_loading = mHandler.obtainMessage();
		msg_loading.what = 1000 ;
		mHandler.sendMessage(msg_loading);
		
		getDetailData(_id_project);
	}


	/**   获取施工详情数据  */
	private void getDetailData(final String projectId) {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				String url = Constans.BASEURL + Constans.LOOK_DETAIL_PROJECT_URL;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				// Uses the field rather than the projectId parameter; both hold the same value
				// because initData passes _id_project.
				params.addBodyParameter("id", _id_project);
				Log.e("查看验收详情页参数", "id=" + _id_project);
				httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("获取已验收数据失败", msg);
						Toast.makeText(getApplicationContext(), "网络连接失败请重试", Toast.LENGTH_SHORT).show();
						// On a network failure only the loading panel is hidden; the content is
						// still gone from message 1000, so the screen is blank apart from the
						// toast.
						ll_done_project_loading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						
						Gson gson = new Gson();
						ProjectDetailBean projectDetailBean = gson.fromJson(result, ProjectDetailBean.class);
							
						String code = projectDetailBean.code;
						String msg = projectDetailBean.msg;
						// 请求已有结果，隐藏加载界面
						ll_done_project_loading.setVisibility(View.GONE);
						if(Constans.SUCCESSCODE.equals(code)){
							Message msg_success = mHandler.obtainMessage();
							msg_success.what = 1001 ;
							// Message 1001 swaps the panels: loading gone, content visible.
							mHandler.sendMessage(msg_success);
							
							ProjectDetailBean.Project projectBean = projectDetailBean.data.demand;
							Log.e("评分",projectBean.getQualityRemark() + "");
							Log.e("评分",projectBean.getServiceRemark() + "");
							
							// The list field is replaced rather than filled; the adapter reads
							// mDatasPictures on every call, so notifyDataSetChanged is enough to
							// show the new pictures.
							mDatasPictures = projectBean.pictures;
							adapterGridView.notifyDataSetChanged();
							Log.e("施工图数量",mDatasPictures.size()+ "");
							
							String flowStatus = projectBean.flowStatus;
							tv_project_name.setText(projectBean.name);
							tv_project_start_time.setText(projectBean.decorateTime);
							// Unit "1" shows the count in square metres and "2" in metres, e.g. a
							// count of 30 with unit "1" reads "30  ㎡"; any other unit leaves the
							// area text as it was.
							if("1".equals(projectBean.unit)){
								tv_project_area.setText(projectBean.decorateCount + "  ㎡");
							}else if("2".equals(projectBean.unit)){
								tv_project_area.setText(projectBean.decorateCount + "  m");
							}
							tv_project_price.setText(projectBean.cost + " 元");
							
							// decorateTime was shown raw a few lines above; here it is parsed as
							// epoch milliseconds and replaced by a 年/月/日 date in the device time
							// zone, and a non-numeric value makes Long.parseLong throw.
							SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
							long time = Long.parseLong(projectBean.decorateTime);
							Date date = new Date(time);
							String dateText = format.format(date);
							tv_project_start_time.setText(dateText);
							tv_project_address.setText(projectBean.decorateCityName+projectBean.decorateAreaName+projectBean.decorateDetailAddress);
							tv_project_remark.setText(projectBean.remark);
							
							List<Worker> friends = projectDetailBean.data.friends;
							
							StringBuffer sb = new StringBuffer();
							int tempNumber = 0;
							// Each worker's name is appended with two trailing spaces, and
							// tempNumber ends equal to friends.size(); e.g. three workers give the
							// type name followed by " 3人".
							for (int i = 0,length = friends.size(); i < length; i++) {
								sb.append(friends.get(i).getName()+"  ");
								tempNumber++ ;
							}
							tv_workers_type_numbers.setText(projectBean.workerTypeName+ " " + tempNumber + "人");
							tv_person_project.setText(sb);
							// isCutPay "0" shows 否 and "1" shows 是 with the deduction amount, both
							// in the same green; any other value leaves the field untouched.
							if("0".equals(projectBean.isCutPay)){
								tv_cutpayment.setText("否");
								tv_cutpayment.setTextColor(Color.parseColor("#34af6f"));
							}else if("1".equals(projectBean.isCutPay)){
								tv_cutpayment.setText("是 " + projectBean.cutPayment + " 元");
								tv_cutpayment.setTextColor(Color.parseColor("#34af6f"));
							}
							
							if(StringUtils.isEmpty(projectBean.getQualityRemark())){
								rb_project_quality.setRating(0);
							}else{
								// Scores are halved for the rating bar, so a stored "8" shows as
								// 4.0 stars and "10" as 5.0; an empty score shows 0.
								rb_project_quality.setRating(Float.parseFloat(projectBean.getQualityRemark())/2f);
							}
							// 工程项目的跟踪师傅服务态度
							if(StringUtils.isEmpty(projectBean.getServiceRemark())){
								rb_project_service.setRating(0);
							}else{
								rb_project_service.setRating(Float.parseFloat(projectBean.getServiceRemark())/2f); 
							}
							
							tv_feedbackremark.setText(projectBean.getFeedbackRemark());
						}else if(Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)){
							Log.d(code, msg);
							Toast.makeText(getApplicationContext(), "客户端错误" + msg, Toast.LENGTH_SHORT).show();
						}else if(Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)){
							Log.d(code, msg);
							Toast.makeText(getApplicationContext(), "需要登录" + msg, Toast.LENGTH_SHORT).show();
						}else if(Constans.SUCCESSCODE_SERVER_ERROR.equals(code)){
							Log.d(code, msg);
							Toast.makeText(getApplicationContext(), "服务器出错" + msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	/**
	 * Switches between the loading and content panels: 1000 shows loading, 1001 shows content, and
	 * any other what value is ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				ll_done_project_loading.setVisibility(View.VISIBLE);
				ll_done_project_content.setVisibility(View.GONE);
				break;

			case 1001:
				ll_done_project_loading.setVisibility(View.GONE);
				ll_done_project_content.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	private void initView() {
		// Must run before setContentView, since a window feature cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_detail_project_done);

		ll_done_project_loading = (LinearLayout) findViewById(R.id.ll_done_project_loading);
		ll_done_project_content = (LinearLayout) findViewById(R.id.ll_done_project_content);
		iv_back_detail_project_done = (ImageView) findViewById(R.id.iv_back_detail_project_done) ;
		iv_back_detail_project_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_project_start_time = (TextView) findViewById(R.id.tv_project_start_time);
		tv_workers_type_numbers = (TextView) findViewById(R.id.tv_workers_type_numbers);
		tv_project_area = (TextView) findViewById(R.id.tv_project_area);
		tv_project_price = (TextView) findViewById(R.id.tv_project_price);
		tv_project_address = (TextView) findViewById(R.id.tv_project_address);
		tv_project_remark = (TextView) findViewById(R.id.tv_project_remark);
		tv_person_project =  (TextView) findViewById(R.id.tv_person_project);
		tv_cutpayment = (TextView) findViewById(R.id.tv_cutpayment);
		rb_project_quality = (RatingBar) findViewById(R.id.rb_project_quality);
		rb_project_service = (RatingBar) findViewById(R.id.rb_project_service);
		tv_feedbackremark = (TextView) findViewById(R.id.tv_feedbackremark);
		iv_project_conteat_tel = (ImageView) findViewById(R.id.iv_project_conteat_tel);
		
		iv_project_conteat_tel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				telContactPersonProject();
			}
		});
		
	    gv_pictures_shigongtu = (NoScrollGridView) findViewById(R.id.gv_pictures_shigongtu);
	    adapterGridView = new GridViewAdapter();
	    // The adapter starts on the empty mDatasPictures list, so the grid shows nothing until the
	    // detail response replaces it.
	    gv_pictures_shigongtu.setAdapter(adapterGridView);
	    gv_pictures_shigongtu.setOnItemClickListener(this);
	    
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startImagePagerActivity(position);
	}
	
	/**
	 * Starts empty so GridViewAdapter reports zero items before the response; it is also the list
	 * handed to ImagePagerActivity.
	 */
	private ArrayList<String> mDatasPictures = new ArrayList<String>();
	
	/** 传递图片 */
	private void startImagePagerActivity(int position) {
		// Hands over the tapped grid position together with the whole picture list, with an empty
		// string as the last argument.
		ImagePagerActivity.actionStart(this,  position, mDatasPictures, "");
	}
	
	/** 拨打联系人的电话  */
	private void telContactPersonProject() {
		 // Fetches the contact number for the same project id with its own POST; on a success code
		 // the server msg is toasted and bean.data is passed to PhoneUtils.callPhone as the
		 // number.
		 ThreadPoolManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				String url = Constans.BASEURL + Constans.CONTACT_PERSON_TEL_URL;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", _id_project);
				httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络连接失败请重试", Toast.LENGTH_SHORT).show();
						Log.e("联系工人数据获取失败", msg + error.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// TextUtils.isEmpty covers both null and empty, so a blank body ends the
						// callback without any toast.
						if(!TextUtils.isEmpty(result) && result != null){
							Gson gson = new Gson();
							BaseProperty bean = gson.fromJson(result, BaseProperty.class);
								
							String code = bean.code;
							String msg = bean.msg;
							if(Constans.SUCCESSCODE.equals(code)){
								Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
								String tel = bean.data;
								Log.e("电话号码", tel);
								PhoneUtils.callPhone(tel, DetailProjectDoneActivity.this);
							}else if(Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)){
								Toast.makeText(getApplicationContext(), "客户端错误" + bean.msg, Toast.LENGTH_SHORT).show();
							}else if(Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)){
								Toast.makeText(getApplicationContext(), "需要登录" + bean.msg, Toast.LENGTH_SHORT).show();
							}else if(Constans.SUCCESSCODE_SERVER_ERROR.equals(code)){
								Toast.makeText(getApplicationContext(), "服务器出错" + bean.msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
	}
	
	class GridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Both branches return the list size, so an empty list gives 0 cells.
			if(mDatasPictures.size() != 0){
				return mDatasPictures.size();
			}else{
				return 0;
			}
		}

		@Override
		public String getItem(int position) {
			return mDatasPictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled cell reuses the ViewHolder stored in its tag, which avoids inflating the
			// layout and calling findViewById again on every scroll.
			if(convertView ==  null){
				convertView = View.inflate(getApplicationContext(), R.layout.item_gridview_picture, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_gridview_picture);
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.iv_picture.setScaleType(ImageView.ScaleType.FIT_XY);
			Log.e("加载图片", getItem(position));
			// Each item is a picture URL string passed straight to the shared ImageLoader, which
			// loads it into the cell's image view.
			ImageLoader.getInstance().displayImage(getItem(position),viewHolder.iv_picture);
			return convertView;
		}
		
	}
	
	/**
	 * Holds the views looked up once per inflated cell and stored as that cell's tag.
	 */
	class ViewHolder{
		ImageView iv_picture;
		ProgressBar progressBar;
	}
	
}
