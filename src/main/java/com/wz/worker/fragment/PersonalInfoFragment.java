/*
 * Runs the personal tab. onCreateView finds the rows and company views and reads the saved token
 * (init), attaches the click listeners, then starts a background request for the company name and
 * picture. The info, modify and feedback rows need a non-empty MyApp.authToken; otherwise they
 * clear the token in memory and in the auto_login_sp_name preferences and open login, and the info
 * and modify rows also call ActivityCollery.finishAll. The my-projects row falls back to the saved
 * token before asking for a login. Settings and the service phone row work without a login.
 */
package com.wz.worker.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.activity.FeedbackActivity;
import com.wz.worker.activity.LoginActivity;
import com.wz.worker.activity.MineProjectActivity;
import com.wz.worker.activity.ModityInfoActivity;
import com.wz.worker.activity.MyPersonalInfoActivity;
import com.wz.worker.activity.SetActivity;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.PersonalInfoFragmentData;
import com.wz.worker.bean.PersonalInfoFragmentRespones;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.ActivityCollery;
import com.wz.worker.utils.StringUtils;
import com.wz.worker.utils.thread.ThreadPoolManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonalInfoFragment extends Fragment implements View.OnClickListener{
	private View parent;
	private RelativeLayout rl_feed_back;
	private RelativeLayout rl_modify_info;
	private RelativeLayout rl_set;
	private RelativeLayout rl_phone_sever;
	private RelativeLayout rl_personal_info;
	private RelativeLayout rl_myproject;
	private TextView tvcompany;//公司名字
	private ImageView ivCompanyPic;
	
	private String authToken;
    /**
     * Set in init and used by onClick to clear the saved token, so clicks rely on init having run
     * first.
     */
    private SharedPreferences sp_AuthToken; 
    /**
     * Holds the last company reply parsed by the success callback.
     */
    private PersonalInfoFragmentRespones personal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.personal_info_fragment, container, false);
		init();
		setListener();
		// The request is sent with whatever MyApp.authToken holds when the view is created.
		PostWorkerCompany();
		return parent;
	}

	private void init() {
		rl_feed_back = (RelativeLayout) parent.findViewById(R.id.rl_feed_back);
		rl_modify_info = (RelativeLayout) parent.findViewById(R.id.rl_modify_info);
		rl_set = (RelativeLayout) parent.findViewById(R.id.rl_set);
		rl_phone_sever = (RelativeLayout) parent.findViewById(R.id.rl_phone_sever);
		rl_personal_info = (RelativeLayout) parent.findViewById(R.id.rl_personal_info);
		rl_myproject = (RelativeLayout) parent.findViewById(R.id.rl_myproject);
		tvcompany = (TextView) parent.findViewById(R.id.tv_commpany);
		ivCompanyPic = (ImageView) parent.findViewById(R.id.iv_company_pic);
		sp_AuthToken= getActivity().getSharedPreferences("auto_login_sp_name", getActivity().MODE_PRIVATE); 
	    authToken = sp_AuthToken.getString("authToken", "").trim();
	}

	private void setListener() {
		rl_feed_back.setOnClickListener(this);
		rl_modify_info.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		rl_phone_sever.setOnClickListener(this);
		rl_personal_info.setOnClickListener(this);
		rl_myproject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personal_info:
			// Login here is judged only from MyApp.authToken, not from the saved preference,
			// unlike the my-projects row.
			if(!TextUtils.isEmpty(MyApp.authToken)&&(MyApp.authToken!=null)){
				//进入个人信息界面
				MyPersonalInfoActivity.actionstart(getActivity());
			}else{
				Toast.makeText(getActivity(), "请先登录,没有账户请先注册", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(getActivity(),LoginActivity.class);
				MyApp.authToken="";//清空下authtoken
				sp_AuthToken.edit().putString("authToken", "").commit();
				startActivity(in);
				// ActivityCollery.finishAll is called after startActivity, so the login screen is
				// launched first.
				ActivityCollery.finishAll();
			}
			break;
		case R.id.rl_myproject://我的项目
			// The check order matches HomePageFragment.checkIsLogin: MyApp's token first, then the
			// saved one; login opens only when both are empty.
			if (StringUtils.isEmpty(MyApp.authToken)) {
				SharedPreferences sp = getActivity().getSharedPreferences("auto_login_sp_name", getActivity().MODE_PRIVATE);
				String token = sp.getString("authToken", "");
				if (StringUtils.isEmpty(token)) {
					Toast.makeText(getActivity(), "请先登录,没有账户请先注册", Toast.LENGTH_SHORT).show();
					MyApp.authToken = "";
					// The write goes through sp_AuthToken, which opens the same auto_login_sp_name
					// preferences as sp.
					sp_AuthToken.edit().putString("authToken", "").commit();
					Intent in = new Intent(getActivity(), LoginActivity.class);
					startActivity(in);
				}else {
					// 可以在sp中拿到authtoken
					MyApp.authToken = token;
					Intent intent = new Intent(getActivity(), MineProjectActivity.class);
					startActivity(intent);
				}
			}
			else {// MyApp.authToken 非空（说明也是登录成功的）
				Intent intent = new Intent(getActivity(), MineProjectActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_modify_info:
			if(!TextUtils.isEmpty(MyApp.authToken)&&(MyApp.authToken!=null)){
				//进入修改信息界面
				ModityInfoActivity.actionstart(getActivity());
			}else{
				Toast.makeText(getActivity(), "请先登录,没有账户请先注册", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(getActivity(),LoginActivity.class);
				MyApp.authToken="";//清空下authtoken
				sp_AuthToken.edit().putString("authToken", "").commit();
				startActivity(in);
				ActivityCollery.finishAll();
			}
			break;
		case R.id.rl_set://系统设置
			SetActivity.actionstart(getActivity());
			break;
		case R.id.rl_phone_sever://客服电话拨打
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still
			// confirms the call and no call permission is needed.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:12300000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.rl_feed_back://我的反馈和系列问题
			//对authtoken为空的容错处理
			if(!TextUtils.isEmpty(MyApp.authToken)&&(MyApp.authToken!=null)){
				//进入反馈界面
				FeedbackActivity.actionstart(getActivity());
			}else{
				// Unlike the info and modify rows, this branch does not call
				// ActivityCollery.finishAll.
				MyApp.showToast("请先登录,没有账户请先注册");
				Intent in = new Intent(getActivity(),LoginActivity.class);
				MyApp.authToken="";//清空下authtoken
				sp_AuthToken.edit().putString("authToken", "").commit();
				startActivity(in);
			}
			break;
		}
	}
	
	/**
	 * 获取用户信息
	 */
	private void PostWorkerCompany() {
		// The request runs on ThreadPoolManager's long pool, and the reply comes back through the
		// callback below.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				String url=Constans.BASEURL + Constans.COMPANY_NAME;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only shows a toast; the company name and picture keep
						// what the layout gave them.
						MyApp.showToast("加载失败，请检查网络。");
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try{
							if(!TextUtils.isEmpty(responseInfo.result)){
								// Parsed with the shared MyApp.gson; malformed JSON ends up in the
								// catch below and is only printed.
								personal = MyApp.gson.fromJson(responseInfo.result, PersonalInfoFragmentRespones.class);
								// Only the success code fills the name and picture; any other code
								// leaves the views unchanged.
								if (personal.getCode().equals(Constans.SUCCESSCODE)) {
									PersonalInfoFragmentData personinfodata =personal.getData();
									tvcompany.setText(personinfodata.getCompanyName());
									// A new BitmapUtils is created for each reply; it loads the
									// URL from getPicture into ivCompanyPic and shows ic_launcher2
									// if that load fails.
									BitmapUtils utils = new BitmapUtils (getActivity(), null);
									utils.configDefaultLoadFailedImage(R.drawable.ic_launcher2);
									utils.display(ivCompanyPic,personinfodata.getPicture());
								}
							}else{
								// An empty body is reported as a server error.
								MyApp.showToast("服务器内部错误，请稍后重试");
							}
						}catch(JsonSyntaxException e){
							e.printStackTrace();
						}
				     }
				});
			}
		}); 
	}
    
		
	
	
}
