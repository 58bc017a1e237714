/*
 * Shows a paged, pull-to-refresh grid of cover albums filtered by style, house type and area, and
 * opens a picture pager for a tapped album. Three filter buttons each toggle a drop-down popup
 * whose options set one of fenggeName, huxingName or mianjiName and reload from page 1.
 * GetCoverPictures sends the page, the page size and the three filter names from a pooled thread:
 * page 1 replaces the shared data list and builds a new adapter, while later pages append and
 * advance localpage. Tapping a grid item stores its id and calls GetCoverPictureUrl, which fills
 * url_list with photo addresses and starts ImagePagerActivity with them.
 */
package com.wz.worker.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.wz.worker.adapter.CoverPicturesGridViewAdapter;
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
 * Fragment that is its own click listener for the three filter buttons and for every option button
 * inside the three popups, so onClick tells them apart only by view id.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CoverPictureFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init and setListener look up their children through it,
     * so it must be assigned before either runs.
     */
    private View parent;

    /**
     * Built only when a first page loads successfully and bound to data; later pages reuse it
     * through notifyDataSetChanged instead of creating another.
     */
    private CoverPicturesGridViewAdapter adapter;
    /**
     * The popups are created lazily on first open and kept for reuse; onClick tests them for null
     * to decide which others to dismiss before opening one.
     */
    private PopupWindow popStytle;
    private PopupWindow popHouseType;
    /**
     * 全部面积后面的pop
     */
    private PopupWindow popAcreage;
    /**
     * Each filter button also serves as the anchor its popup drops down below.
     */
    private Button btn_stytle, btn_house_type, btn_acreage;
    /**
     * 封面下拉刷新自定义view
     */
    private PullToRefreshGridView gridview;

    /**
     * Assigned in onCreateView and replaced on each item tap; the request callbacks dismiss
     * whichever dialog the field holds when a response is handled.
     */
    private Dialog loading_dialog;
    /**
     * Backing list shared with the adapter: cleared and refilled for page 1, appended for later
     * pages, and indexed by grid position on item clicks.
     */
    private List<CoverPictureData> data;
    /**
     * Last parsed list response, overwritten by every successful body.
     */
    private CoverPictureResponse response;
    /**
     * Last parsed photo-list response for a tapped album.
     */
    private ItemPictureResponse itemPictureResponse;
    /**
     * Photo addresses for the tapped album; cleared on each item click, filled by
     * GetCoverPictureUrl and then passed to the image pager.
     */
    private ArrayList<String> url_list;
    /**
     * Id of the most recently tapped album, read by GetCoverPictureUrl from this field rather than
     * from a parameter.
     */
    private String id;
    /**
     * 加载更多时的第几页
     */
    private int localpage = 1;
    /**
     * Page asked for by the latest load; 1 selects the replace branch in GetCoverPictures, any
     * other value selects the append branch.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every list request, fixed at 5 rows.
     */
    private int numPerPage = 5;
    /**
     * Filter names sent with every list request; each starts as the unlimited string and a
     * pull-down resets all three to it.
     */
    private String fenggeName;
    private String huxingName;
    private String mianjiName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and the pull labels set before the first request, since the response
        // callbacks use gridview.
        parent = inflater.inflate(R.layout.cover_picture_fragment, container, false);
        init();
        initIndicator();
        fenggeName = getString(R.string.unlimited);
        huxingName = getString(R.string.unlimited);
        mianjiName = getString(R.string.unlimited);
        // The first page is requested before loading_dialog is assigned just below; the response
        // callbacks dismiss loading_dialog, so it has to be set by the time a response is handled.
        GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
        loading_dialog = DialogUtil.createLoadingDialog(getActivity(), "玩命加载中...");
        setListener();
        return parent;
    }

    /**
     * 实例化对象
     */
    private void init() {
        // Finds the views and creates the lists, then wires the two pull gestures.
        btn_stytle = (Button) parent.findViewById(R.id.btn_stytle);
        btn_house_type = (Button) parent.findViewById(R.id.btn_house_type);
        btn_acreage = (Button) parent.findViewById(R.id.btn_acreage);
        gridview = (PullToRefreshGridView) parent.findViewById(R.id.cover_gridview);
        // Both lists are created once and kept for the fragment's life; the adapter holds data by
        // reference, so data must be cleared and refilled rather than replaced.
        url_list = new ArrayList<String>();
        data = new ArrayList<CoverPictureData>();
        // OnRefreshListener2 separates the gestures: pulling down reloads page 1 with all filters
        // cleared, pulling up loads the next page with the current filters.
        gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullDownToRefresh");
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting both counters makes GetCoverPictures take the replace branch;
                // localpage becomes 2 again once that page arrives.
                localpage = 1;
                currentPage = 1;
                // A pull-down also drops any chosen style, house type and area back to unlimited.
                fenggeName = getString(R.string.unlimited);
                huxingName = getString(R.string.unlimited);
                mianjiName = getString(R.string.unlimited);
                GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
                Log.i("下拉刷新时", localpage + fenggeName + huxingName + mianjiName);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullUpToRefresh");
                // localpage holds the next page to fetch: after page 1 succeeds it is 2, so this
                // asks for page 2, and once that succeeds it becomes 3.
                currentPage = localpage;
                GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
                Log.i("加载更多", localpage + fenggeName + huxingName + mianjiName);
            }
        });
    }

    /**
     * 初始化下拉刷新人GrideView头布局
     */

    private void initIndicator() {

        // getLoadingLayoutProxy(true, false) addresses only the header shown when pulling down;
        // the (false, true) call below addresses only the footer used for loading more.
        ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉即可刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("松开即可刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabel = gridview.getLoadingLayoutProxy(false, true);
        endLabel.setPullLabel("加载更多");// 刚下拉时，显示的提示
        endLabel.setRefreshingLabel("玩命加载中...");// 刷新时
        endLabel.setReleaseLabel("玩命加载中...");// 下来达到一定距离时，显示的提示
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // The filter buttons go to onClick; grid taps get their own listener, which fetches the
        // tapped album.
        btn_stytle.setOnClickListener(this);
        btn_house_type.setOnClickListener(this);
        btn_acreage.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("position+++++====", String.valueOf(position));
                // Cleared before the request so the pager receives only this album's photos, not
                // those left over from an earlier tap.
                url_list.clear();
                // Stored on the field because GetCoverPictureUrl reads id from the fragment; an
                // item with a null id starts no request.
                CoverPictureFragment.this.id = data.get(position).getId();
                if (CoverPictureFragment.this.id != null) {
                    // The cover name is carried through the request callback to the pager as its
                    // content extra.
                    String content = data.get(position).getCoverName();
                    loading_dialog = DialogUtil.createLoadingDialog(getActivity(), "玩命获取中...");
                    GetCoverPictureUrl(content);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the first three cases open filter popups, the rest
        // are option buttons inside those popups.
        switch (v.getId()) {
        // Each branch dismisses whichever of the other two popups exist and then calls
        // showStytlePopWindow, which toggles. When neither other popup exists but popStytle does,
        // it is dismissed first, so the call reopens it instead of closing it.
        case R.id.btn_stytle:
            if (popHouseType != null && popAcreage != null) {
                popHouseType.dismiss();
                popAcreage.dismiss();
                showStytlePopWindow();
            }
            else if (popHouseType != null) {
                popHouseType.dismiss();
                showStytlePopWindow();
            }
            else if (popAcreage != null) {
                popAcreage.dismiss();
                showStytlePopWindow();
            }
            else if (popStytle != null) {
                popStytle.dismiss();
                showStytlePopWindow();
            }
            else {
                showStytlePopWindow();
            }
            break;
        // Same pattern as the style button, with the style and area popups as the ones dismissed
        // before the house type popup toggles.
        case R.id.btn_house_type:
            if (popStytle != null && popAcreage != null) {
                popStytle.dismiss();
                popAcreage.dismiss();
                showHouseTypePopWindow();
            }
            else if (popStytle != null) {
                popStytle.dismiss();
                showHouseTypePopWindow();
            }
            else if (popAcreage != null) {
                popAcreage.dismiss();
                showHouseTypePopWindow();
            }
            else if (popHouseType != null) {
                popHouseType.dismiss();
                showHouseTypePopWindow();
            }
            else {
                showHouseTypePopWindow();
            }
            break;
        // Same pattern again, dismissing the style and house type popups before the area popup
        // toggles.
        case R.id.btn_acreage:
            if (popStytle != null && popHouseType != null) {
                popStytle.dismiss();
                popHouseType.dismiss();
                showAcreageTypePopWindow();
            }
            else if (popStytle != null) {
                popStytle.dismiss();
                showAcreageTypePopWindow();
            }
            else if (popHouseType != null) {
                popHouseType.dismiss();
                showAcreageTypePopWindow();
            }
            else if (popAcreage != null) {
                popAcreage.dismiss();
                showAcreageTypePopWindow();
            }
            else {
                showAcreageTypePopWindow();
            }
            break;
        /************* stytle**************/
        case R.id.btn_unlimited:
            popStytle.dismiss();
            fenggeName = getString(R.string.unlimited);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_simple:
            popStytle.dismiss();
            fenggeName = getString(R.string.simple);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_european_style:
            popStytle.dismiss();
            fenggeName = getString(R.string.european_style);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_countryside:
            popStytle.dismiss();
            fenggeName = getString(R.string.countryside);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_chinese_style:
            popStytle.dismiss();
            fenggeName = getString(R.string.chinese_style);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_mediterranean_sea:
            popStytle.dismiss();
            fenggeName = getString(R.string.mediterranean_sea);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_mashup:
            popStytle.dismiss();
            fenggeName = getString(R.string.mashup);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_japanese_style:
            popStytle.dismiss();
            fenggeName = getString(R.string.japanese_style);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_now:
            popStytle.dismiss();
            fenggeName = getString(R.string.now);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        /************* stytle**************/
        case R.id.btn_housetype_unlimited:
            popHouseType.dismiss();
            huxingName = getString(R.string.unlimited);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_small_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.small_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_single_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.single_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_one_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.one_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_two_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.two_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_three_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.three_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_more_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.more_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_villa_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.villa_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_jump_layer_house:
            popHouseType.dismiss();
            huxingName = getString(R.string.jump_layer_house);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        /**************面积**********/
        case R.id.btn_acrage_unlimited:
            popAcreage.dismiss();
            mianjiName = getString(R.string.unlimited);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_less_than60:
            popAcreage.dismiss();
            mianjiName = getString(R.string.less_than60);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_less_than80:
            popAcreage.dismiss();
            mianjiName = getString(R.string.less_than80);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_less_than100:
            popAcreage.dismiss();
            mianjiName = getString(R.string.less_than100);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_less_than120:
            popAcreage.dismiss();
            mianjiName = getString(R.string.less_than120);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_less_than150:
            popAcreage.dismiss();
            mianjiName = getString(R.string.less_than150);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        case R.id.btn_more_than150:
            popAcreage.dismiss();
            mianjiName = getString(R.string.more_than150);
            currentPage = 1;
            GetCoverPictures(currentPage, numPerPage, fenggeName, huxingName, mianjiName);
            break;
        /**************面积**********/
        default:

            // Clicks from any other view id do nothing.
            break;
        }
    }

    /**
     * 获取封面下的相册列表
     * @param currentPage 当前页
     * @param numPerPage 每页显示的条数
     * @param fenggeName 封面风格的名字
     * @param huxingName 封面户型的名字
     * @param mianjiName 封面面积的名字
     */
    private void GetCoverPictures(final int currentPage, final int numPerPage, final String fenggeName,
            final String huxingName, final String mianjiName) {

        // The parameters shadow the fields of the same names, so the callback below sees this
        // call's values, while localpage, data, adapter and response are the shared fields. The
        // request is built and sent from a pooled long-running thread.
        ThreadPoolManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {

                String url = Constans.BASEURL + Constans.COVER_PICTRUES;
                RequestParams params = new RequestParams();
                // The auth token header is read from MyApp when the request is built; page numbers
                // go as decimal strings.
                params.addHeader("authToken", MyApp.authToken);
                params.addBodyParameter("currentPage", currentPage + "");
                params.addBodyParameter("numPerPage", numPerPage + "");

                // Filter names are sent exactly as the chosen string resources, including the
                // unlimited string when no filter applies.
                params.addBodyParameter("fenggeName", fenggeName);
                params.addBodyParameter("huxingName", huxingName);
                params.addBodyParameter("mianjiName", mianjiName);

                HttpUtils utils = new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    // Network failure closes the dialog and stops the refresh animation so the
                    // grid can be pulled again; data and localpage are left unchanged.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loading_dialog.dismiss();
                        gridview.onRefreshComplete();
                        MyApp.showToast("加载数据失败，请检查网络稍后重试！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Log.i("风格、户型、面积", fenggeName + huxingName + mianjiName);
                            Log.i("套图的返回值", responseInfo.result);
                            // An empty body falls through to the final else, which leaves data
                            // untouched and shows a retry message.
                            if (!TextUtils.isEmpty(responseInfo.result)) {
                                response =
                                        MyApp.gson.fromJson(responseInfo.result, CoverPictureResponse.class);
                                // Only a code equal to SUCCESSCODE can change the grid; any other
                                // code shows the server's message.
                                if (response.getCode().equals(Constans.SUCCESSCODE)) {
                                    if (response.getData() != null) {
                                        gridview.setVisibility(View.VISIBLE);
                                        // Non-null data with null rows leaves data and localpage
                                        // unchanged and only closes the dialog.
                                        if (response.getData().getRows() != null) {
                                            // 当前页为第一页的时候
                                            if (currentPage == 1) {
                                                localpage = currentPage + 1;// 加载更多时的第几页
                                                data.clear();
                                                data.addAll(response.getData().getRows());
                                                adapter =
                                                        new CoverPicturesGridViewAdapter(getActivity(),
                                                                data);
                                                gridview.setAdapter(adapter);
                                                /**
                                                 * 关闭下拉刷新和加载更多的动画效果
                                                 */
                                                gridview.onRefreshComplete();
                                                Log.i("成功刷新时localpage", localpage + "");
                                            }
                                            else {
                                                // Later pages append: page 2 returning 5 more rows
                                                // brings data to 10 items and localpage to 3. A page
                                                // that returns an empty rows list still advances
                                                // localpage.
                                                localpage = localpage + 1;// 加载更多时的第几页
                                                data.addAll(response.getData().getRows());
                                                adapter.notifyDataSetChanged();
                                                /**
                                                 * 关闭下拉刷新和加载更多的动画效果
                                                 */
                                                gridview.onRefreshComplete();
                                                Log.i("加载更多时localpage", localpage + "");
                                            }
                                        }
                                        loading_dialog.dismiss();
                                    }
                                    else {
                                        // Null data marks an empty result: on page 1 the grid is
                                        // hidden and the message shown, on later pages the loaded
                                        // items stay and only the message is shown.
                                        loading_dialog.dismiss();
                                        // data is created in init and never set to null, so in
                                        // practice currentPage alone chooses the branch.
                                        if (data != null && currentPage == 1) {
                                            Log.i("没有更多数据localpage", localpage + "");
                                            if (adapter != null) adapter.notifyDataSetChanged();
                                            /**
                                             * 关闭下拉刷新和加载更多的动画效果
                                             */
                                            gridview.onRefreshComplete();
                                            // The hidden grid is shown again by
                                            // setVisibility(VISIBLE) on the next response that
                                            // carries data.
                                            gridview.setVisibility(View.GONE);
                                            MyApp.showToast(response.getMsg());
                                        }
                                        else {
                                            adapter.notifyDataSetChanged();
                                            MyApp.showToast(response.getMsg());
                                            Log.i("数据为空了", response.getMsg() + response.getData() + "");
                                            /**
                                             * 关闭下拉刷新和加载更多的动画效果
                                             */
                                            gridview.onRefreshComplete();
                                        }
                                    }
                                }
                                else {
                                    // A non-success code leaves data as it was; the refresh
                                    // animation is stopped and the server message shown.
                                    loading_dialog.dismiss();
                                    gridview.onRefreshComplete();
                                    MyApp.showToast(response.getMsg());
                                }
                            }
                            else {
                                loading_dialog.dismiss();
                                gridview.onRefreshComplete();
                                MyApp.showToast("获取数据失败请稍后重试！");
                            }
                        }
                        catch (JsonSyntaxException e) {
                            // Malformed JSON is handled like an empty body: the dialog closes, the
                            // animation stops and a retry message is shown.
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

    /**
     * 获取某一个相册列表
     * @param content 套图的名字
     */
    protected void GetCoverPictureUrl(final String content) {
        // Reads the id field at send time, so it asks for whichever album was tapped last; content
        // is captured by the callback to label the pager.
        ThreadPoolManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                String url = Constans.BASEURL + Constans.COVER_PHOTO_LIST;
                RequestParams params = new RequestParams();
                params.addHeader("authToken", MyApp.authToken);
                // The album id is the only body parameter; the auth token goes in the header as
                // for the list request.
                params.addBodyParameter("id", id);
                HttpUtils utils = new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network failure closes the dialog and shows a message; url_list stays
                        // empty and no pager opens.
                        loading_dialog.dismiss();
                        MyApp.showToast("获取数据失败,请检查网络稍后重试！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            Log.i("某一条套图", responseInfo.result);
                            if (!TextUtils.isEmpty(responseInfo.result)) {
                                itemPictureResponse =
                                        MyApp.gson.fromJson(responseInfo.result,
                                                ItemPictureResponse.class);
                                // Only a code equal to SUCCESSCODE can open the pager.
                                if (itemPictureResponse.getCode().equals(Constans.SUCCESSCODE)) {
                                    if (itemPictureResponse.getData() != null) {
                                        // Each row's photo address is appended to url_list in
                                        // server order; the pager opens at index 0, the first of
                                        // them.
                                        int num = itemPictureResponse.getData().getRows().size();
                                        for (int i = 0; i < num; i++) {
                                            url_list.add(itemPictureResponse.getData().getRows()
                                                    .get(i).getPhotoAddress());
                                        }
                                        loading_dialog.dismiss();
                                        // getActivity() is null once the fragment has no activity;
                                        // the pager is then skipped, because building the intent
                                        // and starting it need one.
                                        if (getActivity() != null) imageBrower(0, url_list, content);
                                    }
                                    else {
                                        loading_dialog.dismiss();
                                        MyApp.showToast(itemPictureResponse.getMsg());
                                    }
                                    loading_dialog.dismiss();
                                    MyApp.showToast(itemPictureResponse.getMsg());
                                }
                                else {
                                    loading_dialog.dismiss();
                                    MyApp.showToast(itemPictureResponse.getMsg());
                                }

                            }
                            else {
                                MyApp.showToast("获取数据失败请稍后重试！");
                            }
                        }
                        catch (JsonSyntaxException e) {
                            // Malformed JSON is only logged here; no toast is shown.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Packs the URL list, the start index and the album name into extras under the keys
     * image_urls, image_index and content, then starts ImagePagerActivity from this fragment.
     */
    protected void imageBrower(int position, ArrayList<String> urls, String content) {
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("content", content);
        startActivity(intent);
    }

    /**
     * 风格的pop
     */
    @SuppressLint("NewApi")
    private void showStytlePopWindow() {
        // The popup and its option listeners are built once; later calls only toggle whether it
        // shows. Every option button routes back to this fragment's onClick.
        if (popStytle == null) {
            // Width matches the parent and height wraps the option list.
            popStytle = new PopupWindow(getActivity(), null, 0, 0);
            View view = View.inflate(getActivity(), R.layout.stytle_menu_info, null);

            popStytle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popStytle.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 点击PopupWindow之外的地方PopupWindow会消失
            popStytle.setOutsideTouchable(true);
            popStytle.setContentView(view);
            // 设置可在外面点击
            popStytle.setOutsideTouchable(true);

            view.findViewById(R.id.btn_unlimited).setOnClickListener(this);
            view.findViewById(R.id.btn_simple).setOnClickListener(this);
            view.findViewById(R.id.btn_european_style).setOnClickListener(this);
            view.findViewById(R.id.btn_countryside).setOnClickListener(this);
            view.findViewById(R.id.btn_chinese_style).setOnClickListener(this);
            view.findViewById(R.id.btn_mediterranean_sea).setOnClickListener(this);
            view.findViewById(R.id.btn_mashup).setOnClickListener(this);
            view.findViewById(R.id.btn_japanese_style).setOnClickListener(this);
            view.findViewById(R.id.btn_now).setOnClickListener(this);
        }
        // Toggle: asking to open a popup that is already showing closes it; otherwise it drops
        // down directly below btn_stytle with no offset.
        if (popStytle.isShowing())
            popStytle.dismiss();
        else
            popStytle.showAsDropDown(btn_stytle, 0, 0);
    }

    /**
     * 户型的pop
     */
    @SuppressLint("NewApi")
    private void showHouseTypePopWindow() {
        // Built once on first use like the style popup, with the nine house type options wired to
        // onClick.
        if (popHouseType == null) {
            popHouseType = new PopupWindow(getActivity(), null, 0, 0);
            View view = View.inflate(getActivity(), R.layout.house_type_menu_info, null);

            popHouseType.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popHouseType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            // 点击PopupWindow之外的地方PopupWindow会消失
            popHouseType.setOutsideTouchable(true);
            popHouseType.setContentView(view);
            // 设置可在外面点击
            popHouseType.setOutsideTouchable(true);

            view.findViewById(R.id.btn_housetype_unlimited).setOnClickListener(this);
            view.findViewById(R.id.btn_small_house).setOnClickListener(this);
            view.findViewById(R.id.btn_single_house).setOnClickListener(this);
            view.findViewById(R.id.btn_one_house).setOnClickListener(this);
            view.findViewById(R.id.btn_two_house).setOnClickListener(this);
            view.findViewById(R.id.btn_three_house).setOnClickListener(this);
            view.findViewById(R.id.btn_more_house).setOnClickListener(this);
            view.findViewById(R.id.btn_villa_house).setOnClickListener(this);
            view.findViewById(R.id.btn_jump_layer_house).setOnClickListener(this);
        }
        // Toggles the house type popup, anchored below btn_house_type with no offset.
        if (popHouseType.isShowing())
            popHouseType.dismiss();
        else
            popHouseType.showAsDropDown(btn_house_type, 0, 0);
    }

    /**
     * 全部面积后面的pop
     */
    @SuppressLint("NewApi")
    private void showAcreageTypePopWindow() {
        // Built once on first use, with the seven area options wired to onClick.
        if (popAcreage == null) {
            popAcreage = new PopupWindow(getActivity(), null, 0, 0);
            View view = View.inflate(getActivity(), R.layout.acreage_menu_info, null);

            popAcreage.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popAcreage.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            // 点击PopupWindow之外的地方PopupWindow会消失
            popAcreage.setOutsideTouchable(true);
            popAcreage.setContentView(view);
            // 设置可在外面点击
            popAcreage.setOutsideTouchable(true);

            view.findViewById(R.id.btn_acrage_unlimited).setOnClickListener(this);
            view.findViewById(R.id.btn_less_than60).setOnClickListener(this);
            view.findViewById(R.id.btn_less_than80).setOnClickListener(this);
            view.findViewById(R.id.btn_less_than100).setOnClickListener(this);
            view.findViewById(R.id.btn_less_than120).setOnClickListener(this);
            view.findViewById(R.id.btn_less_than150).setOnClickListener(this);
            view.findViewById(R.id.btn_more_than150).setOnClickListener(this);

        }
        // Toggles the area popup, anchored below btn_acreage with no offset.
        if (popAcreage.isShowing())
            popAcreage.dismiss();
        else
            popAcreage.showAsDropDown(btn_acreage, 0, 0);
    }

    /**
     * Builds a list of 20 empty maps; it reads no fragment state.
     */
    private List<HashMap<String, Object>> getData() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for( int i = 0 ; i < 20 ; i++ ) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            list.add(map);
        }
        return list;
    }

    /**
     * The background step does nothing; on completion it refreshes the adapter and ends the
     * refresh animation, so adapter must already exist when it finishes.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            adapter.notifyDataSetChanged();
            // Call onRefreshComplete when the list has been refreshed.
            gridview.onRefreshComplete();
        }
    }
}
