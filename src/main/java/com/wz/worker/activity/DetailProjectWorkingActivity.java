/*
 * Shows one in-progress project, identified by the "id" intent extra, and lets the owner accept or
 * reject the work, set a deduction, rate the crew and call a contact. onCreate builds the views,
 * posts the loading state to mHandler and then fetches the details. Each request is a POST run
 * from ThreadPoolManager's long pool, carrying MyApp.authToken and the project id. Each reply is
 * parsed with Gson and branched on the Constans result codes. The normal path is: details load;
 * flowStatus "5" opens the rating panel; pass or rework posts a new flowStatus; success reveals
 * the submit button; submitting the rating opens DetailProjectDoneActivity and closes this screen.
 */
package com.wz.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.BaseProperty;
import com.wz.worker.bean.ProjectDetailBean;
import com.wz.worker.constans.Constans;
import com.wz.worker.custom.NoScrollGridView;
import com.wz.worker.utils.PhoneUtils;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 正在进行中的工程详情界面
 */
public class DetailProjectWorkingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView iv_back_detail_project_working;
	private ScrollView sc_working_project;

	// 主页面是否加载完成加载中
	private LinearLayout ll_working_project_content, ll_working_project_loading;

	private TextView tv_project_name, tv_project_price, tv_submit_pringjia,
			tv_project_area, tv_workers_type_numbers, tv_project_address,
			tv_project_remark;

	// 该工程服务的工人显示
	private TextView tv_person_project, tv_project_start_time;
	/**
	 * Reads mDatasPictures on every call rather than holding its own copy, so replacing that field
	 * and calling notifyDataSetChanged is enough to refresh the grid.
	 */
	private GridViewAdapter mAdapterGridView;
	// 联系电话按钮
	private ImageView iv_project_conteat_tel;

	// 扣款提示
	private TextView tv_cutpayment;

	// 验收通过和需要返工按钮
	private TextView tv_yanzhou_tongguo, tv_xuyaofangong;

	// 是否扣款组件
	private RadioGroup radioGroup;
	private RadioButton rb_no, rb_yes;
	/**
	 * Deduction amount. onCheckedChanged disables it for "no" and enables it for "yes", and
	 * passVerification reads its text again at send time.
	 */
	private EditText et_price_koukuan;

	// 当验收通过或是需要整改后，显示评分界面
	private LinearLayout ll_pringjia_project;

	// 施工队的服务质量
	private RatingBar rb_project_quality;
	// 施工队的服务态度
	private RatingBar rb_project_service;

	// 添加评语和提交评价操作
	private EditText et_gongcheng_pingyu;
	/**
	 * Holds the submit-rating button; only the MSG_STATE_SUCCESS_PINGJIA_PROJECT state makes it
	 * visible.
	 */
	private LinearLayout ll_submit_pingjia;
	private NoScrollGridView gv_pictures_shigongtu;

	// 状态常量
	private static final int MSG_STATE_LOADING_PROJECT = 1000;
	/**
	 * The four message codes map to the panel states handled by mHandler: loading, details shown,
	 * rating panel shown, and rating plus submit shown.
	 */
	private static final int MSG_STATE_SUCCESS_PROJECT = 1001;
	private static final int MSG_STATE_UP_PINGJIA_PROJECT = 1002;
	private static final int MSG_STATE_SUCCESS_PINGJIA_PROJECT = 1003;

	// 当前的施工项目Id
	private String _id_project;
	// 是否扣款的参数
	private String isCutPay;
	/**
	 * Refreshed from et_price_koukuan when "yes" is checked and again just before the pass or
	 * rework request is built, so the value sent is whatever is typed at click time.
	 */
	private String cutPay;// 扣款数

	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that creates it,
	 * here the activity's UI thread. Each case sets the visibility of the same four panels, so the
	 * last message received decides what is on screen.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 正在加载当前的界面
			case MSG_STATE_LOADING_PROJECT:
				// Loading state: only the spinner panel is visible, and the rating and submit
				// panels are hidden.
				ll_working_project_loading.setVisibility(View.VISIBLE);
				ll_working_project_content.setVisibility(View.GONE);
				ll_pringjia_project.setVisibility(View.GONE);
				ll_submit_pingjia.setVisibility(View.GONE);
				break;
			// 施工项目进度数据获取成功
			case MSG_STATE_SUCCESS_PROJECT:
				// Details shown, with both rating panels still hidden; this is the resting state
				// when flowStatus is not "5".
				ll_working_project_loading.setVisibility(View.GONE);
				ll_working_project_content.setVisibility(View.VISIBLE);
				ll_pringjia_project.setVisibility(View.GONE);
				ll_submit_pingjia.setVisibility(View.GONE);
				break;
			// 显示评价界面
			case MSG_STATE_UP_PINGJIA_PROJECT:
				// Rating panel shown, but not the submit button, which appears only after pass or
				// rework succeeds.
				ll_working_project_loading.setVisibility(View.GONE);
				ll_working_project_content.setVisibility(View.VISIBLE);
				ll_submit_pingjia.setVisibility(View.GONE);
				ll_pringjia_project.setVisibility(View.VISIBLE);
				break;
			// 显示评价及提交评价界面，并滚动到底部
			case MSG_STATE_SUCCESS_PINGJIA_PROJECT:
				// Disables both decision buttons so the flowStatus cannot be posted a second time
				// after the server has accepted one.
				tv_xuyaofangong.setClickable(false);
				tv_yanzhou_tongguo.setClickable(false);
				ll_working_project_loading.setVisibility(View.GONE);
				ll_working_project_content.setVisibility(View.VISIBLE);
				ll_pringjia_project.setVisibility(View.VISIBLE);
				ll_submit_pingjia.setVisibility(View.VISIBLE);
				// Scrolls to the bottom so the newly shown submit button is in view. Example:
				// content 2400 px tall in a 1600 px viewport gives scrollTo(0, 800).
				sc_working_project.scrollTo(0, ll_content_scrollview.getMeasuredHeight() - sc_working_project.getHeight());
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Inner content of the ScrollView; its measured height is the total scrollable height used by
	 * the scroll-to-bottom step.
	 */
	private LinearLayout ll_content_scrollview;

	// gridView展示施工图片的数据源
	private ArrayList<String> mDatasPictures = new ArrayList<String>();

	// 业主操作后的项目操作标志( 通过/返工 )
	private String stateProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any request, because every request body sends _id_project as "id".
		_id_project = getIntent().getStringExtra("id");

		// initView must run first, because the loading message and the request callbacks touch
		// views that it assigns.
		initView();

		initData();
	}

	// 页面初始化数据操作
	private void initData() {
		// 显示加载界面
		Message msg_loading = mHandler.obtainMessage();
		msg_loading.what = MSG_STATE_LOADING_PROJECT;
		// Sent before the request starts so the spinner shows while the details are fetched.
		mHandler.sendMessage(msg_loading);

		// 请求项目工程进度数据和列表数据
		getDetailData();
	}

	@Override
	public void onClick(View v) {
		// The rework and pass buttons share passVerification and differ only in the flowStatus
		// stored in stateProject before the call.
		switch (v.getId()) {
		// 点击需要返工按钮
		case R.id.tv_xuyaofangong:
			Toast.makeText(getApplicationContext(), "需要返工时，扣款无效",
					Toast.LENGTH_SHORT).show();
			// flowStatus "4" marks rework. isCutPay and cutPay are still sent with it, as
			// passVerification builds one parameter set for both cases.
			stateProject = "4";
			// 发送网络请求
			passVerification();
			break;
		// 点击验收通过按钮
		case R.id.tv_yanzhou_tongguo:
			Toast.makeText(getApplicationContext(), "点击验收通过",
					Toast.LENGTH_SHORT).show();
			// flowStatus "6" marks acceptance.
			stateProject = "6";
			// 发送网络请求
			completePojectAndEvaluated();
			break;
		// 点击提交评价操作
		case R.id.tv_submit_pringjia:
			// Only reachable once the submit panel has been shown by the success state.
			submitPringjia();
			break;

		// 联系客户的电话号码
		case R.id.iv_project_conteat_tel:
			// 网络请求获取电话号码拨打电话
			telContactPersonProject();
			// The phone number is not held locally; it is fetched from the server on each tap.
			break;

		default:
			break;
		}
	}

	// 提交评价
	private void submitPringjia() {
		// 获取评分星级最终取整数
		final String strQualityProject = String.valueOf(rb_project_quality
				.getRating() * 2);
		// Star ratings are doubled before sending, so a 0–5 bar with half steps becomes a whole
		// number from 0 to 10.
		final String strServiceProject = String.valueOf(rb_project_service
				.getRating() * 2);

		// 获取评语
		final String pingyu = et_gongcheng_pingyu.getText().toString().trim();

		// 开启子线程操作
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				// 发送网络请求
				HttpUtils httpUtils = new HttpUtils();
				String url = Constans.BASEURL + Constans.PROJECT_FEEDBACK_URL;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", _id_project);
				// Removes the decimal part by cutting at the last ".". Example: rating 3.5 → 7.0f
				// → "7.0" → "7"; rating 0 gives "0.0" → "0".
				params.addBodyParameter("qualityRemark", strQualityProject
						.substring(0, strQualityProject.lastIndexOf(".")));
				params.addBodyParameter("serviceRemark", strServiceProject
						.substring(0, strServiceProject.lastIndexOf(".")));
				// The trimmed comment is sent as is, even when empty.
				params.addBodyParameter("feedbackRemark", pingyu);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(),
										"网络异常，提交评价失败", Toast.LENGTH_SHORT)
										.show();
								Log.e("提交评价网络失败", msg);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								// An empty response is dropped with no message to the user.
								if (TextUtils.isEmpty(result) || result == null) {
									return;
								}
								// 解析JSON数据
								Gson gson = new Gson();
								BaseProperty bean = gson.fromJson(result,
										BaseProperty.class);

								String code = bean.code;
								String msg = bean.msg;
								// 请求成功
								if (Constans.SUCCESSCODE.equals(code)) {
									Log.e("9200", msg);
									Toast.makeText(getApplicationContext(),
											"评价成功", Toast.LENGTH_SHORT).show();
									// 跳转到已经完工的界面
									Intent intent = new Intent(
											DetailProjectWorkingActivity.this,
											DetailProjectDoneActivity.class);
									// The done screen receives the same project id; finish()
									// removes this screen so Back does not return to the
									// pending-decision state.
									intent.putExtra("id", _id_project);
									startActivity(intent);
									// 关闭当前的界面
									finish();

								} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
									// 表明代码出错
									Log.e(code, msg);
									// Error codes only show the server's message; no state change
									// or re-login is triggered here.
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();

								} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
									// 表明需要登录验证信息重新登录获取token
									Log.e(code, msg);
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();

								} else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
									// 服务器出错
									Log.e(code, msg);
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
								}

							}
						});
			}
		});

	}

	// 验收通过后提交验收状态
	private void completePojectAndEvaluated() {
		// stateProject is already "6" when this is reached from onClick, so the shared request
		// carries the acceptance status.
		passVerification();
	}

	// 对完成的验收项目进行通过和整改操作时候的网络操作
	private void passVerification() {
		// Taken here rather than only in onCheckedChanged, so an amount typed after picking "yes"
		// is still sent.
		cutPay = et_price_koukuan.getText().toString().trim();

		// 开启子线程操作
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				// 发送网络请求
				HttpUtils httpUtils = new HttpUtils();
				String url = Constans.BASEURL + Constans.PROJECT_PASS_VERIFICATION;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", _id_project);
				// stateProject is set by onClick: "4" for rework, "6" for pass.
				params.addBodyParameter("flowStatus", stateProject);
				// isCutPay is assigned only in onCheckedChanged: "0" for no, "1" for yes.
				params.addBodyParameter("isCutPay", isCutPay);
				params.addBodyParameter("cutPayment", cutPay);

				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(),
										"提交失败" + msg, Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								if (TextUtils.isEmpty(result) || result == null) {
									return;
								}

								// 解析JSON数据
								Gson gson = new Gson();
								BaseProperty bean = gson.fromJson(result,
										BaseProperty.class);
								String code = bean.code;
								String msg = bean.msg;
								// 请求成功
								if (Constans.SUCCESSCODE.equals(code)) {

									// On success the buttons lock and the rating and submit panels
									// appear through mHandler; any other code is only logged, and
									// the screen stays as it was.
									Toast.makeText(getApplicationContext(),
											"操作成功", Toast.LENGTH_SHORT).show();

									Message msg_pingjia = mHandler
											.obtainMessage();
									msg_pingjia.what = MSG_STATE_SUCCESS_PINGJIA_PROJECT;
									mHandler.sendMessage(msg_pingjia);
								} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
									// 表明客户端出错
									Log.d(code, msg);
								} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
									// 表明需要登录
									Log.d(code, msg);
								} else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
									// 表明服务器出错
									Log.d(code, msg);
								}
							}
						});
			}
		});
	}

	// 处理多个RadioButton的check事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 选中"否"
		if (rb_no.getId() == checkedId) {
			// "No" disables the amount box, but its text is not cleared, so passVerification still
			// sends whatever it contains as cutPay.
			Toast.makeText(getApplicationContext(), "否", Toast.LENGTH_SHORT)
					.show();
			isCutPay = "0";// 表明没得扣款
			et_price_koukuan.setEnabled(false);
			// 选中"是"
		} else if (rb_yes.getId() == checkedId) {
			et_price_koukuan.setEnabled(true);
			// Read here only for the toast; the value actually sent is re-read when a decision
			// button is clicked.
			cutPay = et_price_koukuan.getText().toString().trim();
			isCutPay = "1";// 表明有扣款
			Toast.makeText(getApplicationContext(), "是扣款金额：" + cutPay + "元",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 请求网络获取项目的详情信息数据
	private void getDetailData() {
		// 开启子线程操作
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {

				// 发送网络请求
				HttpUtils httpUtils = new HttpUtils();
				// Fetches the project and its workers in one reply: data.demand holds the project
				// fields and data.friends the workers.
				String url = Constans.BASEURL + Constans.LOOK_DETAIL_PROJECT_URL;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", _id_project);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(),
										"网络连接失败请重试", Toast.LENGTH_SHORT)
										.show();
								// Only the spinner is hidden. The content panel stays hidden from
								// the loading state, so the screen is blank apart from the header.
								ll_working_project_loading.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Log.e("正在施工成功 onSuccess", result);

								// 解析JSON数据
								Gson gson = new Gson();
								// The body is parsed without an emptiness check, unlike the other
								// three requests.
								ProjectDetailBean projectDetailBean = gson
										.fromJson(result,
												ProjectDetailBean.class);
								String code = projectDetailBean.code;
								String msg = projectDetailBean.msg;
								// 请求已有结果，隐藏加载界面
								ll_working_project_loading.setVisibility(View.GONE);
								// 请求成功
								if (Constans.SUCCESSCODE.equals(code)) {
									// 更改加载状态
									Message msg_success = mHandler
											.obtainMessage();
									msg_success.what = MSG_STATE_SUCCESS_PROJECT;
									// The content state is posted before the views are filled
									// below; it hides both rating panels, and the "5" check at the
									// end may reopen one.
									mHandler.sendMessage(msg_success);

									// 解析JSON数据
									ProjectDetailBean.Project projectBean = projectDetailBean.data.demand;

									// 施工图片显示在gridView中
									mDatasPictures = projectBean.pictures;
									// Works because the adapter reads mDatasPictures directly, so
									// the reassigned list is what getCount and getView now see.
									mAdapterGridView.notifyDataSetChanged();

									Log.e("施工图数量",
											mDatasPictures.size() + "");

									tv_project_name.setText(projectBean.name);
									// Temporarily shows the raw value; it is replaced by the
									// formatted date a few lines below.
									tv_project_start_time
											.setText(projectBean.decorateTime);
									// Unit code "1" shows square metres and "2" metres; any other
									// code leaves the area text unchanged.
									if ("1".equals(projectBean.unit)) {
										tv_project_area.setText(projectBean.decorateCount
												+ "  ㎡");
									} else if ("2".equals(projectBean.unit)) {
										tv_project_area.setText(projectBean.decorateCount
												+ "  m");
									}

									tv_project_price.setText(projectBean.cost
											+ " 元");

									// 根据时间戳获取时间
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy年MM月dd日");
									// decorateTime must be a numeric millisecond timestamp string;
									// anything else makes Long.parseLong throw
									// NumberFormatException.
									long time = Long
											.parseLong(projectBean.decorateTime);
									Date date = new Date(time);
									String dateText = format.format(date);
									tv_project_start_time.setText(dateText);

									// City, area and street are joined with no separator.
									tv_project_address
											.setText(projectBean.decorateCityName
													+ projectBean.decorateAreaName
													+ projectBean.decorateDetailAddress);
									tv_project_remark.setText(projectBean.remark);

									// Each worker name is followed by two spaces, and numbers
									// counts them. Example: two workers give "name1  name2  " and
									// "<type> 2人". A null list gives 0 and an empty name line.
									List<ProjectDetailBean.Worker> friends = projectDetailBean.data.friends;
									int numbers = 0;
									StringBuffer sb = new StringBuffer();
									if (friends != null) {
										// 统计工人人数及名字
										for (int i = 0; i < friends.size(); i++) {
											sb.append(friends.get(i).getName()
													+ "  ");
											numbers++;
										}
									}
									// 请务必注意这个位置：具体工人具体的联系电话在点击
									// 联系工人中获得
									tv_workers_type_numbers
											.setText(projectBean.workerTypeName
													+ " " + numbers + "人");
									// 显示工人的名字
									tv_person_project.setText(sb.toString());

									// 判断当前的状态操作当前不同的显示动画
									String flowState = projectBean.flowStatus;
									System.out.println("正在施工中的施工状态"
											+ flowState);
									Log.e("正在施工中的施工状态", flowState);

									// -需要评价的项目工程状态为5
									if ("5".equals(projectBean.flowStatus)) {
										// 显示评价界面
										Message msg_pingjia = mHandler
												.obtainMessage();
										// flowStatus "5" means the work awaits the owner's
										// decision, so the rating panel opens. For other statuses
										// the content state posted above stays in place.
										msg_pingjia.what = MSG_STATE_UP_PINGJIA_PROJECT;
										mHandler.sendMessage(msg_pingjia);
									}

								} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
									Log.d(code, msg);
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
								} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
									// 表明需要登录
									Log.d(code, msg);
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
								} else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
									// 表明服务器出错
									Log.d(code, msg);
									Toast.makeText(getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
	}

	private void initView() {
		// requestWindowFeature must be called before setContentView; Android throws if a window
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_project_working);

		iv_back_detail_project_working = (ImageView) findViewById(R.id.iv_back_detail_project_working);
		// 点击退出
		iv_back_detail_project_working.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Behaves like the system Back key, closing this screen.
				onBackPressed();
			}
		});

		// 主页面整个的滚动条
		sc_working_project = (ScrollView) findViewById(R.id.sc_working_project);
		// Needed only for its measured height in the scroll-to-bottom step.
		ll_content_scrollview = (LinearLayout) findViewById(R.id.ll_content_scrollview);
		// 界面内容主页面
		ll_working_project_content = (LinearLayout) findViewById(R.id.ll_working_project_content);
		// 界面加载完成前显示的内容
		ll_working_project_loading = (LinearLayout) findViewById(R.id.ll_working_project_loading);
		// 评价界面
		ll_pringjia_project = (LinearLayout) findViewById(R.id.ll_pringjia_project);
		// 提交评价操作
		ll_submit_pingjia = (LinearLayout) findViewById(R.id.ll_submit_pingjia);

		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_project_start_time = (TextView) findViewById(R.id.tv_project_start_time);
		tv_workers_type_numbers = (TextView) findViewById(R.id.tv_workers_type_numbers);

		tv_project_area = (TextView) findViewById(R.id.tv_project_area);
		tv_project_price = (TextView) findViewById(R.id.tv_project_price);
		tv_project_address = (TextView) findViewById(R.id.tv_project_address);
		tv_project_remark = (TextView) findViewById(R.id.tv_project_remark);
		tv_person_project = (TextView) findViewById(R.id.tv_person_project);
		iv_project_conteat_tel = (ImageView) findViewById(R.id.iv_project_conteat_tel);
		iv_project_conteat_tel.setOnClickListener(this);

		// 按钮界面
		tv_cutpayment = (TextView) findViewById(R.id.tv_cutpayment);

		tv_yanzhou_tongguo = (TextView) findViewById(R.id.tv_yanzhou_tongguo);
		tv_yanzhou_tongguo.setOnClickListener(this);
		tv_xuyaofangong = (TextView) findViewById(R.id.tv_xuyaofangong);
		tv_xuyaofangong.setOnClickListener(this);

		// 扣款界面--两个groupButton和一个输入扣款金额的
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The listener is attached before the buttons are looked up; that is fine, because
		// callbacks only fire on later user checks.
		radioGroup.setOnCheckedChangeListener(this);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		et_price_koukuan = (EditText) findViewById(R.id.et_price_koukuan);

		// 获取施工队的服务质量
		rb_project_quality = (RatingBar) findViewById(R.id.rb_quality_project_wroking);
		// Starts at zero stars, so an untouched bar submits "0".
		rb_project_quality.setRating(0);
		rb_project_quality
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// 设置提交的评分
						rb_project_quality.setRating(rating);
					}
				});

		// 服务态度
		rb_project_service = (RatingBar) findViewById(R.id.rb_service_project_working);
		rb_project_quality.setRating(0);
		rb_project_service
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Writes the value the bar reports straight back to the bar;
						// submitPringjia reads getRating() at submit time.
						Log.e("服务评价", rating + "");
						// 设置提交的评分
						rb_project_service.setRating(rating);
					}
				});

		et_gongcheng_pingyu = (EditText) findViewById(R.id.et_gongcheng_pingyu);

		tv_submit_pringjia = (TextView) findViewById(R.id.tv_submit_pringjia);
		tv_submit_pringjia.setOnClickListener(this);

		// 施工图片gridView的操作
		gv_pictures_shigongtu = (NoScrollGridView) findViewById(R.id.gv_pictures_shigongtu);
		// 适配器设置
		mAdapterGridView = new GridViewAdapter();
		// The adapter starts with the empty list and fills once the detail request replaces
		// mDatasPictures.
		gv_pictures_shigongtu.setAdapter(mAdapterGridView);
		gv_pictures_shigongtu.setOnItemClickListener(this);

	}

	// --------------------工程进展图片操作-----------------------
	// gridView的item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position equals the index in mDatasPictures, so the pager opens on the tapped
		// image.
		startImagePagerActivity(position);
	}

	private void startImagePagerActivity(int position) {
		// urls、position大图界面点击背景的标记
		ImagePagerActivity.actionStart(this, position, mDatasPictures, "");
	}

	// gridView的适配器
	class GridViewAdapter extends BaseAdapter {

		@Override
		// 规定了GridView的item数（图片为空时为0）
		public int getCount() {
			// Both branches return the list size; an empty list gives 0 cells.
			if (mDatasPictures.size() == 0) {
				return 0;
			} else {
				return mDatasPictures.size();
			}
		}

		@Override
		public String getItem(int position) {
			// Items are image URLs, passed straight to ImageLoader in getView.
			return mDatasPictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// 如果没有可复用的视图
			if (convertView == null) {
				// Inflates a cell only when no recycled view is offered, and stores its looked-up
				// children in a ViewHolder tag so reuse skips findViewById.
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_gridview_picture, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_picture = (ImageView) convertView
						.findViewById(R.id.iv_gridview_picture);
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progress);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 设置图片填充方式
			viewHolder.iv_picture.setScaleType(ImageView.ScaleType.FIT_XY);
			// Called on every bind, including recycled cells, so the reused ImageView is pointed
			// at the URL for its current position.
			ImageLoader.getInstance()
					.displayImage(getItem(position), viewHolder.iv_picture);
			return convertView;
		}
	}

	/**
	 * Caches the two child views of a grid cell between recycles.
	 */
	class ViewHolder {
		ImageView iv_picture;
		ProgressBar progressBar;

	}

	// --------------------------------------------------

	// 点击电话联系，请求服务器获取对应的电话
	private void telContactPersonProject() {
		// 开启子线程操作
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				// 发送网络请求
				HttpUtils httpUtils = new HttpUtils();
				// Asks the server for the contact number of this project by id.
				String url = Constans.BASEURL + Constans.CONTACT_PERSON_TEL_URL;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", _id_project);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(),
										"网络连接失败请重试", Toast.LENGTH_SHORT)
										.show();
								Log.e("联系工人数据获取失败", msg + error.toString());
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								// An empty reply is dropped, so nothing is dialled and no message
								// appears.
								if (TextUtils.isEmpty(result) || result == null) {
									return;
								}

								// 解析JSON数据
								Gson gson = new Gson();
								BaseProperty bean = gson.fromJson(result,
										BaseProperty.class);
								String code = bean.code;
								String msg = bean.msg;

								// 请求成功
								if (Constans.SUCCESSCODE.equals(code)) {
									Toast.makeText(getApplicationContext(),
											bean.msg, Toast.LENGTH_SHORT)
											.show();
									// 获取返回的电话号码
									String tel = bean.data;
									// On the success code the data field holds the phone number,
									// which is passed to PhoneUtils.callPhone together with this
									// activity.
									Log.e("电话号码", tel);
									// 拨打电话
									PhoneUtils.callPhone(tel,
											DetailProjectWorkingActivity.this);
								} else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
									// 表明客户端出错
									Toast.makeText(getApplicationContext(),
											"客户端错误" + bean.msg,
											Toast.LENGTH_SHORT).show();
								} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
									// 表明需要登录
									Toast.makeText(getApplicationContext(),
											"需要登录" + bean.msg,
											Toast.LENGTH_SHORT).show();

								} else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
									// 表明服务器出错
									Toast.makeText(getApplicationContext(),
											"服务器出错" + bean.msg,
											Toast.LENGTH_SHORT).show();
								}

							}
						});
			}
		});
	}
}
