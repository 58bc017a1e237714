/*
 * Shows one worker's profile, fetched from the server for the "userId" intent extra. onCreate
 * builds the views and the back-button listener, then starts the request only when the extra is
 * present. The success callback fills the name, gender, phone, city, ID card, trade, years and the
 * two rating bars from the response data. Network failures and unreadable responses are reported
 * with a toast, while a non-success code leaves the placeholder picture and empty fields.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.WorkerInfoData;
import com.wz.worker.bean.WorkerInfoResponse;
import com.wz.worker.constans.Constans;
import com.wz.worker.custom.CircularImage;
import com.wz.worker.utils.thread.ThreadPoolManager;

/*
查看工头或泥水匠	workerinfo
得到用户Id，并发送请求，成功后解析。
*/ 
public class WorkerInfoActivity extends BaseActivity implements View.OnClickListener{
	private CircularImage personal_pic; 
	private ImageView ivGoback;
	private TextView tv_workername;												//姓名
	private TextView Gender;													//性别
	private TextView PhoneNumber;												//手机号码
	private TextView LiveCity;													//居住城市
	private TextView ID;														//身份证号
	private TextView GoodWorkerType;                                            //擅长工种
	private TextView Years;                                                     //从业年限   
    private RatingBar rb_Service;
    private RatingBar rb_Quiltity;
    /**
     * Holds the last parsed response and is written only in the success callback.
     */
    private WorkerInfoResponse bean;
    private String userId=null;
	private ImageView Picture;

    
	/**
	 * Starts the screen without a "userId" extra, so onCreate finds userId null and sends no
	 * request, leaving the placeholder picture and empty fields.
	 */
	public static void actionstart(Context mConetxt) {
        Intent intent = new Intent(mConetxt, WorkerInfoActivity.class);
        mConetxt.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.worker_scenery_info);
		
		init();
		setLisener();
		// Read after init and setLisener, so the views exist before the callback can write to
		// them.
		userId=getIntent().getStringExtra("userId");
		if(userId!=null){
			PostWorkerUrl();
		}
	}
	private void init() {
		
		personal_pic = (CircularImage) findViewById(R.id.personal_pic);
		personal_pic.setImageResource(R.drawable.t1);
				
		ivGoback = (ImageView) findViewById(R.id.iv_goback);
	
		tv_workername=(TextView) findViewById(R.id.tv_worker_name);                 //姓名
		Gender=(TextView) findViewById(R.id.tv_sex); 				                //性别
		PhoneNumber=(TextView) findViewById(R.id.tv_phone_num); 		        	//手机号码
		LiveCity=(TextView) findViewById(R.id.tv_now_city); 						//居住的城市
		ID=(TextView) findViewById(R.id.tv_person_sdc); 							//身份证号
		GoodWorkerType=(TextView) findViewById(R.id.tv_good_at_for);                //擅长的工种
		Years=(TextView) findViewById(R.id.tv_work_years);   //从业年限
		
		
		rb_Service=(RatingBar) findViewById(R.id.rb_service);
		rb_Quiltity=(RatingBar) findViewById(R.id.rb_quality);
		
	
	}
	
		
	private void setLisener() {
		ivGoback.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			this.finish();
			break;
		}

	}
	/**
	 * Posts the user id with the auth token on the pool from ThreadPoolManager and fills the views
	 * from the WorkerInfoResponse.
	 */
	private void PostWorkerUrl() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {			
			@Override
			public void run(){
				String url=Constans.BASEURL + Constans.WORKERSTYLE_INFOACTIVITY;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("userId", userId);
				HttpUtils utils=new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						MyApp.showToast("请求失败，请检查网络。"); 
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						Log.i("工人详情",responseInfo.result);
						try {
							// An empty body goes straight to the failure toast. A malformed body,
							// or a missing code, throws inside fromJson or equals and reaches the
							// outer catch, which shows the same toast.
							if (!TextUtils.isEmpty(responseInfo.result)) {
								bean=MyApp.gson.fromJson(responseInfo.result, WorkerInfoResponse.class);
								if (bean.getCode().equals(Constans.SUCCESSCODE)) {
									Log.i("工种",responseInfo.result);
									MyApp.showToast(bean.getMsg());
									
									WorkerInfoData data=bean.data;
									// The picture falls back to ic_launcher2 if loading fails.
									BitmapUtils bitmapUtils=new BitmapUtils(WorkerInfoActivity.this, null);
									bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher2);
									bitmapUtils.display(personal_pic, data.getPicture());   //图片
									    
									tv_workername.setText(data.getName());                  //姓名
									
									// Only "1" maps to male; any other value, including an empty
									// string, shows female, while a null sex throws and ends in
									// the outer catch.
									if(data.getSex().equals("1")){
										Gender.setText("男");
									}else{
										Gender.setText("女");
									}
									
									PhoneNumber.setText(data.getPhone());                   //手机号码
									LiveCity.setText(data.getCityName());                   //居住的城市
									// A null ID card shows a single space rather than nothing.
									if(data.getIdCard()==null){
										ID.setText(" ");
									}else{
										ID.setText(data.getIdCard());
									}
									GoodWorkerType.setText(data.getWorkerTypeNames());        //擅长的工种
									Years.setText(data.getWorkYear());                        //从业年限
									// Rating parsing has its own catch, so a null or non-numeric
									// rating leaves the bars unchanged without losing the fields
									// already set. If the quality value fails, the service rating
									// is skipped too.
									try {
									    rb_Quiltity.setRating(Float.parseFloat(data.getQualityRemarkValue()));
										rb_Service.setRating(Float.parseFloat(data.getServiceRemarkValue()));	
									} catch (Exception e) {
										e.printStackTrace();
									}
																	
								}
							}else{
								MyApp.showToast("获取数据失败请稍后重试！");
							}
							
						} catch (Exception e) {
							MyApp.showToast("获取数据失败请稍后重试！");
						}
							
					}
				});
			}
		});
	}
}
