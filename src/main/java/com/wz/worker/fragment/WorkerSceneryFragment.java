/*
 * Shows workers in a pull-to-refresh grid loaded from the server, and lets the user narrow that
 * grid by picking a worker type from a drop-down popup or by searching a name; tapping a worker
 * opens WorkerInfoActivity. All requests run through the same pattern: a Runnable on
 * ThreadPoolManager's long pool builds a POST with the authToken header and sends it with xUtils
 * HttpUtils. Gson then parses the reply, and on a matching success code a fresh
 * WorkerGridViewAdapter replaces the grid's adapter. The three worker loaders share the adapter
 * and wrkerstyleRespoonse fields, so whichever reply arrives last decides what the grid shows. The
 * type popup needs workerPoPgvResponse filled before it is first built, and it hands the chosen
 * type to GetWorkerStyle through dictCode.
 */
package com.wz.worker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.activity.WorkerInfoActivity;
import com.wz.worker.adapter.WorkerGridViewAdapter;
import com.wz.worker.adapter.WorkerPoPGVAdapter;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.WorkerStylePictureData;
import com.wz.worker.bean.WorkerStylePictureResponse;
import com.wz.worker.bean.WorkerStylePopPictureResponse;
import com.wz.worker.bean.WorkerStyle_POPGV_Data;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose views are looked up once in init and then reused by every click handler and
 * network callback.
 */
public class WorkerSceneryFragment extends Fragment implements View.OnClickListener {
	private Button btnGeneral;
	private PopupWindow popbtnGeneral;
	private GridView workerTypeGridView;
	private List<HashMap<String, Object>> workerpicturedata;
	private RelativeLayout rlSearch;
	private View parent;
	private RelativeLayout rl_topId;
	private String userId;
	private EditText etSercher;
	private TextView tvsearch;
	/**
	 * Worker-type code taken from the popup item the user taps; GetWorkerStyle sends it as the
	 * "code" body parameter, so it must be set before that request runs.
	 */
	private String dictCode;
	/**
	 * Replaced on every successful load, filter or search; the grid's item-click handler reads the
	 * current instance to map a position to a worker.
	 */
	private WorkerGridViewAdapter adapter;
	private PullToRefreshGridView gridView;
	private WorkerPoPGVAdapter workerPoPGVadapter;
	private List<WorkerStylePictureData> WorkerPic_list;
	/**
	 * Last parsed worker-list reply, written by PostWorkerPictureUrl, GetWorkerStyle and
	 * PostWorkerSearch alike.
	 */
	private WorkerStylePictureResponse wrkerstyleRespoonse;
	private ArrayList<WorkerStyle_POPGV_Data> WorkerPoP_GV;
	/**
	 * Worker-type reply filled by PostWorkerPoPUrl; showStytlePoPWindow reads its data when it
	 * builds the popup for the first time.
	 */
	private WorkerStylePopPictureResponse workerPoPgvResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false because the Fragment framework adds the
		// returned view to the container itself.
		parent = inflater.inflate(R.layout.worker_scenery_fragment, container,
				false);
		
		// init has to run first, because initIndicator, setListener and the initial load all use
		// the gridView and other views it looks up.
		init();
		initIndicator();
		setListener();
		PostWorkerPictureUrl();
		return parent;

	}

	private void init() {
		btnGeneral = (Button) parent.findViewById(R.id.btn_General);
		rl_topId = (RelativeLayout) parent.findViewById(R.id.topId);
		gridView = (PullToRefreshGridView) parent
				.findViewById(R.id.worker_gridview);

		// Uses the adapter's item at the clicked position, so it relies on adapter having been set
		// by a successful load before the grid can show items.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				userId = adapter.getItem(position).getUserId();
				// Opens the detail screen only when the worker carries a userId, passed under the
				// "userId" extra.
				if (userId != null) {
					Intent intent = new Intent(getActivity(),
							WorkerInfoActivity.class);

					intent.putExtra("userId", userId);
					startActivity(intent);
				}

			}
		});

		etSercher = (EditText) parent.findViewById(R.id.et_sercher);
		tvsearch = (TextView) parent.findViewById(R.id.tv_search);
		rlSearch = (RelativeLayout) parent.findViewById(R.id.rl_search_t2);

		// OnRefreshListener2 gives separate callbacks for the header and footer pulls; both reload
		// the full worker list through PostWorkerPictureUrl.
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// 下拉刷新
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// After reloading, the spinner is stopped by PostWorkerPictureUrl's callbacks
				// calling onRefreshComplete.
				PostWorkerPictureUrl();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pulling up does not load a next page: it sends the same request as pull-down,
				// and the grid gets a new adapter holding the whole list.
				Log.e("TAG", "onPullUpToRefresh");
				// 上拉加载
				PostWorkerPictureUrl();
			}

		});

	}

	// 修改下拉刷新和上拉加载的提示文字
	private void initIndicator() {

		// The (true, false) arguments select only the header loading layout, so these labels apply
		// to pull-down alone.
		ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉即可刷新");
		startLabels.setRefreshingLabel("玩命加载中...");
		startLabels.setReleaseLabel("松开即可刷新");

		// The (false, true) arguments select only the footer loading layout used by pull-up.
		ILoadingLayout endLabels = gridView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多");
		endLabels.setRefreshingLabel("玩命加载中...");
		endLabels.setReleaseLabel("玩命加载中...");

	}

	/**
	 * The search field and the top bar also get this listener, but onClick has no case for their
	 * ids, so their clicks reach the default branch and do nothing.
	 */
	private void setListener() {
		btnGeneral.setOnClickListener(this);
		etSercher.setOnClickListener(this);
		tvsearch.setOnClickListener(this);
		rlSearch.setOnClickListener(this);
		rl_topId.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The type button starts a network fetch instead of opening the popup directly; the popup
		// appears only once that reply succeeds.
		switch (v.getId()) {
		case R.id.btn_General:
			PostWorkerPoPUrl();

			break;
		case R.id.tv_search:
		case R.id.rl_search_t2: // 搜索
			PostWorkerSearch();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示所有工种的弹窗列表
	 */
	private void showStytlePoPWindow() {
		// The popup and its adapter are built only on the first call. Later calls reuse them with
		// the data list taken from workerPoPgvResponse at that time.
		if (popbtnGeneral == null) {
			popbtnGeneral = new PopupWindow(getActivity(), null, 0, 0);
			View view = View.inflate(getActivity(),
					R.layout.stytle_menu_workerstyle, null);

			popbtnGeneral.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popbtnGeneral.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// Outside touchable lets touches beyond the popup reach it as ACTION_OUTSIDE events,
			// which the touch listener below uses to close it.
			popbtnGeneral.setOutsideTouchable(true);
			popbtnGeneral.setContentView(view);

			// 找到当前弹窗的控件
			GridView workerTypeGridView = (GridView) view.findViewById(R.id.gvworkerstyle);

			// Requires workerPoPgvResponse to be non-null; the only caller, PostWorkerPoPUrl,
			// calls this method only after assigning and checking that reply.
			workerPoPGVadapter = new WorkerPoPGVAdapter(getActivity(),
					workerPoPgvResponse.getData());
			workerTypeGridView.setAdapter(workerPoPGVadapter);

			workerPoPGVadapter.notifyDataSetChanged();
			workerTypeGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							System.out.println("========"
									+ workerPoPGVadapter.getItem(position)
											.getDictCode());
							// The chosen type code is stored in the field before GetWorkerStyle
							// runs, because that request reads dictCode from inside its Runnable.
							dictCode = workerPoPGVadapter.getItem(position)
									.getDictCode();

							if (popbtnGeneral != null) {
								popbtnGeneral.dismiss();
							}
							GetWorkerStyle();
							popbtnGeneral.dismiss();
						}
					});
			 // Returning true for ACTION_OUTSIDE consumes the tap that closed the popup; every
			 // other event returns false and goes on normally.
			 view.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							popbtnGeneral.dismiss();
							return true;
						}
						return false;
					}
				});
		}
		// Acts as a toggle: pressing the type button while the popup is open closes it, otherwise
		// it drops down under the top bar.
		if (popbtnGeneral.isShowing()) {
			Log.i("点击事件启动", "顶顶顶顶顶顶顶顶顶顶");
			// 弹窗正在显示时关闭弹窗
			popbtnGeneral.dismiss();
		} else {
			// Offsets of 0, 0 place the popup's top-left corner directly under rl_topId's
			// bottom-left corner.
			popbtnGeneral.showAsDropDown(rl_topId, 0, 0);
		}
	}

	// 选择工种获取当前工种下的所有工人信息
	private void GetWorkerStyle() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				Log.i("SSSSSSS", "执行");
				String url = Constans.BASEURL + Constans.WORKERSTYLE_SearcheWorkerType;

				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				// Sends the type code picked in the popup; the server returns the workers of that
				// type in the same WorkerStylePictureResponse shape as the full list.
				params.addBodyParameter("code", dictCode);
				HttpUtils utils = new HttpUtils();

				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								MyApp.showToast("网络请求失败，请确认网络状态后重试！");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {

								Log.i("发送", arg0.result);
								try {
									if (!TextUtils.isEmpty(arg0.result)) {
										wrkerstyleRespoonse = MyApp.gson
												.fromJson(arg0.result,
														WorkerStylePictureResponse.class);
										// A reply with any other code is dropped without a message
										// and leaves the grid as it was.
										if (wrkerstyleRespoonse.getCode()
												.equals(Constans.SUCCESSCODE)) {
											if (wrkerstyleRespoonse
													.getData() != null) {
												adapter = new WorkerGridViewAdapter(
														getActivity(),
														wrkerstyleRespoonse
																.getData());
												// Setting a new adapter swaps in the filtered list
												// in one step rather than changing the old adapter's
												// data.
												gridView.setAdapter(adapter);
											} else {
												MyApp.showToast(wrkerstyleRespoonse
														.getMsg());
											}
										}
									} else {
										MyApp.showToast("服务器内部错误，请稍后重试");
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});

	}

	// 获取所有工种列表
	private void PostWorkerPoPUrl() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.FIND_DICT_URL;

				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				// "gongzhong" is the parent dictionary code this endpoint uses to return the
				// worker-type entries listed in the popup.
				params.addBodyParameter("pCode", "gongzhong");
				HttpUtils utils = new HttpUtils();

				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								MyApp.showToast("网络请求失败，请确认网络状态后重试！");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {

								try {
									if (!TextUtils.isEmpty(arg0.result)) {
										workerPoPgvResponse = MyApp.gson
												.fromJson(
														arg0.result,
														WorkerStylePopPictureResponse.class);
										// On success the server's own message is shown as a toast,
										// and the popup then opens or closes through
										// showStytlePoPWindow.
										if (workerPoPgvResponse.getCode()
												.equals(Constans.SUCCESSCODE)) {
											Log.i("lll", arg0.result);
											MyApp.showToast(workerPoPgvResponse
													.getMsg());
											// getActivity is null once the fragment is detached,
											// and the popup cannot be inflated without a context,
											// so the popup step is skipped in that case.
											if (getActivity() != null) {
												showStytlePoPWindow();
											}
										}
									} else {
										MyApp.showToast("服务器内部错误，请稍后重试");
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});

	}

	// 搜索功能
	private void PostWorkerSearch() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.WORKERSTYLE_WorkerNAME;

				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				// The search text is read when the Runnable runs, not when the button was pressed;
				// an empty field is still sent as an empty name.
				params.addBodyParameter("name", etSercher.getText().toString());
				HttpUtils utils = new HttpUtils();

				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								MyApp.showToast("网络请求失败，请确认网络状态后重试！");

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {

								try {
									if (!TextUtils.isEmpty(arg0.result)) {
										wrkerstyleRespoonse = MyApp.gson
												.fromJson(arg0.result,
														WorkerStylePictureResponse.class);

										if (wrkerstyleRespoonse.getCode()
												.equals(Constans.SUCCESSCODE)) {
											if (wrkerstyleRespoonse
													.getData() != null) {
												adapter = new WorkerGridViewAdapter(
														getActivity(),
														wrkerstyleRespoonse
																.getData());
												gridView.setAdapter(adapter);
											} else {
												MyApp.showToast(wrkerstyleRespoonse
														.getMsg());
											}
										}
									} else {
										MyApp.showToast("服务器内部错误，请稍后重试");
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	private void PostWorkerPictureUrl() {

		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// Loads the full worker list with only the authToken header and no body
				// parameters; it runs on first display and on both pull gestures.
				String url = Constans.BASEURL + Constans.WORKERSTYLE_PHOTO;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// onRefreshComplete is called in both callbacks before anything
								// else, so the pull indicator stops even when the request fails or
								// parsing throws.
								gridView.onRefreshComplete();
								MyApp.showToast("数据加载失败，请检查您的网络在重试一次。");

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// A malformed reply raises JsonSyntaxException, which is only
								// printed, so the grid keeps its previous contents.
								gridView.onRefreshComplete();
								try {
									if (!TextUtils.isEmpty(arg0.result)) {
										wrkerstyleRespoonse = MyApp.gson
												.fromJson(arg0.result,
														WorkerStylePictureResponse.class);
										if (wrkerstyleRespoonse.getCode()
												.equals(Constans.SUCCESSCODE)) {
											if (wrkerstyleRespoonse.getData() != null) {
												// The adapter needs a context, so a reply that
												// arrives after the fragment has been detached is
												// dropped here.
												if (getActivity() != null) {
													adapter = new WorkerGridViewAdapter(
															getActivity(),
															wrkerstyleRespoonse
																	.getData());
													gridView.setAdapter(adapter);
												}
											} else {
												MyApp.showToast(wrkerstyleRespoonse
														.getMsg());
											}
										}
									} else {
										MyApp.showToast("服务器内部错误，请稍后重试");
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}

							}
						});
			}
		});

	}

	/**
	 * Builds a list of exactly twenty HashMaps with no entries in them.
	 */
	private List<HashMap<String, Object>> getData() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < 20; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			list.add(map);
		}
		return list;
	}
}
