/*
 * Shows a paged, pull-to-refresh list of decoration knowledge articles and opens an article's
 * detail page when a row is tapped. onCreateView inflates the layout, init wires up the list,
 * adapter and listeners, and DecorateList then fetches page 1. DecorateList posts the page request
 * from a pooled thread. Its callback replaces mData for page 1 or appends to it for later pages,
 * and advances localpage, which pull-up uses as the next page to ask for. A tap stores the item's
 * id in a field, and getItemUrl posts that id to fetch the article address before starting the
 * detail activity.
 */
package com.wz.worker.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.activity.DecorateKnowledgeInfoActivity;
import com.wz.worker.adapter.DecorateBeforListViewAdapter;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.DecorateKnowledeData;
import com.wz.worker.bean.DecorateKnowledeResponse;
import com.wz.worker.bean.DecorateKnowledgeItemResponse;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DecorateNowFragment extends Fragment {

	private View parent;
	private PullToRefreshListView listview;
	private List<DecorateKnowledeData> mData;
	private DecorateBeforListViewAdapter adapter;
	
	private DecorateKnowledeResponse response;
	private DecorateKnowledgeItemResponse itemresponse;
	/**
	 * Next page to request on pull-up: it starts at 1, becomes 2 after page 1 loads, and rises by
	 * one with each successful load.
	 */
	private int localpage = 1;
	/**
	 * Page of the most recent list request: reset to 1 on pull-down and copied from localpage on
	 * pull-up.
	 */
	private int currentPage = 1;
	private int numPerPage = 5;
	/**
	 * Id of the last tapped item, read by the pooled task in getItemUrl when it runs.
	 */
	private String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.decorate_now_fragment, container,
				false);
		init();
		// Loads page 1 at once so the list fills without the user pulling.
		DecorateList(currentPage, numPerPage);
		return parent;
	}

	private void init() {
		listview = (PullToRefreshListView) parent
				.findViewById(R.id.pull_refresh_list);
		mData = new ArrayList<DecorateKnowledeData>();
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page; the OnRefreshListener2 below handles both.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new DecorateBeforListViewAdapter(getActivity(), mData);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mData!=null){
				// The clicked position counts one leading row before the data, so position 1 maps
				// to mData index 0.
				DecorateNowFragment.this.id=mData.get(position - 1).getId();
				getItemUrl();
				}

			}
		});

		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// Resetting localpage as well means the next pull-up after this reload asks for
				// page 2 once page 1 succeeds.
				localpage = 1;
				currentPage = 1;
				DecorateList(currentPage, numPerPage);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// Example: after page 1 loads, localpage is 2, so this requests page 2; when that
				// succeeds, localpage becomes 3.
				currentPage= localpage;
				DecorateList(currentPage, numPerPage);
			
			}
		});
	}

	/**
	 * The parameters shadow the fields of the same name, and the callback tests the value passed
	 * in, not the field, to choose between replacing and appending.
	 */
	private void DecorateList(final int currentPage, final int numPerPage) {

		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {

				String url = Constans.BASEURL + Constans.DECORATER_LIST;

				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("currentPage", currentPage + "");
				params.addBodyParameter("numPerPage", numPerPage + "");
				// Every list request sends tagCode "1" together with the paging values.
				params.addBodyParameter("tagCode", "1");

				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Log.i("装修中知识", responseInfo.result);

									if (!TextUtils.isEmpty(responseInfo.result)) {
										response = MyApp.gson.fromJson(
												responseInfo.result,
												DecorateKnowledeResponse.class);

										if (response.getCode().equals(Constans.SUCCESSCODE)) {
											
											
											// Page 1 replaces the list contents and installs a
											// fresh adapter over the same mData list; later pages
											// append and notify the existing adapter.
											if (currentPage==1) {
												
												// localpage advances only on a success code, so a
												// page that fails is requested again on the next
												// pull-up.
												localpage++;
												mData.clear();
												mData.addAll(response.getData());
												Log.i("mdata", ""+String.valueOf(mData));
												adapter = new DecorateBeforListViewAdapter(
														getActivity(),
														mData);

												listview.setAdapter(adapter);
												listview.onRefreshComplete();
												Log.i("成功刷新时localpage",""+ localpage);

												
											} else {
												localpage++;
												mData.addAll(response.getData());
												adapter.notifyDataSetChanged();
												listview.onRefreshComplete();
												Log.i("加载更多时localpage",""+ localpage);

											}

											
										} else {
											// A non-success code shows the server's message and
											// still ends the refresh indicator so the list can be
											// pulled again.
											MyApp.showToast(response.getMsg());
											listview.onRefreshComplete();
										}
									} else {
										MyApp.showToast("获取数据失败请稍后重试！");
										listview.onRefreshComplete();
									}
								} catch (JsonSyntaxException e) {
									// A malformed body is handled like an empty one: the refresh
									// ends and the generic retry message is shown.
									e.printStackTrace();
									listview.onRefreshComplete();
									MyApp.showToast("获取数据失败请稍后重试！");
								}

							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// A network failure leaves localpage unchanged, so the same page
								// is retried on the next pull-up.
								listview.onRefreshComplete();
								MyApp.showToast("加载数据失败，请检查网络稍后重试！");

							}
						});

			}

		});

	}
	
	/**
	 * Sends the id stored by the last tap and, on success, opens the article whose address the
	 * server returns.
	 */
	protected void getItemUrl() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.ITEM_INFO;
				
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", id);
				
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									Log.i("装修中知识详情", responseInfo.result);

									if (!TextUtils.isEmpty(responseInfo.result)) {
										itemresponse = MyApp.gson.fromJson(
												responseInfo.result,
												DecorateKnowledgeItemResponse.class);
										
										// The detail screen opens only when the response has data
										// and the fragment is still attached to an activity; the
										// server message is shown either way.
										if (itemresponse.getData() != null && getActivity() != null) DecorateKnowledgeInfoActivity.actionstart(getActivity(), itemresponse.getData().getArticleAddress());
										MyApp.showToast(itemresponse.getMsg());
										
									} else {
										// no response has been parsed yet on the first request
										if (itemresponse != null) {
											// itemresponse keeps the previously parsed detail
											// response, so an empty body first repeats that
											// earlier message.
											MyApp.showToast(itemresponse.getMsg());
										}
										MyApp.showToast("获取数据失败请稍后重试！");

									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}

							}
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								MyApp.showToast("加载数据失败，请检查网络稍后重试！");

							}
						});
				
			}
		});
		
	}

	/**
	 * Returns a list of 20 empty maps.
	 */
	private List<HashMap<String, Object>> getData() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < 20; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			data.add(map);
		}

		return data;
	}

}
