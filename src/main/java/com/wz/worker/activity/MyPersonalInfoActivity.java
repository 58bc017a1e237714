/*
 * Shows a read-only summary of the logged-in user's account and company: title, picture, user
 * name, company name, contact person, phone and address. onCreate queues one POST to the
 * COMPANY_NAME endpoint on the long-task pool, sending MyApp.authToken as a header. It then looks
 * up the views that the response callback fills. The only interaction is the back arrow, which
 * closes the screen.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.PersonalInfoFragmentData;
import com.wz.worker.bean.PersonalInfoFragmentRespones;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

public class MyPersonalInfoActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_goback;
    private PersonalInfoFragmentRespones personal;
	private TextView tvcompanytitle;
	private ImageView ivCompanyPic;
	private TextView tvusername;
	private TextView tvcompanyname;
	private TextView tvphonenum;
	private TextView tvlinkpeople;
	private TextView tvcompanyadress;

	/**
	 * Static entry point that starts this screen from any Context.
	 */
	public static void actionstart(Context context) {
		Intent intent = new Intent(context, MyPersonalInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {



		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mypersoanl_info);
		// Only queues the request; init and setListener run straight after it while the request is
		// in flight.
		PostWorkerCompany();
		init();
		setListener();

	}

	private void init() {
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		tvcompanytitle = (TextView) findViewById(R.id.tv_commpany);
		ivCompanyPic = (ImageView) findViewById(R.id.iv_company_pic);
		tvusername=(TextView) findViewById(R.id.tv_username);
		tvcompanyname=(TextView) findViewById(R.id.tv_companyname);
		tvlinkpeople=(TextView) findViewById(R.id.tv_linkpeople);
		tvphonenum=(TextView) findViewById(R.id.tv_linkphone);
		tvcompanyadress=(TextView) findViewById(R.id.tv_companyadress);

	}

	private void setListener() {
		iv_goback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();

			break;

		default:
			break;
		}

	}


	private void PostWorkerCompany() {

		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {

				String url = Constans.BASEURL + Constans.COMPANY_NAME;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);

				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								MyApp.showToast("获取失败，请检查您的网络。");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								try {

									// An empty body shows a server-error toast. A parsed response
									// with any code other than SUCCESSCODE leaves the views as the
									// layout set them.
									if (!TextUtils.isEmpty(responseInfo.result)) {
										 personal = MyApp.gson.fromJson(
												responseInfo.result,
												PersonalInfoFragmentRespones.class);
										if (personal.getCode().equals(
												Constans.SUCCESSCODE)) {
											PersonalInfoFragmentData personinfodata = personal
													.getData();
												tvcompanytitle.setText(personinfodata.getCompanyName());
												// BitmapUtils loads the picture URL into the image
												// view and shows ic_launcher2 if loading fails.
												BitmapUtils utils = new BitmapUtils(MyPersonalInfoActivity.this,
														null);
												utils.configDefaultLoadFailedImage(R.drawable.ic_launcher2);
												utils.display(ivCompanyPic,
														personinfodata.getPicture());
											
												
												// Unlike the edit screen, contact person and phone
												// are shown here as text, not as hints.
												tvusername.setText(personinfodata.getUserName());
												tvcompanyname.setText(personinfodata.getCompanyName());
												tvlinkpeople.setText(personinfodata.getContactPerson());
												tvphonenum.setText(personinfodata.getPhone());
												tvcompanyadress.setText(personinfodata.getAddress());

										}
									} else
										MyApp.showToast("服务器内部错误，请稍后重试");
								} catch (JsonSyntaxException e) {

									// Malformed JSON is only logged, and the user sees no message.
									e.printStackTrace();
								}
							}

						});

			};
		});

	}

}
