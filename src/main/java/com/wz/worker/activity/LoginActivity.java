/*
 * Login screen that trades a typed username and password for an auth token. After a success code
 * from the server, the token is saved under "authToken" in the "auto_login_sp_name" preferences
 * and in MyApp.authToken. The app then opens MainActivity and closes this screen. The xUtils path
 * in login sends from a pooled thread, and the Volley StringRequest path sends through
 * MyApp.mRequestQueue. loginByVolley builds a JSON-body request. checkedAutoLogin and runAutoLogin
 * reuse a stored token. Every response handler maps the same three error codes from Constans to
 * toasts.
 */
package com.wz.worker.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.LoginResponseState;
import com.wz.worker.constans.Constans;
import com.wz.worker.custom.DeletableEditText;
import com.wz.worker.utils.StringUtils;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 这是登录的主页面,有
 * 
 * @企业申请入驻,
 * @注册新用户.
 * 
 *
 */
public class LoginActivity extends BaseActivity {
	private TextView tv_apply_join ;
	private TextView tv_register_new_user ;
	private Button btn_login_login ;
	/**
	 * Opened both when checking for auto-login and after a successful login; both use the same
	 * file name and key.
	 */
	private SharedPreferences autoLoginSP;
	private String authToken_Local; // 本地存储的token
	private DeletableEditText et_user_name_login ;
	private DeletableEditText et_password_login ;
	/**
	 * Written by each login method on the UI thread and read later by the background runnable or
	 * by getParams. A second click before a reply arrives replaces the values the pending request
	 * will use.
	 */
	private String userName_login  ;
	private String password_login ;
	
	/**
	 * Starts the screen without extras from any Context.
	 */
	public static void actionstart(Context context){
		
		Intent intent = new Intent (context,LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		// Only the two text links get listeners here; the login button is handled by the public
		// methods that take the clicked View.
		initView();
	
		
	}
	
	/**
	 * 这是验证是否自动登录,如果是,则自动登录
	 * 
	 */
	private void checkedAutoLogin() {
	
		// The branch depends on the in-memory MyApp.authToken, not on the stored token. If the
		// in-memory token is non-empty, it is replaced by the stored one and auto-login runs.
		// Otherwise both the memory copy and the stored copy are reset to empty. For example, with
		// MyApp.authToken equal to "", the preferences key is overwritten with "" even if a token
		// was saved earlier.
		autoLoginSP = getSharedPreferences("auto_login_sp_name",Context.MODE_PRIVATE);
		authToken_Local = autoLoginSP.getString("authToken", "").trim();// 暂存登录成功后生成的token值
							
		if (!StringUtils.isEmpty(MyApp.authToken)) {// 说明已经登录过,走自动登录程序,
			
			Log.e("走自动登录程序","MyApp.authToken已存在");
			Log.e("走自动登录程序","authToken_Local" + (TextUtils.isEmpty(authToken_Local) ? "为空" : "已读取"));
			MyApp.authToken = authToken_Local;//为下次自动登录做准备,把本地token取出来
			runAutoLogin();
			
		} else {

			Log.e("走正常登录程序","++++++++++++++++++");
			MyApp.authToken ="";//为下次登录做准备
			// commit() writes synchronously, so the cleared value is on disk before this method
			// returns.
			autoLoginSP.edit().putString("authToken","").commit();//走正常登录程序,而且本地清空保存的token值
		}
		
	}
	
	/**
	 * 运行自动登录
	 * 
	 */
	private void runAutoLogin() {
		
		// Sends the stored token as the query parameter "authToken". On a success code it opens
		// MainActivity without saving a new token, because the stored one is kept as is.
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("authToken",authToken_Local);
				String  url = Constans.BASEURL + Constans.AUTO_LOGIN_URL; 
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String result = responseInfo.result;
						Log.d("result", result.toString());
					
						// An empty body shows nothing and leaves the screen as it is.
						if (!TextUtils.isEmpty(result) && result != null) {
							
							Gson gson = new Gson();
							LoginResponseState bean = gson.fromJson(result, LoginResponseState.class);
							String code = bean.code;
							String msg = bean.msg ;
							
							// This success check and the error chain below are separate if
							// statements. A code matching none of the four constants gives no
							// feedback to the user.
							if (Constans.SUCCESSCODE.equals(code)) {// 判断是否登录成功
								String authToken = bean.data.authToken ;
								Log.d("服务端的authToken", TextUtils.isEmpty(authToken) ? "为空" : "已获取");
								Intent intent = new Intent(LoginActivity.this,MainActivity.class);
								startActivity(intent);
								System.out.println("自动登录 即将进入主页");
								finish();
							}
							// 统一填写各种状态码
							if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {// 服务器错误
								Log.d("9500", msg);
								Toast.makeText(getApplicationContext(),
										"9500 服务器错误" + msg, Toast.LENGTH_SHORT).show();
							} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {// 客户端参数错误
								Log.d("9400", msg);
								Toast.makeText(LoginActivity.this,
										"9400 客户端参数错误:" + msg, Toast.LENGTH_SHORT).show();
								// Auto-login has no typed input of its own, so a client error
								// clears both fields and makes the username field focusable for a
								// fresh manual login.
								et_user_name_login.setText("");// 清空用户名的输入框
								et_user_name_login.setFocusable(true);// 让文本框获取焦点
								et_password_login.setText("");// 清空密码的输入框
							} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {// 需要登录
								Log.d("9410", msg);
								Toast.makeText(getApplicationContext(),
										"9410 需要登录" + msg, Toast.LENGTH_SHORT).show();
							}

						}
						
				
					}
					
					@Override
					public void onFailure(HttpException arg0, String msg) {
						Toast.makeText(getApplicationContext(), "登录失败 ,网络异常",
								Toast.LENGTH_SHORT).show();
						Log.d("登录失败", msg);
					}
				});
				
			}
		});
	
		
	}

	private void initView(){
		
		et_user_name_login = (DeletableEditText) findViewById(R.id.et_user_name_login);
		et_password_login = (DeletableEditText) findViewById(R.id.et_password_login);

		btn_login_login = (Button) findViewById(R.id.btn_login_login);

		tv_apply_join = (TextView) findViewById(R.id.tv_apply_join);
		tv_apply_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the login screen after starting the application screen means back does
				// not return here.
				if (v == tv_apply_join) {// 点击企业申请入驻
					Toast.makeText(getApplicationContext(), "点击企业申请入驻",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(LoginActivity.this,ApplyJoinActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});
		tv_register_new_user = (TextView) findViewById(R.id.tv_register_new_user);
		tv_register_new_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == tv_register_new_user) {// 点击新用户注册
					// The dialog only informs the user. A null button listener just dismisses it,
					// so no registration flow starts.
					new AlertDialog.Builder(LoginActivity.this).setTitle("温馨提示")
					.setMessage("很抱歉，新用户注册功能暂未开放，请填写企业申请入驻，或者联系13900000000开户，谢谢！")
					.setPositiveButton("确定", null).create().show();
				}
			}
		});

	}
	/**
	 * Acts only for btn_login_login. The inputs are trimmed, so a username of "  " becomes empty
	 * and takes the empty-username branch with no request sent.
	 */
	public void login(View v) { 
		if (v == btn_login_login) {
			userName_login = et_user_name_login.getText().toString().trim();
			password_login = et_password_login.getText().toString().trim();
			if (!TextUtils.isEmpty(userName_login) && userName_login != null) {
				if (!TextUtils.isEmpty(password_login) && password_login != null) {
					
					ThreadPoolManager.getLongPool().execute(new Runnable() {
						
						@Override
						public void run() {
							HttpUtils httpUtils = new HttpUtils();
							RequestParams params = new RequestParams();
							// The credentials go as form body fields here, whereas runAutoLogin
							// sends its token in the query string.
							params.addBodyParameter("userName",userName_login);
							params.addBodyParameter("password",password_login);
							String  url = Constans.BASEURL + Constans.LOGINURL; 
							httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
								
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									
									String result = responseInfo.result;
									Log.d("result", result.toString());
								
									if (!TextUtils.isEmpty(result) && result != null) {
										
										Gson gson = new Gson();
										LoginResponseState bean;
										// Only parsing is guarded. A non-JSON body returns early
										// with the same toast as a network failure.
										try {
											bean = gson.fromJson(result, LoginResponseState.class);
										} catch (JsonSyntaxException e) {// 服务器返回的不是Json数据
											Toast.makeText(getApplicationContext(), "登录失败 ,网络异常", Toast.LENGTH_SHORT).show();
											return;
										}
										String code = bean.code;
										String msg = bean.msg ;
										
										if (Constans.SUCCESSCODE.equals(code)) {// 判断是否登录成功
											String authToken = bean.data.authToken ;
											Log.e("登录成功生成的token值", TextUtils.isEmpty(authToken) ? "为空" : "已获取");
											
											Toast.makeText(getApplicationContext(),"登录成功保存自动登录信息", Toast.LENGTH_SHORT).show();
											
											autoLoginSP = getSharedPreferences("auto_login_sp_name",Context.MODE_PRIVATE);
											// The token is saved locally first, so a later
											// auto-login can find it, and is then placed in
											// MyApp.authToken for other requests such as the
											// feedback header.
											autoLoginSP.edit().putString("authToken", bean.data.authToken).commit();
											
											MyApp.authToken = "";
											MyApp.authToken = authToken ;//登录一成功,就把authToken保存在MyApp中,以便其他接口使用
											
											Intent intent = new Intent(LoginActivity.this,MainActivity.class);
											startActivity(intent);
											// Finishing removes the login screen from the back
											// stack.
											finish();
										}
										// 统一填写各种状态码
										if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {// 服务器错误
											Log.d("9500", msg);
											Toast.makeText(getApplicationContext(), "9500 服务器错误" + msg, Toast.LENGTH_SHORT).show();
										} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {// 客户端参数错误
											Log.d("9400", msg);
											Toast.makeText(LoginActivity.this,
													"9400 客户端参数错误:" + msg, Toast.LENGTH_SHORT).show();
											// On a client error only the password is cleared, so
											// the user keeps the typed username.
											et_password_login.setText("");// 清空密码的输入框
											et_password_login.setFocusable(true);
										} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {// 需要登录
											Log.d("9410", msg);
											Toast.makeText(getApplicationContext(), "9410 需要登录" + msg, Toast.LENGTH_SHORT).show();
										}

									}
									
							
								}
								
								@Override
								public void onFailure(HttpException arg0, String msg) {
									Toast.makeText(getApplicationContext(), "登录失败 ,网络异常",
											Toast.LENGTH_SHORT).show();
									Log.d("登录失败", msg);
								}
							});
							
						}
					});
				
				} else {
					Toast.makeText(getApplicationContext(), "密码不能为空,请重新输入",
							Toast.LENGTH_SHORT).show();
					// An empty password clears the field and moves focus to it; the username is
					// kept.
					et_password_login.setText("");// 清空密码的输入框
					et_password_login.setFocusable(true);// 让文本框获取焦点
					et_password_login.requestFocus();
				}

			} else {
				Toast.makeText(getApplicationContext(), "用户名不能为空,请重新输入",
						Toast.LENGTH_SHORT).show();
				// An empty username clears both fields and focuses the username, whatever the
				// password held.
				et_user_name_login.setText("");// 清空用户名的输入框
				et_password_login.setText("");// 清空密码的输入框
				et_user_name_login.setFocusable(true);// 让文本框获取焦点
				et_user_name_login.requestFocus();
			}
		}

	}
	
	/**
	 * Sends the same two credential fields as a JSON object instead of form fields. The listeners
	 * only log the reply or the error, so no token is stored and no screen change happens here.
	 */
	private void loginByVolley(View v) {//Volley的JsonObjectRequest
		
		if (v == btn_login_login) {
			Toast.makeText(getApplicationContext(), "点击登录按钮", Toast.LENGTH_SHORT).show();
	
			userName_login = et_user_name_login.getText().toString().trim();
			password_login = et_password_login.getText().toString().trim();
			if (!TextUtils.isEmpty(userName_login) && userName_login != null) {
				if (!TextUtils.isEmpty(password_login) && password_login != null) {
					
						String url = Constans.BASEURL + Constans.LOGINURL ;
						Map<String,String> map = new HashMap<String,String>();
						map.put("userName", userName_login);
						map.put("password", password_login);
						// JSONObject built from the map serialises the fields as {"userName":…,
						// "password":…} in the request body.
						JSONObject params = new JSONObject(
								map);
						
						JsonObjectRequest jsRequest = new JsonObjectRequest(Request.Method.POST, url, params, 
								new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject jsonObject) {
										
										Log.d("TAG", jsonObject.toString());
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										
										Log.e("TAG", error.getMessage(), error);
									}
		                             
								});
				
				} else {
					Toast.makeText(getApplicationContext(), "密码不能为空,请重新输入",
							Toast.LENGTH_SHORT).show();
					et_password_login.setText("");// 清空密码的输入框
					et_password_login.setFocusable(true);// 让文本框获取焦点
					et_password_login.requestFocus();
				}

			} else {
				Toast.makeText(getApplicationContext(), "用户名不能为空,请重新输入",
						Toast.LENGTH_SHORT).show();
				et_user_name_login.setText("");// 清空用户名的输入框
				et_password_login.setText("");// 清空密码的输入框
				et_user_name_login.setFocusable(true);// 让文本框获取焦点
				et_user_name_login.requestFocus();
			}
		}
		

	}
	/**
	 * The same flow as login, but through Volley. The request goes on MyApp.mRequestQueue, and
	 * Volley delivers both listeners on the main thread, so the UI calls in them need no extra
	 * thread switch.
	 */
	public void loginByVolleyStringRequest(View v) {//Volley的StringRequest
		
		if (v == btn_login_login) {
	
			userName_login = et_user_name_login.getText().toString().trim();
			password_login = et_password_login.getText().toString().trim();
			if (!TextUtils.isEmpty(userName_login) && userName_login != null) {
				if (!TextUtils.isEmpty(password_login) && password_login != null) {
					StringRequest mStringRequestPost = new StringRequest(Request.Method.POST,
							Constans.BASEURL + Constans.LOGINURL, // URL
					        new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Log.e("loginByVolleyStringRequest","onResponse："+ response);
									Gson gson = new Gson();
									LoginResponseState bean = gson.fromJson(response, LoginResponseState.class);
									// 解析服务器传回来的Json数据,得到状态码
									 String code = bean.code ;
									 String msg =bean.msg ;
												if (Constans.SUCCESSCODE.equals(code)) {// 判断是否登录成功
													String authToken = bean.data.authToken ;
													System.out.println("登录成功生成的token值" + (TextUtils.isEmpty(authToken) ? "为空" : "已获取"));
													
													autoLoginSP = getSharedPreferences("auto_login_sp_name",
															Context.MODE_PRIVATE);
													//把服务器生成的唯一标识authToken,保存在本地,方便自动登录
													autoLoginSP.edit().putString("authToken", bean.data.authToken).commit();
													
													MyApp.authToken = "";
													MyApp.authToken = authToken ;//登录一成功,就把authToken保存在MyApp中,以便其他接口使用
													
													Intent intent = new Intent(LoginActivity.this, MainActivity.class);
													startActivity(intent);
													finish();

												}
												// 统一填写各种状态码
												if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {// 服务器错误
													Toast.makeText(getApplicationContext(), "9500 服务器错误" + msg, Toast.LENGTH_SHORT).show();
									
												} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {// 客户端参数错误
													
													Toast.makeText(LoginActivity.this,
															"9400 客户端参数错误:" + msg, Toast.LENGTH_SHORT).show();
									
													// Unlike the xUtils path, a client error here clears
													// both fields and focuses the username.
													et_user_name_login.setText("");// 清空用户名的输入框
													et_password_login.setText("");// 清空密码的输入框
													et_user_name_login.setFocusable(true);// 让文本框获取焦点
													et_user_name_login.requestFocus();
												} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {// 需要登录
													
													Toast.makeText(getApplicationContext(),
															"9410 需要登录" + msg, Toast.LENGTH_SHORT).show();
													
												}

								

								}
							 },
			                new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									
									Log.e("loginByVolleyStringRequest","onErrorResponse" + error.getMessage(), error);
									Toast.makeText(getApplicationContext(), "网络连接失败，请重试！",
											Toast.LENGTH_SHORT).show();
								}
							// 重写getParams,提交POST参数
			                }){
								@Override
								protected Map<String, String> getParams() throws AuthFailureError {
									Map<String,String> map = new HashMap<String,String>();
									map.put("userName", userName_login);
									map.put("password", password_login);
									return map;
								}
			};
					     MyApp.mRequestQueue.add(mStringRequestPost); 
				} else {
					Toast.makeText(getApplicationContext(), "密码不能为空,请重新输入",
							Toast.LENGTH_SHORT).show();
					et_password_login.setText("");// 清空密码的输入框
					et_password_login.setFocusable(true);// 让文本框获取焦点
					et_password_login.requestFocus();
				}

			} else {
				Toast.makeText(getApplicationContext(), "用户名不能为空,请重新输入",
						Toast.LENGTH_SHORT).show();
				et_user_name_login.setText("");// 清空用户名的输入框
				et_password_login.setText("");// 清空密码的输入框
				et_user_name_login.setFocusable(true);// 让文本框获取焦点
				et_user_name_login.requestFocus();
			}
		}
		

	}

}
