/*
 * Lets the signed-in user change their password. onCreate binds the views and makes this activity
 * the click handler; onClick either closes the screen or checks the two new-password entries
 * before PostIvSubmit posts the old and new password with the stored auth token. The request is
 * started from a pooled thread, and its callback parses the JSON reply. On the success code the
 * user is sent to the login screen and this activity finishes; otherwise the server message or a
 * failure toast is shown.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.SetNewPassWordResonse;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

//修改密码
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rlgoback;
	private ImageView iv_submit;
	private EditText etoldpassword,input_one_passw,input_two_passw;
	private String one_password,two_password;//两次输入的密码
	private Context context;
	
	private SetNewPassWordResonse setnewpwResponse;//设置新密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changepassword);
		setView();
		setLisener();
	}

	private void setView() {
		rlgoback = (RelativeLayout) findViewById(R.id.rl_goback);
		iv_submit = (ImageView) findViewById(R.id.iv_submit);
		
		etoldpassword = (EditText) findViewById(R.id.et_oldpassworld);
		input_one_passw = (EditText) findViewById(R.id.et_newpassword);
		input_two_passw = (EditText) findViewById(R.id.et_confirmpassworld);
		// These values are read right after inflation; onClick reads both fields again before
		// checking, so the click path always uses what the user has typed.
		one_password = input_one_passw.getText().toString();
		two_password = input_two_passw.getText().toString();
	}

	private void setLisener() {
		rlgoback.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			finish();
			break;
		case R.id.iv_submit:
			one_password = input_one_passw.getText().toString();
			two_password = input_two_passw.getText().toString();
			// Both new entries must be non-empty and equal (case-sensitive String.equals). An
			// empty field gives the empty-field message before any mismatch check, so only
			// matching, non-empty input reaches the network call.
			if(!TextUtils.isEmpty(one_password) && !TextUtils.isEmpty(two_password)){
				if(one_password.equals(two_password)){
					PostIvSubmit();
				}else{
					MyApp.showToast("两次输入的密码不一致！");
				}
			}else{
				MyApp.showToast("两次密码都不能为空！");
			}
			
			break;
		default:
			break;
		}
		
	}

	private void PostIvSubmit() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.CHANGEPASSWORLD_ACTIVITY;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("oldPassword",etoldpassword.getText().toString());
				// Only the first new-password field is sent, since onClick has already confirmed
				// it equals the confirmation entry.
				params.addBodyParameter("password", input_one_passw.getText().toString());
				
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url, params ,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						MyApp.showToast("设置新密码失败，请检查网络稍后重试！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if (!TextUtils.isEmpty(responseInfo.result)) {

								setnewpwResponse = MyApp.gson.fromJson(
										responseInfo.result, SetNewPassWordResonse.class);
								// The code is checked for emptiness before it is compared with the
								// success constant. On success the user must log in again rather
								// than return to the previous screen.
								if (!TextUtils.isEmpty(setnewpwResponse.getCode())
										&& setnewpwResponse.getCode().equals(Constans.SUCCESSCODE)) {
									MyApp.showToast("设置新密码" + setnewpwResponse.getMsg());
									LoginActivity.actionstart(ChangePasswordActivity.this);
									finish();
								} else {
									MyApp.showToast(setnewpwResponse.getMsg());
								}
							} else {
								MyApp.showToast("设置新密码失败，请稍后重试！");
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyApp.showToast("设置新密码失败，请稍后重试！");
						}
					}
					
					
				});
			}
		});
		
	}

}
