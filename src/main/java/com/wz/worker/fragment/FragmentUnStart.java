/*
 * Lists the user's projects that have not started yet and opens a project's detail screen when a
 * row is tapped. initData posts the list request from a pooled thread; it runs when the activity
 * is created, on pull-to-refresh, and when a result code of 4004 comes back. On a success code the
 * callback points mData at the parsed list and notifies ContentAdapter, which reads mData on every
 * call. The three error codes show a toast instead. Each error branch and the success branch also
 * call onRefreshComplete to stop the pull indicator. Page start and end are reported to Umeng
 * analytics on resume and pause.
 */
package com.wz.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.wz.worker.R;
import com.wz.worker.activity.DetailProjectUnStartActivity;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.ProjectUnStartBean;
import com.wz.worker.bean.UnStartProjectItem;
import com.wz.worker.constans.Constans;
import com.wz.worker.utils.StringUtils;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FragmentUnStart extends Fragment implements AdapterView.OnItemClickListener {


	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;

	private PullToRefreshListView mPullRefreshListView;
	private ContentAdapter mAdapter;
	/**
	 * Starts as an empty list, so getCount returns 0 before the first response; a success replaces
	 * this reference rather than refilling it.
	 */
	private List<UnStartProjectItem> mData = new ArrayList<UnStartProjectItem>();
	private LinkedList<String> mListItems;
	/**
	 * Holds the worker count of whichever row getView bound most recently.
	 */
	private String numbersOfWorker = "";
	private String tag;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * Only logs the size of the given list; the displayed mData stays as it is.
	 */
	public void setData(List<UnStartProjectItem> data) {
		System.out.println(data.size() + " 未施工fragment============");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content_unstart_project,
				container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_content_mine_project);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Builds an abbreviated date and time for the current moment, which is
						// shown as the last-updated text.
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// Do work to refresh the list here.
						initData();
					}
				});

		// Add an end-of-list listener
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Only shows a toast when the last row becomes visible; no further data is
						// loaded.
						Toast.makeText(getActivity(), "End of List!",
								Toast.LENGTH_SHORT).show();
					}
				});

		ListView lv = mPullRefreshListView.getRefreshableView();
		mAdapter = new ContentAdapter();
		lv.setAdapter(mAdapter);
		// The fragment itself handles row taps; see onItemClick.
		lv.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(getActivity(),
				DetailProjectUnStartActivity.class);
		// The tapped position counts one leading row before the data, so position 1 reads adapter
		// item 0; both extras come from that same item.
		intent.putExtra("id", mAdapter.getItem(position - 1).getId());
		intent.putExtra("numbersOfWorker",
				mAdapter.getItem(position - 1).getWorkerCount());
		// 4004 is the request code here and also the result code that onActivityResult waits for.
		startActivityForResult(intent, 4004);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This checks resultCode, not requestCode, so the list reloads only when the detail screen
		// returns result code 4004.
		if (resultCode == 4004) {
			Toast.makeText(getActivity(), "4004", Toast.LENGTH_SHORT).show();
			initData();
		}

	}

	/**
	 * Sends only the auth header, with no paging parameters, and replaces the whole list with the
	 * reply.
	 */
	public void initData() {
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				String url = Constans.BASEURL + Constans.GOTO_START_WORK_URL;
				Log.d("url+authtoken", url);
				RequestParams params = new RequestParams();

				params.addHeader("authToken", MyApp.authToken);

				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Log.d("获取未施工列表数据失败", arg1);
								MyApp.showToast("加载数据失败，请检查网络稍后重试！");
								mPullRefreshListView.onRefreshComplete();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> arg0) {
								String result = arg0.result;
								Log.d("result", result.toString());
								// An empty body returns before parsing, without calling
								// onRefreshComplete.
								if (TextUtils.isEmpty(result) || result == null) {
									// 服务器返回数据出现问题
									return;
								}
								Gson gson = new Gson();
								ProjectUnStartBean unStartBean = gson.fromJson(
										result, ProjectUnStartBean.class);
								String code = unStartBean.code;
								String msg = unStartBean.msg;
								Log.d("服务器返回数据", "code=" + code
										+ " msg=" + msg);
								// The constants sit on the left, so a null code matches no branch;
								// a code that matches none of the four changes nothing and leaves
								// the refresh running.
								if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
									Log.d("9400", msg);
									Toast.makeText(MyApp.context, "9400 客户端参数错误:" + msg, Toast.LENGTH_SHORT).show();
									mPullRefreshListView.onRefreshComplete();
								} else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
									Log.d("9500", msg);
									Toast.makeText(MyApp.context, " 9500 服务器错误:" + msg, Toast.LENGTH_SHORT).show();
									mPullRefreshListView.onRefreshComplete();
								} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
									Log.d("9410", msg);
									Toast.makeText(MyApp.context, "9410 需要登录:" + msg, Toast.LENGTH_SHORT).show();
									mPullRefreshListView.onRefreshComplete();
								} else if (Constans.SUCCESSCODE.equals(code)) {
									Log.d("9200", msg);
									// clear empties the old list object, and the field then points
									// at the parsed list; the adapter reads the field, so it shows
									// the new list.
									mData.clear();
									mData = unStartBean.data;
									mAdapter.notifyDataSetChanged();
									mPullRefreshListView.onRefreshComplete();
								}
							}
						});

			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one in onPause so Umeng pairs the start and end of the page
		// visit.
		MobclickAgent.onPageStart("ProjectFragmentUnstart");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectFragmentUnstart");
	}

	class ContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both arms return the size, so an empty list gives 0.
			return mData.size() != 0 ? mData.size() : 0;
		}

		@Override
		public UnStartProjectItem getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.e("未施工 fragment 11-24 ", "getview");
			ViewHolder holder = null;
			// A new row inflates the layout and caches its six TextViews in a ViewHolder through
			// setTag; a recycled row gets them back through getTag and skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.project_item, null);

				holder.tv_project_item_project_name = (TextView) convertView
						.findViewById(R.id.tv_project_item_project_name);// 项目名称
				holder.tv_project_item_start_time = (TextView) convertView
						.findViewById(R.id.tv_project_item_start_time);// 项目开始时间
				holder.tv_project_item_type_number = (TextView) convertView
						.findViewById(R.id.tv_project_item_type_number);// 工种及数量
				holder.tv_project_item_project_gongchengliang = (TextView) convertView
						.findViewById(R.id.tv_project_item_project_gongchengliang);// 项目工程量
				holder.tv_project_item_project_price = (TextView) convertView
						.findViewById(R.id.tv_project_item_project_price);// 项目价格
				holder.tv_project_item_project_address = (TextView) convertView
						.findViewById(R.id.tv_project_item_project_address);// 项目地址
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UnStartProjectItem bean = mData.get(position);

			holder.tv_project_item_project_name.setText(bean.name);

			Log.e("decorateTime", bean.decorateTime);
			holder.tv_project_item_start_time.setText(bean.decorateTime);

			Log.e("numbersOfWorker", bean.workerCount);
			// This is overwritten on every bind, so it tracks the row drawn last, not the row
			// tapped; onItemClick reads the count from the adapter item instead.
			numbersOfWorker = bean.workerCount;

			// An empty workerTypeName shows a fixed whole-house label; for example, a blank type
			// with workerCount "3" gives "整房装修 3人".
			if (StringUtils.isEmpty(bean.workerTypeName)) {
				holder.tv_project_item_type_number.setText("整房装修 "
						+ bean.workerCount + "人");
			} else {
				holder.tv_project_item_type_number.setText(bean.workerTypeName
						+ " " + bean.workerCount + "人");
			}

			// Unit "1" appends square metres and "2" appends metres; any other value sets no text
			// on this view.
			if ("1".equals(bean.unit)) {
				holder.tv_project_item_project_gongchengliang
						.setText(bean.decorateCount + "  ㎡");
			} else if ("2".equals(bean.unit)) {
				holder.tv_project_item_project_gongchengliang
						.setText(bean.decorateCount + "  m");
			}

			holder.tv_project_item_project_price.setText(bean.cost + " 元");

			// City, area and detail address are joined with no separator.
			holder.tv_project_item_project_address
					.setText(bean.decorateCityName + bean.decorateAreaName
							+ bean.decorateDetailAddress);

			return convertView;
		}

	}

	/**
	 * Caches the six text views of one project row so a recycled view can be rebound.
	 */
	class ViewHolder {

		TextView tv_project_item_project_name, tv_project_item_start_time,
				tv_project_item_type_number,
				tv_project_item_project_gongchengliang,
				tv_project_item_project_price, tv_project_item_project_address;

	}

}
