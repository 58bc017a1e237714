/*
 * Shows the user's projects on three swipeable pages (not started, working and done) under a row
 * of three tabs. Tapping a tab and swiping both end in one of the three set*Chanle methods. Each
 * of these moves the pager and restyles the tabs so only the selected one is highlighted. The
 * first page's fragment reloads its data through initData whenever the pager creates it or it is
 * selected again. Setup also sends a user with no app-wide login token to the login screen.
 */
package com.wz.worker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.UnStartProjectItem;
import com.wz.worker.fragment.FragmentUnStart;
import com.wz.worker.fragment.ProjectDoneFragment;
import com.wz.worker.fragment.ProjectWorkingFragment;

import java.util.ArrayList;
import java.util.List;

public class MineProjectActivity extends FragmentActivity implements OnClickListener,OnPageChangeListener{

	private TextView mTv_unstart_mine_project;
	private TextView mTv_wroking_mine_project;
	private TextView mTv_done_mine_project;
	private ViewPager mViewpager_mine_project;
	private List<UnStartProjectItem> mDatasUnstart=new ArrayList<UnStartProjectItem>();
	private FragmentUnStart mUnStartFragment;
	private ProjectWorkingFragment mWorkingFragment;
	private ProjectDoneFragment mDoneFragment;
	private ImageView iv_back_mine_project;
	private MiniProjectFragmentPagerAdapter mAdapter;
	/**
	 * Index of the selected page, 0 to 2; it is written in onPageSelected and otherwise only
	 * logged.
	 */
	private int mCurrentIndex;
	private PullToRefreshBase mPullToRefreshViewPager;
	private ArrayList<Fragment> mDatas_FragmentList;
	private SharedPreferences sp_AuthToken;
	private String authToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	
		initView();
	}

	private void initView() {
		
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_project);
		sp_AuthToken = getSharedPreferences("auto_login_sp_name", MODE_PRIVATE);
		authToken = sp_AuthToken.getString("authToken", "").trim();
		// Uses the app-wide token in MyApp, and a null or empty value counts as logged out. The
		// saved copy in preferences is blanked as well, so the stored and in-memory tokens agree
		// before the login screen opens.
		if (TextUtils.isEmpty(MyApp.authToken)||MyApp.authToken==null) {
			Toast.makeText(getApplicationContext(), "请先登录,没有账户请先注册", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(MineProjectActivity.this,LoginActivity.class);
			MyApp.authToken="";
			sp_AuthToken.edit().putString("authToken", "").commit();
			startActivity(intent);
			finish();	
			
		}
		
		iv_back_mine_project = (ImageView) findViewById(R.id.iv_back_mine_project);
		iv_back_mine_project.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		
		});
		mTv_unstart_mine_project = (TextView) findViewById(R.id.tv_unstart_mine_project);
		mTv_wroking_mine_project = (TextView) findViewById(R.id.tv_wroking_mine_project);
		mTv_done_mine_project = (TextView) findViewById(R.id.tv_done_mine_project);
		mTv_unstart_mine_project.setOnClickListener(this);
		mTv_wroking_mine_project.setOnClickListener(this);
		mTv_done_mine_project.setOnClickListener(this);
		mViewpager_mine_project = (ViewPager) findViewById(R.id.viewpager_mine_project);
		
		// The order of this list fixes the page indices: 0 is not started, 1 is working and 2 is
		// done. The tab methods and the onPageSelected switch rely on the same numbers.
		mDatas_FragmentList=new ArrayList<Fragment>();
		mUnStartFragment=new FragmentUnStart();
		mWorkingFragment=new ProjectWorkingFragment();
		mDoneFragment=new ProjectDoneFragment();
		mDatas_FragmentList.add(mUnStartFragment);
		mDatas_FragmentList.add(mWorkingFragment);
		mDatas_FragmentList.add(mDoneFragment);
		
		mAdapter=new MiniProjectFragmentPagerAdapter(getSupportFragmentManager(),mDatas_FragmentList);
		System.out.println("setadapter");
		mViewpager_mine_project.setAdapter(mAdapter);
		mCurrentIndex=0;
		// Page 0 starts selected, and the tabs keep the look the layout gives them until a set
		// method runs.
		mViewpager_mine_project.setCurrentItem(mCurrentIndex);
		// Registered after the first setCurrentItem, so that initial selection does not reach
		// onPageSelected.
		mViewpager_mine_project.setOnPageChangeListener(this);
	
	}


	@Override
	public void onClick(View v) {
		
		// Each tab id maps to the set method of its page, and any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_unstart_mine_project:
			
			setUnstartChanle();
			
			
			break;
		case R.id.tv_wroking_mine_project:
			setWoringChanle();
			
			
			break;
		case R.id.tv_done_mine_project:
			setDoneChanle();
			
			
			break;

		default:
			break;
		}
		
	}

	/**
	 * Selects page 2 and gives only the done tab the pressed background with white text. The other
	 * two tabs go back to their normal backgrounds with black text.
	 */
	private void setDoneChanle() {
		mViewpager_mine_project.setCurrentItem(2);
		
		mTv_unstart_mine_project.setBackgroundResource(R.drawable.cover_picture_normal);
		mTv_unstart_mine_project.setTextColor(Color.BLACK);
		mTv_wroking_mine_project.setBackgroundResource(R.drawable.working_unchecked_bg);
		mTv_wroking_mine_project.setTextColor(Color.BLACK);
		mTv_done_mine_project.setBackgroundResource(R.drawable.single_picture_press);
		mTv_done_mine_project.setTextColor(Color.WHITE);
		
	}

	/**
	 * Selects page 1 and highlights only the working tab, with the same pattern as the other two
	 * set methods.
	 */
	private void setWoringChanle() {
		mViewpager_mine_project.setCurrentItem(1);
		
		mTv_unstart_mine_project.setBackgroundResource(R.drawable.cover_picture_normal);
		mTv_unstart_mine_project.setTextColor(Color.BLACK);
		mTv_wroking_mine_project.setBackgroundResource(R.drawable.working_checked_bg);
		mTv_wroking_mine_project.setTextColor(Color.WHITE);
		mTv_done_mine_project.setBackgroundResource(R.drawable.single_picture_normal);
		mTv_done_mine_project.setTextColor(Color.BLACK);
	}

	/**
	 * setCurrentItem calls onPageSelected only when the page actually changes, and that handler
	 * calls this method again. So tapping this tab from page 1 runs initData three times: in
	 * onPageSelected, in the nested call, and here.
	 */
	private void setUnstartChanle() {
		mViewpager_mine_project.setCurrentItem(0);
		
		mUnStartFragment.initData();
		Log.e("设置未施工导航", "更新数据");
		
		mTv_unstart_mine_project.setBackgroundResource(R.drawable.cover_picture_press);
		mTv_unstart_mine_project.setTextColor(Color.WHITE);
		mTv_wroking_mine_project.setBackgroundResource(R.drawable.working_unchecked_bg);
		mTv_wroking_mine_project.setTextColor(Color.BLACK);
		mTv_done_mine_project.setBackgroundResource(R.drawable.single_picture_normal);
		mTv_done_mine_project.setTextColor(Color.BLACK);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		// Runs for swipes and also for the setCurrentItem calls made by the three set methods.
		mCurrentIndex=position;
		System.out.println("当前选中的是第"+mCurrentIndex+"页");
		Log.e("滑动页面","当前选中的是第"+mCurrentIndex+"页");
		switch (position) {
		case 0:
			System.out.println("onPageSelected "+position);
			// Page 0 reloads its list every time it is selected; the other two pages are only
			// restyled.
			mUnStartFragment.initData();
			
			setUnstartChanle();
			
			
			break;
		case 1:
			System.out.println("onPageSelected "+position);
			
			setWoringChanle();
			
			
			break;
		case 2:
			System.out.println("onPageSelected "+position);
			
			setDoneChanle();
			
			
			break;

		default:
			break;
		}	
		
	}
	/**
	 * Serves the fixed fragment list to the pager. FragmentStatePagerAdapter drops pages that
	 * leave the kept window and calls getItem again to bring them back.
	 */
	class MiniProjectFragmentPagerAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> listFragment=new ArrayList<Fragment>();
		private FragmentManager fm; 

		public MiniProjectFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> data) {
			super(fm);
			this.fm=fm;
			listFragment=data;

		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment;
			// Page 0 always returns the activity's own mUnStartFragment after asking it to reload,
			// so every time the pager instantiates that page its data is fetched again.
			if (position==0) {
				mUnStartFragment.initData();
				Log.e("FragmentStatePagerAdapter", "更新数据");
				fragment=mUnStartFragment;
				
			}else {
				
				fragment = listFragment.get(position);
			}

			return fragment;
		}

		@Override
		public int getCount() {

			// Both branches yield the list size, which is 3 with the list built in initView.
			return listFragment.size()!=0?listFragment.size():0;
		}
		// Always recreate pages so their data gets refreshed
		@Override
		public int getItemPosition(Object object) {
			  return POSITION_NONE;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the Umeng analytics SDK can record the sessions
		// of this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		   MobclickAgent.onPause(this);
	}
	
}
