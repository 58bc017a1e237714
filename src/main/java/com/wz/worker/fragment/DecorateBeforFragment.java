/*
 * Shows a paged, pull-to-refresh list of knowledge items requested with tagCode 0, dismissing a
 * loading dialog at the end of every list request, and opens a detail screen for a tapped item.
 * onCreateView wires the list in init, creates the dialog, then requests page 1. Pull-down reloads
 * page 1 and replaces the items, while pull-up requests page localpage and appends. localpage
 * rises by one per successful list load, so it names the next page. A tap stores the item id,
 * which getItemUrl posts before starting DecorateKnowledgeInfoActivity with the returned article
 * address.
 */
package com.wz.worker.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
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
import com.wz.worker.utils.DialogUtil;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 装修前的知识
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DecorateBeforFragment extends Fragment{
	
	/**
	 * Inflated root that init searches for the list; it is assigned first in onCreateView.
	 */
	private View parent;
	
	private PullToRefreshListView listview;
	
	/**
	 * Wraps mData. Page-1 loads swap in a new instance over the same list, while load-more calls
	 * notifyDataSetChanged on the current one.
	 */
	private DecorateBeforListViewAdapter adapter;
	//记录当前页
	private int localpage = 1;
	//页码
	private int currentPage = 1;
	//每页多少条
	private int numPerPage = 5;
	//返回数据
	private DecorateKnowledeResponse response ;
	//数据
	private List<DecorateKnowledeData> mData ;
	/**
	 * Every outcome of DecorateList, failure or success, dismisses this dialog, while detail
	 * requests leave it alone.
	 */
	private Dialog loading_dialog;
	//知识id
	private String id;
	//跳转到详情返回html网址
	private DecorateKnowledgeItemResponse itemresponse;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.decorate_befor_fragment, container, false);
		init();
		// Must be assigned before DecorateList runs, since each of its callbacks calls dismiss on
		// this dialog.
		loading_dialog = DialogUtil.createLoadingDialog(getActivity(), "正在加载");
		DecorateList(currentPage, numPerPage);
		setListener();
		return parent;
	}

	private void init() {
		listview = (PullToRefreshListView) parent.findViewById(R.id.pull_refresh_list);
		mData = new ArrayList<DecorateKnowledeData>();
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new DecorateBeforListViewAdapter(getActivity(), mData);
		listview.setAdapter(adapter);
		//设置item点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions are read one lower when indexing mData: tapping position 3 selects the
				// item at index 2.
				if (mData!=null) {
					//获取item id
					id = mData.get(arg2 - 1).getId();
					// The id travels to getItemUrl through the field, not as an argument.
					getItemUrl();
				}
			}
		});
		//设置刷新
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				//设置当前页为1
				localpage = 1;
				// Both counters at 1 send the next success down the replace branch, which then
				// leaves localpage at 2.
				currentPage = 1;
				//请求数据
				DecorateList(currentPage, numPerPage);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				// Reuses localpage as the page to request. For example, after pages 1 and 2 have
				// loaded it is 3.
				currentPage = localpage;
				DecorateList(currentPage, numPerPage);
			}
		});
	}
	//获取跳转到详情需要的html 
	protected void getItemUrl() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.ITEM_INFO;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("id", id);
				HttpUtils httputils = new HttpUtils();
				httputils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,String arg1) {
								//加载出错提示消息用户
								MyApp.showToast("加载数据失败，请检查网络稍后重试！");
							}
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									Log.i("装修前知识", arg0.result);
									// An empty body shows the last detail message still held in
									// itemresponse, if any, then the generic failure text.
									if (!TextUtils.isEmpty(arg0.result)) {
										//解析json数据
										itemresponse = MyApp.gson.fromJson(arg0.result,DecorateKnowledgeItemResponse.class);
										// Starts the detail screen only when data is present and
										// getActivity is not null, which guards against a detached
										// fragment.
										if (itemresponse.getData() != null && getActivity() != null) DecorateKnowledgeInfoActivity.actionstart(getActivity(), itemresponse.getData().getArticleAddress());
										MyApp.showToast(itemresponse.getMsg());
									}else {
										//空结果时可能还没有上一次的详情
										if (itemresponse != null) {
											MyApp.showToast(itemresponse.getMsg());
										}
										MyApp.showToast("获取数据失败请稍后重试！");
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	private void setListener() {
		
	}

	private List<HashMap<String, Object>> getData() {

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<20;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			list.add(map);
		}
		return list;
	}

	/**
	 * The parameters shadow the fields, so each callback tests the page number this request sent,
	 * even if a later pull changed the field.
	 */
	private void DecorateList(final int currentPage, final int numPerPage) {
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = Constans.BASEURL + Constans.DECORATER_LIST;
				RequestParams params = new RequestParams();
				params.addHeader("authToken", MyApp.authToken);
				params.addBodyParameter("currentPage", currentPage+"");
				params.addBodyParameter("numPerPage", numPerPage+"");
				params.addBodyParameter("tagCode", "0");//装修前 0，装修后 2
				HttpUtils httputils = new HttpUtils();
				httputils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,String arg1) {
						// Failure dismisses the dialog and ends the refresh without touching
						// localpage, so a retry asks for the same page.
						loading_dialog.dismiss();
						listview.onRefreshComplete();
						//加载出错提示消息用户
						MyApp.showToast("加载数据失败，请检查网络稍后重试！");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Log.i("装修前知识", arg0.result);
							if (!TextUtils.isEmpty(arg0.result)) {
								//解析json数据
								response = MyApp.gson.fromJson(arg0.result,DecorateKnowledeResponse.class);
								// Only a code equal to SUCCESSCODE changes mData; any other code
								// toasts the server message.
								if (response.getCode().equals(Constans.SUCCESSCODE)) {
									//当前在第一页
									if (currentPage == 1) {
										// Page 1: localpage goes from 1 to 2, and mData is cleared
										// before this page is added.
										localpage ++;
										//清空data中的数据
										mData.clear();
										//向data中添加数据
										mData.addAll(response.getData());
										Log.i("mdata", "" + mData);
										//更新适配器
										adapter = new DecorateBeforListViewAdapter(getActivity(), mData);
										listview.setAdapter(adapter);
										listview.onRefreshComplete();
										Log.i("成功刷新时localpage", localpage+"");
									}else {//加载更多
										// Next pages: a request for page 2 moves localpage to 3
										// and appends the new items.
										localpage ++;
										mData.addAll(response.getData());
										adapter.notifyDataSetChanged();
										listview.onRefreshComplete();
										Log.i("加载更多时localpage", localpage+"");
									}
									loading_dialog.dismiss();
								}else {
									MyApp.showToast(response.getMsg());
									loading_dialog.dismiss();
									listview.onRefreshComplete();
								}
							}else {
								loading_dialog.dismiss();
								listview.onRefreshComplete();
								MyApp.showToast("获取数据失败请稍后重试！");
							}
						} catch (JsonSyntaxException e) {
							// Unparseable JSON is handled like an empty body: the dialog is
							// closed, the refresh is ended and the failure text is shown.
							e.printStackTrace();
							loading_dialog.dismiss();
							listview.onRefreshComplete();
							MyApp.showToast("获取数据失败请稍后重试！");
						}
					}
				});
			}
		});
	}
}
