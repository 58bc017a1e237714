/*
 * Settings screen whose rows lead to back navigation, the service terms and about pages, a version
 * check, password change and logout. Login state is shared through MyApp.authToken and the
 * "authToken" key in the "auto_login_sp_name" preferences. The not-logged-in password path and a
 * successful logout both clear those two copies, start LoginActivity and finish every tracked
 * activity through ActivityCollery. The version check posts the local version name, stores the
 * returned download URL in MyApp.updateUrl, and offers a dialog whose confirm button hands off to
 * UpDataManger.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.CheckVersionResponse;
import com.wz.worker.bean.ExitLoginOutRespones;
import com.wz.worker.constans.Constans;
import com.wz.worker.custom.MyCustomNotitleDialog;
import com.wz.worker.utils.ActivityCollery;
import com.wz.worker.utils.Utils;
import com.wz.worker.utils.thread.ThreadPoolManager;

public class SetActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlChangePassWord;
	private RelativeLayout rlServiceTerms;// 服务条款
	private RelativeLayout rlAboutUs;// 关于我们
	private RelativeLayout rlUpData;// 升级版本
	private RelativeLayout rlgoback;// 返回
	private RelativeLayout rl_set_log_off;// 退出登录
	private CheckVersionResponse checkVersionResponse;
	private UpDataManger updateManager;
	/**
	 * Opened in init on the same preferences file that SplashActivity reads at startup. Logout
	 * writes an empty token here, so the next launch skips auto-login.
	 */
	private SharedPreferences sp;
	private ExitLoginOutRespones exitloginout;
	/**
	 * Kept so the logout callback, which runs inside nested anonymous classes, can start
	 * LoginActivity from this activity.
	 */
	private Context context;
	private TextView tv_version_name;
	private SharedPreferences sp_AuthToken;
	private String authToken;

	Runnable r = new Runnable() {

		@Override
		public void run() {
		}
	};

	/**
	 * Starts this screen from the given context with an explicit intent and no extras.
	 */
	public static void actionstart(Context context) {
		Intent intent = new Intent(context, SetActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.set_activity);
		context = this;
		// init must run before setListener, because setListener attaches handlers to the views
		// that init looks up.
		init();
		setListener();
	}

	private void init() {
		rlChangePassWord = (RelativeLayout) findViewById(R.id.rl_changepassworld);
		rlServiceTerms = (RelativeLayout) findViewById(R.id.rl_serviceterms);
		rlAboutUs = (RelativeLayout) findViewById(R.id.rl_aboutus);
		rlUpData = (RelativeLayout) findViewById(R.id.rl_updata);
		rlgoback = (RelativeLayout) findViewById(R.id.rl_goback);
		rl_set_log_off = (RelativeLayout) findViewById(R.id.rl_set_log_off);
		sp = getSharedPreferences("auto_login_sp_name", Context.MODE_PRIVATE);

		tv_version_name = (TextView) findViewById(R.id.tv_version_text);
		// Builds the label from the installed version name; for example, a name of 1.2 gives
		// v1.2版本.
		tv_version_name.setText("v"+ Utils.getLocalVersionName(this) +"版本");
	}

	private void setListener() {
		rlAboutUs.setOnClickListener(this);
		rlChangePassWord.setOnClickListener(this);
		rlServiceTerms.setOnClickListener(this);
		rlgoback.setOnClickListener(this);
		rlUpData.setOnClickListener(this);
		rl_set_log_off.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each tappable row is told apart by its view id. Ids not listed fall to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.rl_goback:
			SetActivity.this.finish();
			break;
		case R.id.rl_serviceterms:
			startActivity(new Intent(this, ServiceTermsActivity.class));
			break;
		case R.id.rl_updata:
			CheckVersion();
			break;
		case R.id.rl_aboutus:
			startActivity(new Intent(this, AboutUsActvity.class));
			break;
		case R.id.rl_changepassworld:
			// The stored token is read here only for the log line below. The decision that follows
			// uses the in-memory MyApp.authToken.
			sp_AuthToken = getSharedPreferences("auto_login_sp_name",Context.MODE_PRIVATE);
			authToken = sp_AuthToken.getString("authToken", "").trim();
			Log.e("authtoken", "访问我的工程的token值"+(TextUtils.isEmpty(authToken) ? "为空" : "已获取"));
			// An empty in-memory token counts as not logged in. Both token copies are then
			// cleared, the login screen is started, and every tracked activity is finished, so
			// pressing back does not return here.
			if (!TextUtils.isEmpty(MyApp.authToken) && MyApp.authToken != null) {
				startActivity(new Intent(this, ChangePasswordActivity.class));
			} else {
				Toast.makeText(getApplicationContext(),"亲您还没有登录，请登录后再修改密码！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,LoginActivity.class);
				MyApp.authToken = "";
				sp_AuthToken.edit().putString("authToken", "").commit();
				this.startActivity(intent);
				ActivityCollery.finishAll();
			}
					
			break;
		case R.id.rl_set_log_off:
			PostOutLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录的接口
	 */
	private void PostOutLogin() {
		// Logout is sent from a long-running pool thread. The server identifies the session by the
		// authToken header, not a body field.
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.EXIT_LOGIN_OUT;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								MyApp.showToast("退出失败，请重试。");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								try {
									if (!TextUtils
											.isEmpty(responseInfo.result)) {
										Log.i("点击按钮状态的返回值",
												responseInfo.result);

										// A malformed body throws inside this try, and the catch
										// only prints a stack trace, with no toast.
										exitloginout = MyApp.gson.fromJson(
												responseInfo.result,
												ExitLoginOutRespones.class);
										// Only the exact success code logs out locally; any other
										// code shows the server's msg as a toast.
										if (!TextUtils.isEmpty(exitloginout
												.getCode())
												&& exitloginout.getCode()
														.equals(Constans.SUCCESSCODE)) {
											// Clearing both the in-memory and the stored token
											// keeps the next SplashActivity start from attempting
											// auto-login.
											MyApp.authToken="";
											SetActivity.this.sp.edit().putString("authToken", "").commit();
											LoginActivity.actionstart(SetActivity.this.context);
											ActivityCollery.finishAll();
										} else {
											MyApp.showToast(exitloginout.getMsg());

										}
									} else {
										MyApp.showToast("获取数据失败,请稍后重试");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});
			}
		});
	}

	/**
	 * This request is sent straight from the click handler. A non-success code ends silently, and
	 * an empty body does too; only a network failure shows a toast.
	 */
	private void CheckVersion() {

		String localversion = Utils.getLocalVersionName(this);
		String url = Constans.BASEURL + Constans.UPDATA_ACTIVITY;
		RequestParams params = new RequestParams();

		params.addBodyParameter("version", localversion);
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MyApp.showToast("连接数据失败，请检查网络稍后重试！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (!TextUtils.isEmpty(responseInfo.result)) {
							Log.i("检查版本信息", responseInfo.result);
							checkVersionResponse = MyApp.gson.fromJson(
									responseInfo.result,
									CheckVersionResponse.class);
							// A success code is required before getData is read. An isExistVersion
							// of "1" opens the update dialog; any other value shows the up-to-date
							// toast.
							if (checkVersionResponse.getCode() != null
									&& checkVersionResponse.getCode().equals(
											Constans.SUCCESSCODE)) {
								MyApp.updateUrl = checkVersionResponse
										.getData().getDownloadUrl();
								Log.i("更新的url", MyApp.updateUrl);
								if (checkVersionResponse.getData()
										.getIsExistVersion().equals("1")) {
									showCheckVersionDialog();
								} else {
									MyApp.showToast("感谢您选择示例应用，您的版本已经是最新的了！");
								}
							}
						}
					}
				});
	}

	private void showCheckVersionDialog() {
		final MyCustomNotitleDialog dialog = new MyCustomNotitleDialog(this,
				R.style.dialog);
		// The dialog body comes from check_version_dialog, which has to provide both btn_sure and
		// btn_cancle.
		View view = View.inflate(this, R.layout.check_version_dialog, null);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling ends the whole process at once, so declining the update closes the
				// app instead of returning to settings.
				System.exit(0);
				dialog.dismiss();

			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A new UpDataManger is made on each confirmation and stored in the field; it
				// drives the download dialog from here.
				updateManager = new UpDataManger(SetActivity.this);
				updateManager.showDownloadDialog();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

}
