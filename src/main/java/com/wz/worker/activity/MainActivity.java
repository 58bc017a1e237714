/*
 * Runs the app's main screen: a swipeable pager of three fragments, with a bottom tab bar whose
 * label, icon and container each select a page. init finds the views and builds the fragment list,
 * whose order fixes page indices 0, 1 and 2, then hands the list to the pager adapter. setListener
 * then binds each tab to its index, so init must run first. Swipes arrive through onPageSelected
 * and taps through MyClickListener, and both end in setImageAndTextColor, the one place that
 * paints which tab looks selected.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wz.worker.R;
import com.wz.worker.adapter.MyFragmentPagerAdapter;
import com.wz.worker.custom.CustomViewPager;
import com.wz.worker.fragment.HomePageFragment;
import com.wz.worker.fragment.PersonalInfoFragment;
import com.wz.worker.fragment.WorkerSceneryFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
	private CustomViewPager viewpager;
	private TextView tv_home_page;
	private TextView tv_worker_scenery;
	private TextView tv_personal_iinfo;
	private ImageView iv_home_page;
	private ImageView iv_worker_scenery;
	private ImageView iv_personal_iinfo;
	private LinearLayout ll_home_page;
	private LinearLayout ll_worker_scenery;
	private LinearLayout ll_personal_iinfo;
	private HomePageFragment homePageFragment;
	private WorkerSceneryFragment workerSceneryFragment;
	private PersonalInfoFragment personalInfoFragment;
	// 放Fragment的list
	private List<Fragment> fragmentList;

	/**
	 * Starts this activity from whatever Context the caller has, using a plain explicit intent
	 * with no extras.
	 */
	public static void actionstart(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, since Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 主界面弹出键盘时界面不会跳起来
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.main_activity);
		init();
		setListener();
	}

	/**
	 * Does not call super, so no fragment or view state is written to the Bundle; after recreation
	 * onCreate restores nothing and init builds three new fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	private void init() {
		viewpager = (CustomViewPager) findViewById(R.id.viewpager);
		tv_home_page = (TextView) findViewById(R.id.tv_home_page);
		tv_worker_scenery = (TextView) findViewById(R.id.tv_worker_scenery);
		tv_personal_iinfo = (TextView) findViewById(R.id.tv_personal_iinfo);
		iv_home_page = (ImageView) findViewById(R.id.iv_home_page);
		iv_worker_scenery = (ImageView) findViewById(R.id.iv_worker_scenery);
		iv_personal_iinfo = (ImageView) findViewById(R.id.iv_personal_iinfo);
		ll_home_page = (LinearLayout) findViewById(R.id.ll_home_page);
		ll_worker_scenery = (LinearLayout) findViewById(R.id.ll_worker_scenery);
		ll_personal_iinfo = (LinearLayout) findViewById(R.id.ll_personal_iinfo);
		fragmentList = new ArrayList<Fragment>(); // 可變的長度
		homePageFragment = new HomePageFragment();
		workerSceneryFragment = new WorkerSceneryFragment();
		personalInfoFragment = new PersonalInfoFragment();
		// The add order is the page order: home is page 0, scenery is page 1 and personal info is
		// page 2. These match the indices passed in setListener and tested in
		// setImageAndTextColor.
		fragmentList.add(homePageFragment);
		fragmentList.add(workerSceneryFragment);
		fragmentList.add(personalInfoFragment);
		viewpager.setCurrentItem(0); // 設置當前顯示標籤頁為第一頁
		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		// 這是離當前卡片片段左或右頁遍(跳過幾個滑頁面)
		viewpager.setOffscreenPageLimit(2);
		// With three pages and the offscreen limit of 2 set just above, every page is within two
		// of the selected one, so all three fragments stay created while swiping.
		viewpager.setAdapter(myFragmentPagerAdapter);
		viewpager.setOnPageChangeListener(new MyViewPagerChangeListener());
		
	}

	// 對viewpager設置監聽
	private class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) { 

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) { 

		}

		@Override
		public void onPageSelected(int index) {
			// index is the newly selected page, 0 to 2, the same numbering the click listeners
			// use.
			setImageAndTextColor(index);
		}

	}

	/**
	 * Three views per tab get a listener with the same index, so tapping the label, the icon or
	 * the surrounding container all behave alike.
	 */
	private void setListener() {
		tv_home_page.setOnClickListener(new MyClickListener(0));
		tv_worker_scenery.setOnClickListener(new MyClickListener(1));
		tv_personal_iinfo.setOnClickListener(new MyClickListener(2));
		iv_home_page.setOnClickListener(new MyClickListener(0));
		iv_worker_scenery.setOnClickListener(new MyClickListener(1));
		iv_personal_iinfo.setOnClickListener(new MyClickListener(2));
		ll_home_page.setOnClickListener(new MyClickListener(0));
		ll_worker_scenery.setOnClickListener(new MyClickListener(1));
		ll_personal_iinfo.setOnClickListener(new MyClickListener(2));
	}

	// 底部标签的点击监听
	public class MyClickListener implements View.OnClickListener {
		private int index = 0;

		public MyClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Paints the tab bar directly before moving the pager, so the highlight updates even
			// when the tapped page is already current and the pager reports no page change.
			setImageAndTextColor(index);
			viewpager.setCurrentItem(index);
		}

		

	}

	/**
	 * Gives tab i the pressed drawable and the first color string, and gives the other two tabs
	 * the normal drawable and the second color string. All six drawables are loaded on every call,
	 * though each branch uses only three.
	 */
	public void setImageAndTextColor(int i) { 
		Resources resource = this.getResources(); 
		@SuppressWarnings("deprecation")
		Drawable home_page_normal = resource.getDrawable(R.drawable.home_page_normal); 
		@SuppressWarnings("deprecation")
		Drawable home_page_press = resource.getDrawable(R.drawable.home_page_press);
		@SuppressWarnings("deprecation")
		Drawable worker_scenery_normal = resource.getDrawable(R.drawable.worker_scenery_normal); 
		@SuppressWarnings("deprecation")
		Drawable worker_scenery_press = resource.getDrawable(R.drawable.worker_scenery_press);
		@SuppressWarnings("deprecation")
		Drawable personal_iinfo_normal = resource.getDrawable(R.drawable.personal_iinfo_normal); 
		@SuppressWarnings("deprecation")
		Drawable personal_iinfo_press = resource.getDrawable(R.drawable.personal_iinfo_press);
		if (i == 0) {
			iv_home_page.setImageDrawable(home_page_press);
			iv_worker_scenery.setImageDrawable(worker_scenery_normal);
			iv_personal_iinfo.setImageDrawable(personal_iinfo_normal);  
			tv_home_page.setTextColor(Color.parseColor("#1db39f"));
			tv_worker_scenery.setTextColor(Color.parseColor("#848484"));
			tv_personal_iinfo.setTextColor(Color.parseColor("#848484"));
		} else if (i == 1) {
			iv_worker_scenery.setImageDrawable(worker_scenery_press);
			iv_home_page.setImageDrawable(home_page_normal);
			iv_personal_iinfo.setImageDrawable(personal_iinfo_normal);
			tv_home_page.setTextColor(Color.parseColor("#848484"));
			tv_worker_scenery.setTextColor(Color.parseColor("#1db39f"));
			tv_personal_iinfo.setTextColor(Color.parseColor("#848484"));
		} else {
			// Any index other than 0 or 1 lands here, so 2, or an out-of-range 5, highlights the
			// personal info tab.
			iv_home_page.setImageDrawable(home_page_normal);
			iv_worker_scenery.setImageDrawable(worker_scenery_normal);
			iv_personal_iinfo.setImageDrawable(personal_iinfo_press);  
    		tv_home_page.setTextColor(Color.parseColor("#848484"));
			tv_worker_scenery.setTextColor(Color.parseColor("#848484"));
			tv_personal_iinfo.setTextColor(Color.parseColor("#1db39f"));
		}
	}

}
