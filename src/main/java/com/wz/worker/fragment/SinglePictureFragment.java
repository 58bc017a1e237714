/*
 * Shows a pull-to-refresh grid of single design pictures that the server filters by three text
 * choices: style, space and local part. onCreateView wires the views, sets every filter to the
 * "unlimited" string and requests page 1. Each header button opens a popup that is built once, and
 * the popup's option buttons route back into onClick. onClick stores the chosen string, resets
 * currentPage to 1 and calls GetCoverPictures, which posts the request from a pool thread. A
 * page-1 response replaces the list and adapter; a later page appends and advances localpage,
 * which pull-up reads as the next page to fetch.
 */
package com.wz.worker.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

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
import com.wz.worker.activity.ImagePagerActivity;
import com.wz.worker.adapter.SinglePicturesGridViewAdapter;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.CoverPictureData;
import com.wz.worker.bean.CoverPictureResponse;
import com.wz.worker.bean.ItemPictureResponse;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.DialogUtil;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单幅效果图
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SinglePictureFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; init looks up every header button and the grid inside
	 * it.
	 */
	private View parent;
	private Button btn_stytle;// 风格
	private Button btn_house_type;// 空间
	private Button btn_acreage;// 局部
	private PullToRefreshGridView gridview;
	/**
	 * Every outcome of the request callback dismisses this dialog: failure, empty body, bad JSON,
	 * a non-success code, missing data and a loaded page.
	 */
	private Dialog loading_dialog;

	/**
	 * The three popups stay null until their header button is first pressed, and are then reused;
	 * onClick's dismiss chains test them for null.
	 */
	private PopupWindow popStytle;// 风格选择时出现
	private PopupWindow SpaceType;// 空间类型出现
	private PopupWindow LocalType;// 局部类型出现
	// 加载分页
	private int localpage=1;
	/**
	 * Page passed to the most recent request; pull-down and every filter change set it back to 1.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent to the server as numPerPage.
	 */
	private int numPerPage = 5;
	// 风格 空间 局部
	private String fenggeName;
	private String kongjianName;
	private String jubuName;

	// 保存单幅效果图返回信息
	private CoverPictureResponse singleresponse;
	private SinglePicturesGridViewAdapter adapter;
	/**
	 * Backs the adapter. A page-1 response clears and refills it, a later page appends to it, and
	 * item clicks index into it by grid position.
	 */
	private List<CoverPictureData> data;
	/**
	 * Cleared on every tap, so it holds only the tapped picture's address when passed to the
	 * pager.
	 */
	private ArrayList<String> url_list;   //传递过去浏览的图片的数据集合
	private ItemPictureResponse itemPictureResponse;


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns this view and does not add it to the
		// container itself.
		parent = inflater.inflate(R.layout.single_picture_fragment, container, false);
		// init must run first: initIndicator and setListener both use the gridview that init looks
		// up.
		init();
		initIndicator();
		setListener();
		// The three filters must be set before the first request, or null would be sent as each
		// filter value.
		fenggeName=getString(R.string.unlimited);
		kongjianName=getString(R.string.unlimited);
		jubuName=getString(R.string.unlimited);
		GetCoverPictures(currentPage, numPerPage, fenggeName,
				kongjianName, jubuName);
		// Created after the first request is queued; all the response paths in GetCoverPictures
		// dismiss it.
		loading_dialog=DialogUtil.createLoadingDialog(getActivity(), "玩命加载中...");
		return parent;
}
	/**
	 * 初始化组件
	 */
	private void init(){
		btn_stytle = (Button) parent.findViewById(R.id.btn_stytle);
		btn_house_type = (Button) parent
				.findViewById(R.id.btn_house_type);
		btn_acreage = (Button) parent.findViewById(R.id.btn_acreage);
		gridview=(PullToRefreshGridView) parent.findViewById(R.id.gridview);
		// Both lists are created once here, and the click listener and response callback then
		// reuse them rather than replacing them.
		url_list=new ArrayList<String>();
		data =new ArrayList<CoverPictureData>();
	}
	/**
	 * 初始化组件监听事件
	 */
	private void setListener() {
		btn_stytle.setOnClickListener(this);
		btn_house_type.setOnClickListener(this);
		btn_acreage.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// 点击item跳转到大图浏览界面
				url_list.clear();
				// data is assigned only in init, so this test passes once the fragment is created;
				// the grid position is then used directly as the list index.
				if (data!=null) {
					// The cover name is sent as the pager's caption, and the photo address becomes
					// the only element of url_list.
					String content= data.get(position).getCoverName();
				    url_list.add(data.get(position).getPhotoAddress());
					imageBrower(position , url_list,content);
					Log.i("position", position+content);
				}
			}
		});
		// PullToRefresh刷新监听
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// 更新上次下拉时间
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_TIME);
				// The header shows when the last pull-down happened: today's date and time in
				// abbreviated form.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down starts again from page 1; on success the page-1 branch clears data and
				// makes a new adapter.
				localpage=1;
				currentPage =localpage;			
				GetCoverPictures(currentPage, numPerPage, fenggeName,
						kongjianName, jubuName);		
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// Asks for localpage. Because localpage moves only when rows arrive, a failed or
				// empty load makes the next pull-up ask for the same page again.
				currentPage = localpage;	
				GetCoverPictures(currentPage, numPerPage, fenggeName,
						kongjianName, jubuName);
				Log.i("加载更多", localpage+"");
			}
		});
	}
	/*
	 * PullToRefreshGridView 一些风格化设置
	 */
	private void initIndicator() {
		// 设置下拉刷新文本
		ILoadingLayout startLabels = gridview
				.getLoadingLayoutProxy(true, false);
		// The (true, false) proxy covers only the pull-down header; the labels set further down
		// use (false, true) for the pull-up footer.
		startLabels.setPullLabel("下拉即可刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("玩命加载中...");// 刷新时
		startLabels.setReleaseLabel("松开即可刷新");// 下来达到一定距离时，显示的提示

		// 设置上拉刷新文本
		ILoadingLayout endLabels = gridview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("玩命加载中...");// 刷新时
		endLabels.setReleaseLabel("玩命加载中...");// 上拉达到一定距离时，显示的提示
	}

	@Override
	public void onClick(View v) {
		// One handler serves the three header buttons and every popup option, because each popup
		// registers this fragment as its options' listener.
		switch (v.getId()) {
		// 风格
		case R.id.btn_stytle:
			// Before showing the style popup, the chain dismisses whichever other popups exist.
			// The style popup itself toggles, so the branch decides the result: if only popStytle
			// exists, it is dismissed first and therefore reopens; in the other branches an open
			// style popup is closed by the toggle.
			if (SpaceType != null && LocalType != null) {
				SpaceType.dismiss();
				LocalType.dismiss();
				showStytlePopWindow();
			} else if (SpaceType != null) {
				SpaceType.dismiss();
				showStytlePopWindow();
			} else if (LocalType != null) {
				LocalType.dismiss();
				showStytlePopWindow();
			} else if (popStytle != null) {
				popStytle.dismiss();
				showStytlePopWindow();

			} else {
				showStytlePopWindow();
			}
			break;
		// 空间
		case R.id.btn_house_type:
			// Same chain for the space popup: when the other two popups are null and SpaceType
			// exists, it is dismissed and reopened; otherwise showSpaceTypePopWindow toggles it.
			if (popStytle != null && LocalType != null) {
				popStytle.dismiss();
				LocalType.dismiss();
				showSpaceTypePopWindow();
			} else if (popStytle != null) {
				popStytle.dismiss();
				showSpaceTypePopWindow();
			} else if (LocalType != null) {
				LocalType.dismiss();
				showSpaceTypePopWindow();
			} else if (SpaceType != null) {
				SpaceType.dismiss();
				showSpaceTypePopWindow();
			} else {
				showSpaceTypePopWindow();
			}
			break;
		// 局部
		case R.id.btn_acreage:
			// Same chain for the local-part popup, with LocalType dismissed and reopened only when
			// popStytle and SpaceType are both null.
			if (popStytle != null && SpaceType != null) {
				popStytle.dismiss();
				SpaceType.dismiss();
				showLocalTypePopWindow();
			} else if (popStytle != null) {
				popStytle.dismiss();
				showLocalTypePopWindow();
			} else if (SpaceType != null) {
				SpaceType.dismiss();
				showLocalTypePopWindow();
			} else if (LocalType != null) {
				LocalType.dismiss();
				showLocalTypePopWindow();
			} else {
				showLocalTypePopWindow();
			}
			break;

		// 局部类型

		case R.id.btn_local_unlimited:
			LocalType.dismiss();
			jubuName=getString(R.string.unlimited);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_setting_wall:
			LocalType.dismiss();
			jubuName=getString(R.string.setting_wall);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_condole_top:
			LocalType.dismiss();
			jubuName=getString(R.string.condole_top);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_shoses_ark:
			LocalType.dismiss();
			jubuName=getString(R.string.shoses_ark);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_the_bar:
			LocalType.dismiss();
			jubuName= getString(R.string.the_bar);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_couch_rice:
			LocalType.dismiss();
			jubuName=getString(R.string.couch_rice);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_book_ark:
			LocalType.dismiss();
			jubuName=getString(R.string.book_ark);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_photo_wall:
			LocalType.dismiss();
			jubuName=getString(R.string.photo_wall);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_clothes_ark:
			LocalType.dismiss();
			jubuName=getString(R.string.clothes_ark);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		// 空间类型
		case R.id.btn_space_unlimited:
			SpaceType.dismiss();
			kongjianName=getString(R.string.unlimited);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_living_room:
			SpaceType.dismiss();
			kongjianName=getString(R.string.living_room);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_dining_room:// 餐厅
			SpaceType.dismiss();
			kongjianName=getString(R.string.dining_room);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_bedroom:
			SpaceType.dismiss();
			kongjianName=getString(R.string.bedroom);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_toilet:
			SpaceType.dismiss();
			kongjianName=getString(R.string.toilet);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_cookhouse:// 厨房
			SpaceType.dismiss();
			kongjianName=getString(R.string.cookhouse);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_child_room:
			SpaceType.dismiss();
			kongjianName=getString(R.string.child_room);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures(currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_porch_room:
			SpaceType.dismiss();
			kongjianName=getString(R.string.porch_room);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_balcony:
			SpaceType.dismiss();
			kongjianName=getString(R.string.balcony);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		// Style options follow the same steps, changing only fenggeName and closing popStytle.
		case R.id.btn_unlimited:
			popStytle.dismiss();
			fenggeName=getString(R.string.unlimited);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_simple:
			popStytle.dismiss();
			fenggeName=getString(R.string.simple);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_european_style:
			popStytle.dismiss();
			fenggeName =getString(R.string.european_style);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_countryside:
			popStytle.dismiss();
			fenggeName =getString(R.string.countryside);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_chinese_style:
			popStytle.dismiss();
			fenggeName =getString(R.string.chinese_style);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures(currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_mediterranean_sea:
			popStytle.dismiss();
			fenggeName=getString(R.string.mediterranean_sea);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_mashup:
			popStytle.dismiss();
			fenggeName=getString(R.string.mashup);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_japanese_style:
			popStytle.dismiss();
			fenggeName =getString(R.string.japanese_style);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		case R.id.btn_now:
			popStytle.dismiss();
			fenggeName =getString(R.string.now);
			currentPage = 1;
			// 获取单幅效果图列表
			GetCoverPictures( currentPage, numPerPage, fenggeName,
					kongjianName, jubuName);
			break;
		}
	}
	/*
	 * 查看某张单幅图的大图
	 */
	protected void imageBrower(int position,
			ArrayList<String> urls,String content) {
		// Sends the address list, the tapped grid position and the caption under the keys
		// image_urls, image_index and content.
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("content", content);
		startActivity(intent);

	}
	
	/**
	 * 获取单幅效果图列表
	 * 
	 * @param currentPage
	 *            当前页
	 * @param numPerPage
	 *            每页的数量
	 * @param fenggeName
	 *            风格
	 * @param kongjianName
	 *            空间类型
	 * @param jubuName
	 *           局部类型
	 */
	private void GetCoverPictures(final int currentPage, final int numPerPage,
			final String fenggeName, final String kongjianName,
			final String jubuName) {
		// The parameters are final and shadow the fields, so the callback sees the page this
		// request asked for, not the field's later value. Example: a page-1 request still takes
		// the page-1 branch even if currentPage has since changed.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// 提交的数据
				RequestParams params = new RequestParams();
				// Each request carries MyApp.authToken as a header; the numbers are sent as
				// decimal strings.
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("currentPage", currentPage + "");
				params.addBodyParameter("numPerPage", numPerPage + "");
				params.addBodyParameter("fenggeName", fenggeName);
				params.addBodyParameter("kongjianName", kongjianName);
				params.addBodyParameter("jubuName", jubuName);
				HttpUtils Http = new HttpUtils();

				// Posts to Constans.BASEURL plus SINGLE_PICTRUES; every UI change happens in the
				// two callbacks, not in this runnable.
				Http.send(HttpRequest.HttpMethod.POST,
						Constans.BASEURL + Constans.SINGLE_PICTRUES, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception,
									String msg) {
								// On a network failure the page counters are left as they were, so
								// the next pull repeats the same page.
								loading_dialog.dismiss();
								gridview.onRefreshComplete();
								MyApp.showToast("加载数据失败，请检查网络稍后重试！");

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Log.i("风格、户型、面积", fenggeName + kongjianName + jubuName);
									Log.i("套图的返回值", responseInfo.result);
									// An empty body takes the bottom branch: the dialog and
									// refresh end, and a generic failure toast is shown.
									if (!TextUtils.isEmpty(responseInfo.result)) {
										singleresponse = MyApp.gson.fromJson(responseInfo.result, CoverPictureResponse.class);
										// The response counts as successful only when its code
										// equals Constans.SUCCESSCODE; any other code shows the
										// server's msg.
										if (singleresponse.getCode().equals(Constans.SUCCESSCODE)) {
											gridview.setVisibility(View.VISIBLE);
											if (singleresponse.getData() != null) {
												if (singleresponse.getData().getRows() != null) {
													// Page 1 replaces everything: localpage becomes 2,
													// the list is refilled and a new adapter is set.
													// Example: 5 rows arrive, so the grid shows those 5.
													if (currentPage == 1) {
														// 第一页加载完成后，下一次上拉加载第二页
														localpage = currentPage + 1;
														data.clear();
														data.addAll(singleresponse.getData().getRows());
														adapter = new SinglePicturesGridViewAdapter(getActivity(), data);
														gridview.setAdapter(adapter);
														gridview.onRefreshComplete();
														Log.i("成功刷新时localpage",localpage+"");
													} else {
														// A later page appends: requesting page 2 with
														// localpage 2 leaves it at 3 and adds that page's
														// rows to the end of the list.
														localpage+=1;
														data.addAll(singleresponse.getData().getRows());
														adapter.notifyDataSetChanged();
														gridview.onRefreshComplete();
														Log.i("加载更多时localpage",localpage+"");
													}
												}
												// When data exists but its rows are null, nothing is
												// added and localpage is left as it was.
												loading_dialog.dismiss();
											} else {
												loading_dialog.dismiss();
												// data is never reassigned after init, so this
												// branch turns on currentPage. On page 1 the grid is
												// hidden and the server message shown; on later
												// pages the loaded pictures stay visible.
												if ((data != null) && (currentPage == 1)) {
													Log.i("没有更多数据localpage",localpage+"");
													if (adapter != null) adapter.notifyDataSetChanged();
													gridview.onRefreshComplete();
													gridview.setVisibility(View.GONE);
													MyApp.showToast(singleresponse	.getMsg());
												} else {
													adapter.notifyDataSetChanged();
													MyApp.showToast(singleresponse.getMsg());
													gridview.onRefreshComplete();
												}
											}
										} else {
											loading_dialog.dismiss();
											gridview.onRefreshComplete();
											MyApp.showToast(singleresponse.getMsg());
										}
									} else {
										loading_dialog.dismiss();
										gridview.onRefreshComplete();
										MyApp.showToast("获取数据失败请稍后重试！");
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
									loading_dialog.dismiss();
									gridview.onRefreshComplete();
									MyApp.showToast("获取数据失败请稍后重试！");
								}
							}
						});
			}
		});
	}


	@SuppressLint("NewApi")
	private void showStytlePopWindow() {
		// Built on first use: full width, wrap-content height and touchable outside. The
		// four-argument constructor is an API 11 call, which is why NewApi is suppressed here.
		if (popStytle == null) {
			popStytle = new PopupWindow(getActivity(), null, 0, 0);
			View view = View.inflate(getActivity(), R.layout.stytle_menu_info, null);
			popStytle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popStytle.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popStytle.setOutsideTouchable(true);
			popStytle.setContentView(view);
			popStytle.setOutsideTouchable(true);

			// Each style option routes to onClick, which identifies the option by its view id.
			view.findViewById(R.id.btn_unlimited).setOnClickListener(this);
			view.findViewById(R.id.btn_simple).setOnClickListener(this);
			view.findViewById(R.id.btn_european_style).setOnClickListener(this);
			view.findViewById(R.id.btn_countryside).setOnClickListener(this);
			view.findViewById(R.id.btn_chinese_style).setOnClickListener(this);
			view.findViewById(R.id.btn_mediterranean_sea).setOnClickListener(
					this);
			view.findViewById(R.id.btn_mashup).setOnClickListener(this);
			view.findViewById(R.id.btn_japanese_style).setOnClickListener(this);
			view.findViewById(R.id.btn_now).setOnClickListener(this);
		}

		// Toggles the popup: a second press closes it, and a closed popup drops down directly
		// under btn_stytle.
		if (popStytle.isShowing()) {
			popStytle.dismiss();
		} else {
			popStytle.showAsDropDown(btn_stytle, 0, 0);
		}
	}

	@SuppressLint("NewApi")
	private void showSpaceTypePopWindow() {
		// Built once in the same way from space_menu_info, and its nine options also route to
		// onClick.
		if (SpaceType == null) {
			SpaceType = new PopupWindow(getActivity(), null, 0, 0);
			View view = View.inflate(getActivity(), R.layout.space_menu_info, null);
			SpaceType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			SpaceType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			SpaceType.setOutsideTouchable(true);
			SpaceType.setContentView(view);
			SpaceType.setOutsideTouchable(true);

			view.findViewById(R.id.btn_space_unlimited).setOnClickListener(this);
			view.findViewById(R.id.btn_living_room).setOnClickListener(this);
			view.findViewById(R.id.btn_dining_room).setOnClickListener(this);
			view.findViewById(R.id.btn_bedroom).setOnClickListener(this);
			view.findViewById(R.id.btn_toilet).setOnClickListener(this);
			view.findViewById(R.id.btn_cookhouse).setOnClickListener(this);
			view.findViewById(R.id.btn_child_room).setOnClickListener(this);
			view.findViewById(R.id.btn_porch_room).setOnClickListener(this);
			view.findViewById(R.id.btn_balcony).setOnClickListener(this);
		}
		// Toggles the popup, anchored under btn_house_type.
		if (SpaceType.isShowing()) {
			SpaceType.dismiss();
		} else {
			SpaceType.showAsDropDown(btn_house_type, 0, 0);
		}
	}

	@SuppressLint("NewApi")
	private void showLocalTypePopWindow() {
		// Built once from local_menu_info with the same settings, and its nine options route to
		// onClick.
		if (LocalType == null) {
			LocalType = new PopupWindow(getActivity(), null, 0, 0);
			View view = View.inflate(getActivity(), R.layout.local_menu_info, null);
			LocalType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			LocalType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			LocalType.setOutsideTouchable(true);
			LocalType.setContentView(view);
			LocalType.setOutsideTouchable(true);

			view.findViewById(R.id.btn_local_unlimited).setOnClickListener(this);
			view.findViewById(R.id.btn_setting_wall).setOnClickListener(this);
			view.findViewById(R.id.btn_condole_top).setOnClickListener(this);
			view.findViewById(R.id.btn_shoses_ark).setOnClickListener(this);
			view.findViewById(R.id.btn_the_bar).setOnClickListener(this);
			view.findViewById(R.id.btn_couch_rice).setOnClickListener(this);
			view.findViewById(R.id.btn_book_ark).setOnClickListener(this);
			view.findViewById(R.id.btn_photo_wall).setOnClickListener(this);
			view.findViewById(R.id.btn_clothes_ark).setOnClickListener(this);
		}
		// Toggles the popup, anchored under btn_acreage.
		if (LocalType.isShowing()) {
			LocalType.dismiss();
		} else {
			LocalType.showAsDropDown(btn_acreage, 0, 0);
		}
	}

	/**
	 * Returns a new list of 20 empty HashMaps on each call.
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
