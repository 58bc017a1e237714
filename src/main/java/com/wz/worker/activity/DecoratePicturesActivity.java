/*
 * Hosts two picture pages in a ViewPager, cover pictures at index 0 and single pictures at index
 * 1, with a pair of tab headers above them. Tapping a tab header and swiping the pager both go
 * through setImageAndTextColor, which restyles the headers for the chosen index, so the highlight
 * follows the page whichever way it changes. The back header finishes the activity.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wz.worker.R;
import com.wz.worker.adapter.MyFragmentPagerAdapter;
import com.wz.worker.fragment.CoverPictureFragment;
import com.wz.worker.fragment.SinglePictureFragment;

import java.util.ArrayList;
import java.util.List;

public class DecoratePicturesActivity extends FragmentActivity implements OnClickListener {
	
	private RelativeLayout rl_cover_picture;
	private RelativeLayout rl_single_picture;
	private RelativeLayout rl_goback;
	private TextView tv_cover_picture;
	private TextView tv_single_picture;
	private ViewPager viewpager;
	private List<Fragment> fragmentList;
	private SinglePictureFragment singlePictureFragment ;
	private CoverPictureFragment coverPictureFragment ;
	private MyFragmentPagerAdapter pagerAdapter;

	/**
	 * Starts the screen with a plain intent and no extras, so nothing selects a starting page from
	 * outside.
	 */
	public static void actionstart(Context context){
		Intent intent = new Intent(context, DecoratePicturesActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.decorate_pictures);
		
		init();
		setListener();
		
	}
	private void init() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		rl_cover_picture = (RelativeLayout) findViewById(R.id.rl_cover_picture);
		rl_single_picture = (RelativeLayout) findViewById(R.id.rl_single_picture);
		rl_goback = (RelativeLayout) findViewById(R.id.rl_goback);
		tv_cover_picture = (TextView) findViewById(R.id.tv_cover_picture);
		tv_single_picture = (TextView) findViewById(R.id.tv_single_picture);
		fragmentList = new ArrayList<Fragment>();
		singlePictureFragment = new SinglePictureFragment();
		coverPictureFragment = new CoverPictureFragment();
		// The list order fixes the page indices used everywhere else: cover is 0 and single is 1,
		// matching the MyClickListener indices and the branch in setImageAndTextColor.
		fragmentList.add(coverPictureFragment);
		fragmentList.add(singlePictureFragment);
		
		viewpager.setCurrentItem(0) ;
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		// A limit of 1 keeps the neighbouring page alive, and with only two pages that keeps both
		// fragments created while the screen is shown.
		viewpager.setOffscreenPageLimit(1);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(new MyViewPagerChangeListener());
	}
	
	private class MyViewPagerChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setImageAndTextColor(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
	private void setListener() {
		rl_cover_picture.setOnClickListener(new MyClickListener(0));
		rl_single_picture.setOnClickListener(new MyClickListener(1));
		rl_goback.setOnClickListener(this);
		
		
		// The labels get their own listeners with the same indices, so a tap on a label selects
		// the same page as a tap on its container.
		tv_cover_picture.setOnClickListener(new MyClickListener(0));
		tv_single_picture.setOnClickListener(new MyClickListener(1));
	}
	
	public class MyClickListener implements OnClickListener{
		
		private int index = 0;
		public MyClickListener(int position) {
			index = position;
		}
		@Override
		public void onClick(View v) {
			// Restyles the headers at once instead of waiting for onPageSelected; when the pager
			// then reports the change, the same styling is applied again, which does no harm.
			setImageAndTextColor(index) ; 
			viewpager.setCurrentItem(index);
		}
	}
	
	/**
	 * Index 0 gives the cover header the pressed background and white text and dims the single
	 * header; any other index, not just 1, does the reverse.
	 */
	public void setImageAndTextColor(int index){
		if(index == 0){ //封面照选中
			rl_cover_picture.setBackgroundResource(R.drawable.cover_picture_press);
			rl_single_picture.setBackgroundResource(R.drawable.single_picture_normal);
			tv_cover_picture.setTextColor(Color.parseColor("#FFFFFF")) ;
			tv_single_picture.setTextColor(Color.parseColor("#515151")) ;
		}else{
			rl_cover_picture.setBackgroundResource(R.drawable.cover_picture_normal);
			rl_single_picture.setBackgroundResource(R.drawable.single_picture_press);
			tv_cover_picture.setTextColor(Color.parseColor("#515151")) ;
			tv_single_picture.setTextColor(Color.parseColor("#FFFFFF")) ;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only rl_goback is handled here; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.rl_goback:
			finish();
			break;
		}
	}
	
}
