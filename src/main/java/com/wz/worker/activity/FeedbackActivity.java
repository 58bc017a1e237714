/*
 * Sends the feedback text and phone number typed on this screen to the server's feedback endpoint,
 * with the app's auth token as a header. The back view closes the screen, and the submit view
 * calls SubmitDataByget. That method builds and sends the request from a pooled thread. The JSON
 * reply is parsed into feedbackRerones. A code equal to Constans.SUCCESSCODE shows the server
 * message and closes the screen. Any other code, an empty body or malformed JSON leaves the screen
 * open and shows a toast.
 */
package com.wz.worker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.FeedBackRerpones;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

@SuppressLint("ShowToast")
public class FeedbackActivity extends Activity implements View.OnClickListener{

	private RelativeLayout rlgoback;
	private EditText etContent ,etphoneNumber;
	private TextView tvSubmit ;
	/**
	 * Holds the most recent parsed reply; it is replaced on every successful response.
	 */
	private FeedBackRerpones feedbackRerones  ;
	
	/**
	 * Adds no extras, so the screen always opens with both inputs empty.
	 */
	public static void actionstart(Context context){
		
		Intent intent = new Intent (context,FeedbackActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before setContentView, so this order must
		// stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_activity);
		setView();
		// Runs after setView, because the listeners attach to the views it looks up.
		setListener();
	}
	private void setView(){
		rlgoback = (RelativeLayout) findViewById(R.id.rl_goback);
		etContent = (EditText) findViewById(R.id.et_input);
		etphoneNumber = (EditText) findViewById(R.id.et_phone);
		tvSubmit = (TextView) findViewById(R.id.tv_title_submit);
	}
	private void setListener(){
		rlgoback.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}
		@Override
		public void onClick(View v) {
			// Only the back and submit ids are handled; clicks from any other view are ignored.
			switch(v.getId()){
	
			case R.id.rl_goback:
				finish();
				break;
			case R.id.tv_title_submit:
				SubmitDataByget();
				break;
			}
			
		}
	/**
	 * No input is checked here, so empty content or phone values are sent as they are. The text is
	 * read inside run(), so it is whatever the fields hold when the pool thread runs.
	 */
	public void SubmitDataByget() {

		ThreadPoolManager.getLongPool().execute(new Runnable() {

			public void run() {
				RequestParams params=new RequestParams();
				// MyApp.authToken is set by LoginActivity after a successful login; it is empty if
				// no login has happened.
				params.addHeader("authToken", MyApp.authToken);
				params.addQueryStringParameter("content", etContent.getText().toString());
				params.addQueryStringParameter("phone", etphoneNumber.getText().toString());
				String url = Constans.BASEURL + Constans.Feedback;
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(FeedbackActivity.this, "服务器异常请稍后重试", Toast.LENGTH_LONG).show();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try{

							if (!TextUtils.isEmpty(responseInfo.result)) {
								Log.i("意见反馈的返回值", responseInfo.result);
								feedbackRerones = MyApp.gson.fromJson(responseInfo.result,FeedBackRerpones.class);
								// The empty check runs first, so a reply without a code goes to
								// the else branch instead of calling equals on null.
								if (!TextUtils.isEmpty(feedbackRerones.getCode()) && feedbackRerones.getCode().equals(Constans.SUCCESSCODE)) {
									
									MyApp.showToast("反馈"+ feedbackRerones.getMsg());
									finish();
								} else {

									MyApp.showToast(feedbackRerones.getMsg());
								}

							} else {
								MyApp.showToast("提交数据失败,请稍后重试");
							}
						
						}catch (JsonSyntaxException e) {
							e.printStackTrace();
							MyApp.showToast("提交数据失败,请稍后重试");

						}	
						}
				});

			
			}
		});
	 
	}
}
