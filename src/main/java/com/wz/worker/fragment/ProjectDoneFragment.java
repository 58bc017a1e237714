/*
 * Shows a pull-to-refresh list of accepted projects from the server and opens the matching detail
 * screen when a row is tapped. onCreateView builds the list, its refresh listener and
 * ContentAdapter; onActivityCreated runs after it in the fragment lifecycle, so the first initData
 * call finds mPullRefreshListView and mAdapter already set. initData posts the auth token, parses
 * the JSON reply with Gson into ProjectUnStartBean, and on the success code swaps mData for
 * bean.data and has the adapter redraw. ContentAdapter reads mData directly and binds each
 * UnStartProjectItem through a ViewHolder kept on the row view.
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
import com.wz.worker.R;
import com.wz.worker.activity.DetailProjectDoneActivity;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.ProjectUnStartBean;
import com.wz.worker.bean.UnStartProjectItem;
import com.wz.worker.constans.Constans;

import java.util.ArrayList;
import java.util.List;

public class ProjectDoneFragment extends Fragment implements AdapterView.OnItemClickListener{

	private PullToRefreshListView mPullRefreshListView;

	private ContentAdapter mAdapter;

	/**
	 * Shared between initData, which replaces the whole list reference on a successful reply, and
	 * the adapter, which reads it for count and rows. It starts empty, so the list shows no rows
	 * until the first reply.
	 */
	private List<UnStartProjectItem> mData = new ArrayList<>();

	private String tag;

	public void setData(List<UnStartProjectItem> data) {
		System.out.println(data.size() + "============");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every load, first or pulled, goes through initData, so the same request and reply
		// handling serve both cases.
		initData();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_content_unstart_project, container, false);

		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_content_mine_project);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// The label is stamped when the pull starts, before the request is sent, so it
				// records when this refresh began rather than when data arrived.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				initData();
			}
		});

		// Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Only a toast is shown here; reaching the end loads nothing more, since every
				// request fetches the whole list.
				Toast.makeText(getActivity(), "End of List!", Toast.LENGTH_SHORT).show();
			}
		});

		// The adapter and click listener are set on the inner ListView that the pull-to-refresh
		// wrapper manages, which is why click positions include the refresh header.
		ListView actualListView = mPullRefreshListView.getRefreshableView();

		mAdapter = new ContentAdapter();
		actualListView.setAdapter(mAdapter);
		actualListView.setOnItemClickListener(this);


		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		// 已验收项目的详情页
		// 列表带有下拉刷新头部，位置需减一

		Intent intent = new Intent(getActivity(), DetailProjectDoneActivity.class);
		Log.e("点击已验收详情页","=============="+ position);
		// Example: the header takes position 0, so tapping the first project gives position 1 and
		// reads mData index 0; that project's id goes to the detail screen under the key "id".
		intent.putExtra("id", mAdapter.getItem(position - 1).getId());
		startActivity(intent);
	}

	private void initData() {

		// The request is built on a new thread, and xUtils send hands the outcome to the callback
		// below instead of returning it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUtils http = new HttpUtils();
				String url = Constans.BASEURL + Constans.PROJECT_DONE_URL;
				RequestParams params = new RequestParams();
				// The token from MyApp travels in a header named authToken; no body parameters are
				// sent.
				params.addHeader("authToken", MyApp.authToken);

				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("获取未施工列表数据失败", msg);
						MyApp.showToast("加载数据失败，请检查网络稍后重试！");
						// Ends the refresh animation after a network failure; mData is left as it
						// was, so the previous rows stay on screen.
						mPullRefreshListView.onRefreshComplete();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						//返回值
						String result = responseInfo.result;
						Log.d("result", result.toString());
						// An empty body skips parsing and all the branches below.
						if (!TextUtils.isEmpty(result) && result != null) {
							Gson gson = new Gson();
							ProjectUnStartBean bean = gson.fromJson(result, ProjectUnStartBean.class);
							//状态解读
							String code = bean.code;
							//状态解读中文
							String msg = bean.msg;
							//返回了状况码和状况解读
							Log.d("服务器返回数据", "code="+code+" msg="+msg);

							// The reply's code is compared with the Constans constants in turn;
							// each error branch toasts a code number with the server's msg and
							// ends the refresh without touching mData.
							if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
								//客户端参数错误
								Log.d("9400",  msg);
								Toast.makeText(MyApp.context, "9400 客户端参数错误:"+msg , Toast.LENGTH_SHORT).show();
								mPullRefreshListView.onRefreshComplete();

							} else if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
								//服务器服务错误
								Log.d("9500",  msg);
								Toast.makeText(MyApp.context, " 9500 服务器错误:"+msg, Toast.LENGTH_SHORT).show();
								mPullRefreshListView.onRefreshComplete();
							} else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
								//需要登陆
								Log.d("9410",  msg);
								Toast.makeText(MyApp.context, "9410 需要登录:"+msg, Toast.LENGTH_SHORT).show();
								mPullRefreshListView.onRefreshComplete();

							} else if (Constans.SUCCESSCODE.equals(code)) {
								//正确
								Log.d("9200",  msg);
								//data是 json数组格式
								mData = bean.data;

								// mData now points at bean.data, so this makes the list call
								// getCount and getView again against the new list.
								mAdapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Keeps no copy of its own; every call reads the fragment's current mData.
	 */
	class ContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.e("已验收", mData.size()+"");
			// Both branches give mData.size(): an empty list returns 0 and a list of 4 returns 4.
			return (mData.size() == 0) ? 0 : mData.size();
		}

		@Override
		public UnStartProjectItem getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position; onItemClick ignores it and takes the project id
			// from getItem.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.e("已验收 fragment 11-24 ", "getview");
			ViewHolder holder = null;
			// A row is inflated only when the list offers none to reuse; its six TextViews are
			// found once and stored in a ViewHolder set as the view's tag, which the else branch
			// reads back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.project_item, null);

				holder.tv_project_item_project_name = (TextView) convertView.findViewById(R.id.tv_project_item_project_name);
				holder.tv_project_item_start_time = (TextView) convertView.findViewById(R.id.tv_project_item_start_time);
				holder.tv_project_item_type_number = (TextView) convertView.findViewById(R.id.tv_project_item_type_number);
				holder.tv_project_item_project_gongchengliang = (TextView) convertView.findViewById(R.id.tv_project_item_project_gongchengliang);
				holder.tv_project_item_project_price = (TextView) convertView.findViewById(R.id.tv_project_item_project_price);
				holder.tv_project_item_project_address = (TextView) convertView.findViewById(R.id.tv_project_item_project_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// position here has no header offset, because the list asks the adapter only for its
			// own rows.
			UnStartProjectItem item = mData.get(position);

			
				holder.tv_project_item_project_name.setText(item.name);
				holder.tv_project_item_start_time.setText(item.decorateTime);
				holder.tv_project_item_type_number.setText(item.workerTypeName + " " + item.workerCount + "名");
				// unit "1" appends square metres and "2" appends metres to decorateCount; any
				// other value sets no text, so the field keeps whatever the inflated or reused row
				// already held.
				if ("1".equals(item.unit)) {
					holder.tv_project_item_project_gongchengliang.setText(item.decorateCount + "  ㎡");
				} else if ("2".equals(item.unit)) {
					holder.tv_project_item_project_gongchengliang.setText(item.decorateCount + "  m");
				}
				holder.tv_project_item_project_price.setText(item.cost + " 元");
				// Area name and detail address are joined with no separator between them.
				holder.tv_project_item_project_address.setText(item.decorateAreaName + item.decorateDetailAddress);

			
			return convertView;
		}
	}

	/**
	 * Caches a row's six TextViews so a reused row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_project_item_project_name;
		TextView tv_project_item_start_time;
		TextView tv_project_item_type_number;
		TextView tv_project_item_project_gongchengliang;
		TextView tv_project_item_project_price;
		TextView tv_project_item_project_address;

	}

}
