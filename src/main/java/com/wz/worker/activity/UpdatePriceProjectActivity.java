/*
 * Shows one project's details and lets the user submit a new quantity, quantity unit and quoted
 * price for it. onCreate reads the project id and worker count from the launching intent and
 * builds the views. It then starts two independent background requests: one loads the unit
 * dictionary into mAcreageMap and the spinner, and the other fills the detail text views and swaps
 * the loading panel for the content panel through mHandler. The submit click depends on the
 * dictionary having loaded, because the unit it sends is the code looked up from the spinner's
 * selected name. On a successful update the screen opens the unstarted-project detail screen and
 * closes with result 7777.
 */
package com.wz.worker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.BaseProperty;
import com.wz.worker.bean.DictBean;
import com.wz.worker.bean.ProjectDetailBean;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatePriceProjectActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Maps each unit display name to its dictionary code. It is null until the dictionary request
	 * succeeds, and a later entry with a repeated name replaces the earlier code.
	 */
	private Map<String, String> mAcreageMap;
	private Spinner sp_update_price_area;
	private TextView tv_confirm_update_submit;
	private EditText et_project_update_area;
	private EditText et_project_update_price;
	/**
	 * Project id from the "id" extra, sent with both the detail and update requests and passed on
	 * to the next screen.
	 */
	private String _id_project;
	/**
	 * Unit code for the spinner's current selection, refreshed on each selection change.
	 */
	private String idAcreage;
	private TextView tv_project_update_name;
	private TextView tv_project_update_time;
	private TextView tv_project_update_type_number;
	private TextView tv_project_update_remark;
	private TextView tv_project_update_address;
	/**
	 * Worker count from the "numbersOfWorker" extra. It is shown in the type line and forwarded
	 * after an update, and is not taken from the detail response.
	 */
	private String numbersOfWorker;
	private ArrayAdapter<String> adapterGongCheng;
	/**
	 * Spinner labels in the same order as the dictionary response, so a spinner position matches
	 * the response entry at that index.
	 */
	private List<String> nameList_GongCheng = new ArrayList<String>();
	private List<DictBean.DetailDict> mConstructionTypeData = new ArrayList<DictBean.DetailDict>();
    private LinearLayout ll_loading;
    private LinearLayout ll_content;

    /**
     * Made with the no-argument constructor, so it delivers to the looper of the thread that
     * creates the activity. what 1000 shows the loading panel, 1001 shows the content panel, and
     * other values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    ll_content.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.VISIBLE);
                    break;
                case 1001:
                    ll_content.setVisibility(View.VISIBLE);
                    ll_loading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this._id_project = getIntent().getStringExtra("id");
		numbersOfWorker = getIntent().getStringExtra("numbersOfWorker");

		// The views must exist before initData, because its message and callbacks write to the
		// fields set in initView.
		initView();
        initData();
	}

    private void initData() {
        // Hides the content before either request starts, so empty fields are not shown while
        // loading.
        Message msg_loading = mHandler.obtainMessage();
        msg_loading.what = 1000;
        mHandler.sendMessage(msg_loading);
        // The two requests have no ordering between them, so the details may appear before or
        // after the spinner is filled.
        getDanWeiGCL();
        getDetailData(_id_project);
    }

    /**
     * Posts _id_project with the auth token to the detail endpoint and fills the text views from
     * the demand and friends parts of the response.
     */
    private void getDetailData(final String idProject) {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {

				HttpUtils httpUtils = new HttpUtils();
				String url = Constans.BASEURL + Constans.LOOK_DETAIL_PROJECT_URL;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", _id_project);
				Log.e("单个工程，即将施工id", _id_project);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								// On a network failure only the loading panel is hidden; the
								// content panel stays hidden from message 1000, so the screen
								// shows neither.
								Toast.makeText(getApplicationContext(), "网络连接失败请重试", Toast.LENGTH_SHORT).show();
								ll_loading.setVisibility(View.GONE);
							}

							@SuppressLint("SimpleDateFormat")
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Gson gson = new Gson();
                                ProjectDetailBean projectDetailBean = gson.fromJson(result, ProjectDetailBean.class);
								String code = projectDetailBean.code;
								String msg = projectDetailBean.msg;
								// 请求已有结果，隐藏加载界面
								ll_loading.setVisibility(View.GONE);
								if (Constans.SUCCESSCODE.equals(code)) {
                                    Message msg_success = mHandler.obtainMessage();
                                    msg_success.what = 1001;
                                    mHandler.sendMessage(msg_success);

                                    ProjectDetailBean.Project projectBean = projectDetailBean.data.demand;

									tv_project_update_name.setText(projectBean.name); // 工程名字；
									tv_project_update_time
											.setText(projectBean.decorateTime);

									// decorateTime is read as epoch milliseconds and shown as
									// year, month and day in the device's default time zone. For
									// example, "86400000" is one day after the epoch, 2 January
									// 1970 in UTC. Long.parseLong throws on a non-numeric value,
									// which stops the remaining fields from being filled. This
									// formatted text replaces the raw value set just above.
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy年MM月dd日");
									long time = Long
											.parseLong(projectBean.decorateTime);
									Date date = new Date(time);
									String dateText = format.format(date);
									tv_project_update_time.setText(dateText);

									tv_project_update_remark
											.setText(projectBean.remark);

									List<ProjectDetailBean.Worker> friends = projectDetailBean.data.friends;

									StringBuffer sb = new StringBuffer();
									int tempNumber = 0;
									int length = friends.size();
									for (int i = 0; i < length; i++) {
										sb = sb.append(friends.get(i).getName()
												+ "  ");
										tempNumber++;

									}

									// Shows the worker type name, a space, the count from the
									// intent and the suffix 人; for example, type T with count 3
									// gives "T 3人".
									tv_project_update_type_number.setText(projectBean.workerTypeName + " "
                                            + numbersOfWorker + "人");

									// City, area and detailed address are joined with no
									// separator.
									tv_project_update_address.setText(projectBean.decorateCityName + projectBean.decorateAreaName + projectBean.decorateDetailAddress);

								} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
                                    Log.d(code, msg);
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                } else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
                                    Log.d(code, msg);
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                } else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
                                    Log.d(code, msg);
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
							}

						});
			}
		});

	}

	/**
	 * requestWindowFeature must be called before setContentView, which is why it comes first here.
	 */
	private void initView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_update_project_price);

        ll_loading = (LinearLayout)findViewById(R.id.ll_loading);
        ll_content = (LinearLayout)findViewById(R.id.ll_content);

        ImageView iv_back_update_project_price = (ImageView) findViewById(R.id.iv_back_update_project_price);
		iv_back_update_project_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_project_update_name = (TextView) findViewById(R.id.tv_project_update_name);
		tv_project_update_time = (TextView) findViewById(R.id.tv_project_update_time);
		tv_project_update_type_number = (TextView) findViewById(R.id.tv_project_update_type_number);
		et_project_update_area = (EditText) findViewById(R.id.et_project_update_area);
		et_project_update_price = (EditText) findViewById(R.id.et_project_update_price);
		tv_project_update_address = (TextView) findViewById(R.id.tv_project_update_address);
		tv_project_update_remark = (TextView) findViewById(R.id.tv_project_update_remark);

		sp_update_price_area = (Spinner) findViewById(R.id.sp_update_price_area);
		// Keeps idAcreage in step with the selection; a name missing from the map gives null.
		sp_update_price_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				idAcreage = mAcreageMap.get(sp_update_price_area
						.getSelectedItem());
				System.out.println("id=" + idAcreage + "  施工面积单位="
						+ sp_update_price_area.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		tv_confirm_update_submit = (TextView) findViewById(R.id.tv_confirm_update_submit);

		tv_confirm_update_submit.setOnClickListener(this);
	}

	/**
	 * Loads the construction quantity units from the dictionary endpoint with the code "gcldw",
	 * without an auth token, and installs them as the spinner's items.
	 */
	protected void getDanWeiGCL() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.FIND_DICT_URL;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("pCode", "gcldw");

				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure mAcreageMap stays null, so a later submit shows the "units
                        // not loaded" toast instead of sending.
                        Log.d("施工种类数据失败", msg);
                        System.out.println(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        System.out.println(result + "===========");

                        Gson gson = new Gson();
                        DictBean bean = gson.fromJson(result, DictBean.class);
                        String code = bean.code;
                        String msg = bean.msg;
                        // Any non-success code leaves the map and the spinner as they were.
                        if (!Constans.SUCCESSCODE.equals(code)) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<DictBean.DetailDict> unitData = bean.data;

                        // A new map replaces the old one rather than the old one being cleared.
                        mAcreageMap = new HashMap<String, String>();
                        for (DictBean.DetailDict dict : unitData) {
                            mAcreageMap.put(dict.getDictName(), dict.getDictCode());
                        }

                        nameList_GongCheng.clear();
                        int length = unitData.size();

                        for (int i = 0; i < length; i++) {
                            nameList_GongCheng.add(unitData.get(i).getDictName());
                        }

                        // A new adapter is built on each successful load over the refilled list.
                        adapterGongCheng = new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.spinner_item,
                                nameList_GongCheng);
                        adapterGongCheng
                                .setDropDownViewResource(R.layout.spinner_dropdown_item);
                        sp_update_price_area.setAdapter(adapterGongCheng);
                    }
                });
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Validates the two text fields, resolves the unit code, then posts the update in the
		// background. Each check returns early with a toast and moves focus to the empty field.
		if (v == tv_confirm_update_submit) {
			final String decorateCount = et_project_update_area.getText()
					.toString().trim();
			final String cost = et_project_update_price.getText().toString()
					.trim(); // 工程报价
			// Guards the lookup below, because the map is null until the unit dictionary loads
			// successfully.
			if (mAcreageMap == null) {
				Toast.makeText(getApplicationContext(), "工程单位未加载，请稍后重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// getSelectedItem returns null when the spinner has no items, and HashMap.get(null)
			// then gives null. So unit can be null even after the map exists, for example when the
			// dictionary returned an empty list.
			final String unit = mAcreageMap.get(sp_update_price_area
					.getSelectedItem()); // 工程单位，对应面积单位；

			// Values are trimmed first, so input made only of spaces counts as empty.
			if (TextUtils.isEmpty(decorateCount) || decorateCount == null) {
				Toast.makeText(getApplicationContext(), "工程面积不能为空，请填写工程面积大小",
						Toast.LENGTH_SHORT).show();
				et_project_update_area.setFocusable(true);
				et_project_update_area.requestFocus();
				return;
			}

			if (TextUtils.isEmpty(cost) || cost == null) {
				Toast.makeText(getApplicationContext(), "工程报价不能空，请填写工程报价，数字",
						Toast.LENGTH_SHORT).show();
				et_project_update_price.setFocusable(true);
				et_project_update_price.requestFocus();
				return;
			}

			// The final locals captured here fix the values that are sent, even if the fields are
			// edited while the request is in flight.
			ThreadPoolManager.getLongPool().execute(new Runnable() {
				@Override
				public void run() {
					HttpUtils httpUtils = new HttpUtils();
					String url = Constans.BASEURL + Constans.UPDATE_DEMAND_URL;
					RequestParams params = new RequestParams();
					params.addHeader("authToken", MyApp.authToken);
					params.addBodyParameter("id", _id_project);
					params.addBodyParameter("decorateCount", decorateCount);
					params.addBodyParameter("unit", unit);
					params.addBodyParameter("cost", cost);

					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									Log.d("修改失败", msg + error.toString());
									Toast.makeText(getApplicationContext(), "网络连接失败请重试", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Gson gson = new Gson();
									BaseProperty bean = gson.fromJson(result,
											BaseProperty.class);
									String code = bean.code;
									String msg = bean.msg;

									if (Constans.SUCCESSCODE.equals(code)) {
										Log.d(code, msg);
										Toast.makeText(getApplicationContext(),
												"修改成功", Toast.LENGTH_SHORT)
												.show();

										// Opens the unstarted-project detail screen with the same
										// id and worker count, then returns result code 7777 to
										// the caller and closes this screen.
										Intent intent = new Intent(
												UpdatePriceProjectActivity.this,
												DetailProjectUnStartActivity.class);
										intent.putExtra("id", _id_project);
										intent.putExtra("numbersOfWorker",
												numbersOfWorker);
										startActivity(intent);
										Intent intent2 = new Intent(
												UpdatePriceProjectActivity.this,
												DetailProjectUnStartActivity.class);
										setResult(7777);
										finish();

									} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
										Log.d(code, msg);
										Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
									} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
										Log.d(code, msg);
										Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
									} else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
										Log.d(code, msg);
										Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
									}
								}
							});
				}
			});
		}
	}

}
