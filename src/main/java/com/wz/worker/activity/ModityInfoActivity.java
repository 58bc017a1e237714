/*
 * Lets the user change the contact person and phone number on their account. On create it fetches
 * the current account and company record. That record fills the read-only labels, the company
 * picture and the hints of the two inputs. The submit button posts whatever was typed to the
 * change endpoint and reports the result in a toast. Both requests are queued on the shared
 * long-task pool with MyApp.authToken as a header, and their callbacks write into views that init
 * has already looked up.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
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
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.ModifyChangePersonInfor;
import com.wz.worker.bean.PersonalInfoFragmentData;
import com.wz.worker.bean.PersonalInfoFragmentRespones;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

public class ModityInfoActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout rlSubmit;
	private ModifyChangePersonInfor modify;
	private EditText etName;
	private EditText etphone;
	private RelativeLayout rl_goback;
	private TextView tvcompany;
	
	private ImageView ivCompanyPic;
	private TextView tv_personname;
	private TextView tv_companyname;
	private TextView tv_companyadress;
	private PersonalInfoFragmentRespones personal;

	/**
	 * Static entry point, so callers can open this screen without building the Intent themselves.
	 */
	public static void actionstart(Context context) {
		Intent intent = new Intent(context, ModityInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_info);
		init();
		// Runs after init because the response callback writes into the views found there.
		PostPersonInfoCompany();
		setListener();

	}

	private void init() {
		rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
		etName = (EditText) findViewById(R.id.et_name);
		etphone = (EditText) findViewById(R.id.et_phone);
		rl_goback = (RelativeLayout) findViewById(R.id.rl_goback);
		tvcompany = (TextView) findViewById(R.id.tv_commpany);
		ivCompanyPic = (ImageView) findViewById(R.id.iv_company_pic);
		tv_personname = (TextView) findViewById(R.id.tv_person_name);
		tv_companyname = (TextView) findViewById(R.id.tv_company_name);
		tv_companyadress = (TextView) findViewById(R.id.tv_company_adress);

	}

	private void setListener() {
		rlSubmit.setOnClickListener(this);
		rl_goback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			finish();

			break;
		case R.id.rl_submit:
			PostSubmit();
			break;

		default:
			break;
		}

	}

	/**
	 * The typed values are read on the pool thread when the request is built. getText does not
	 * include the hint, so a field the user never touched posts an empty string, not the current
	 * value.
	 */
	private void PostSubmit() {

		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {

				String url = Constans.BASEURL + Constans.changepersoninfor;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("contactPerson", etName.getText().toString());
				params.addBodyParameter("phone", etphone.getText().toString());

				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {

								MyApp.showToast("修改失败，请重试");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("发送", responseInfo.result);
								try {

									// An empty body is shown as a server error. Only a response
									// that parses and carries SUCCESSCODE shows success, and only
									// when data is present; otherwise the server's msg is shown.
									// Any other code shows nothing.
									if (!TextUtils.isEmpty(responseInfo.result)) {
										modify = MyApp.gson.fromJson(
												responseInfo.result,
												ModifyChangePersonInfor.class);
										if (modify.getCode().equals(
												Constans.SUCCESSCODE)) {
											if (modify.getData() != null) {
												Toast.makeText(
														ModityInfoActivity.this,
														"修改成功", Toast.LENGTH_LONG).show();
											} else {
												MyApp.showToast(modify.getMsg());
											}

										}
									} else
										MyApp.showToast("服务器内部错误，请稍后重试");
								} catch (JsonSyntaxException e) {

									e.printStackTrace();
									MyApp.showToast("修改失败，请重试");
								}
							}
						});
			};
		});

	}

	/**
	 * Uses the same COMPANY_NAME endpoint that MyPersonalInfoActivity reads for its summary.
	 */
	private void PostPersonInfoCompany() {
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
								MyApp.showToast("数据加载失败，请确认您的网络是否正常。");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								try {

									if (!TextUtils.isEmpty(responseInfo.result)) {
										personal = MyApp.gson.fromJson(
												responseInfo.result,
												PersonalInfoFragmentRespones.class);
										if (personal.getCode().equals(
												Constans.SUCCESSCODE)) {
											// The data is used as returned, and the company name
											// goes to both the title and the company label.
											PersonalInfoFragmentData personinfodata = personal
													.getData();	
												tvcompany
														.setText(personinfodata
																.getCompanyName());
												// A new BitmapUtils is made for each response to
												// load the picture URL into the image view, with
												// ic_launcher2 shown if the load fails.
												BitmapUtils utils = new BitmapUtils(
														ModityInfoActivity.this,
														null);
												utils.configDefaultLoadFailedImage(R.drawable.ic_launcher2);
												utils.display(ivCompanyPic,
														personinfodata
																.getPicture());
												tv_companyname
														.setText(personinfodata
																.getCompanyName());

												tv_companyadress
														.setText(personinfodata
																.getAddress());
												tv_personname
														.setText(personinfodata
																.getUserName());
												// The current contact and phone go in as hints, so
												// the fields stay empty and the user types over a
												// visible reference.
												etName.setHint(personinfodata
														.getContactPerson());
												etphone.setHint(personinfodata
														.getPhone());

										}
									} else
										MyApp.showToast("服务器内部错误，请稍后重试");
								} catch (JsonSyntaxException e) {

									// A parse error here is only logged, and the screen keeps its
									// layout defaults.
									e.printStackTrace();
								}
							}

						});

			}
		});

	}

}
