/*
 * Shows the list of projects that have not started yet. onCreateView puts an adapter over mData,
 * and once the activity exists initData fetches the list from the server. A successful reply
 * refills mData and tells the adapter to redraw. Tapping a row opens the detail screen for that
 * row's id, and when that screen returns result code 4004 the list is fetched again.
 */
package com.wz.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.activity.DetailProjectUnStartActivity;
import com.wz.worker.adapter.ListViewProjectUnstartAdapter;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.ProjectUnStartBean;
import com.wz.worker.bean.UnStartProjectItem;
import com.wz.worker.constans.Constans;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FragmentUnStart_refresj extends Fragment implements AdapterView.OnItemClickListener
{
	/**
	 * 开刷新菜单选项
	 */
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;
	
	private  ListViewProjectUnstartAdapter mAdapter ;
	private PullToRefreshListView mPullRefreshListView;

	private LinkedList<String> mListItems;
	
	/**
	 * This is the list handed to the adapter in onCreateView; the success branch of initData
	 * clears and refills this same object rather than assigning a new list.
	 */
	private List<UnStartProjectItem>  mData = new ArrayList<UnStartProjectItem>();
	private ListView listview;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		//把布局找出来
		View view = inflater.inflate(R.layout.fragment_content_unstart_project, container, false);
		// The adapter and the click listener go on the inner ListView from getRefreshableView, so
		// the positions that reach onItemClick count the pull-to-refresh header row.
		ListView listview = ((PullToRefreshListView)view.findViewById(R.id.lv_content_mine_project)).getRefreshableView();
		mAdapter = new ListViewProjectUnstartAdapter(mData, getActivity());
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onCreateView has created mAdapter, which the success
		// callback calls.
		initData();
	}

	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		Intent intent = new Intent(getActivity(),DetailProjectUnStartActivity.class);
		// 列表带有下拉刷新头部，位置需减一
		intent.putExtra("id", mAdapter.getItem(position - 1).getId());
		 // 4004 is passed as the request code, while onActivityResult below compares the result
		 // code against 4004.
		 startActivityForResult(intent, 4004);
	}
	
	public void onActivityResult(int request,int result,Intent data){
			// Only the result code is checked; any other result leaves the list as it is.
			if(result == 4004){
				Toast.makeText(getActivity(),"处理删除订单之后的刷新操作",Toast.LENGTH_SHORT).show();
				initData();
			}
	}
	
	public void initData(){
		// A new thread is started on every call. HttpUtils.send returns before the reply arrives
		// and hands the reply to the callback below.
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
					final HttpUtils httpUtils = new HttpUtils();
					String	url = Constans.BASEURL + Constans.GOTO_START_WORK_URL;

					Log.d("url+authtoken", url);
					
					RequestParams params =new RequestParams();
					// The server identifies the user by the authToken header, read from MyApp at
					// the moment of sending; an empty token is sent as it is.
					params.addHeader("authToken", MyApp.authToken);
					
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
						@Override
						public void onFailure(HttpException error, String msg)
						{
							// A failure is only logged, so mData and the visible rows keep their
							// previous contents.
							Log.d("获取未施工列表数据失败", msg);
						}
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							String result = responseInfo.result;
							Log.d("result", result.toString());
							// An empty body skips parsing, so nothing on screen changes.
							if (!TextUtils.isEmpty(result) && result!= null)
							{
								Gson gson = new Gson();
								ProjectUnStartBean unStartBean = gson.fromJson(result, ProjectUnStartBean.class);
								String code = unStartBean.code;
								String msg = unStartBean.msg;
								Log.d("服务器返回数据", "code="+code+ " msg="+msg);
								 // The code string picks the outcome: each of the three error
								 // codes shows a toast with the server message, the success code
								 // refreshes the list, and any other code is ignored.
								 if(Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)){
									Log.d("9400", msg);
									Toast.makeText(MyApp.context, "9400 "+"客户端参数错误:"+msg, Toast.LENGTH_SHORT).show();
								}else if(Constans.SUCCESSCODE_SERVER_ERROR.equals(code)){
									Log.d("9500", msg);
									Toast.makeText(MyApp.context, " 9500 "+"服务器错误:"+msg, Toast.LENGTH_SHORT).show();
								}else if(Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)){
									Log.d("9410", msg);
									Toast.makeText(MyApp.context, "9410 "+"需要登录:"+msg, Toast.LENGTH_SHORT).show();
								}
								else if(Constans.SUCCESSCODE.equals(code)){
									Log.d("9200", msg);
									// Clearing before addAll makes each reload replace the rows
									// instead of appending a second copy of them.
									mData.clear();
									mData.addAll(unStartBean.data);
									//由适配器自己更新数据
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					});
			}
		}).start();
	
	}
}
