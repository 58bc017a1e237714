/*
 * Runs the home screen: a four-image banner that rotates by itself, dot indicators, and four entry
 * tiles. onCreateView runs init, which builds the pager pages and finds the tiles, then
 * setListener, which needs those tiles, then initPoint, which binds the dots in the ll container.
 * Handler message 1 advances the banner and reschedules itself every 4 seconds; onResume starts it
 * and onStop cancels it. Page changes move the selected dot. The publish tile goes through
 * checkIsLogin, which looks for a token in MyApp, then in shared preferences, and opens either the
 * publish screen or login.
 */
package com.wz.worker.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wz.worker.R;
import com.wz.worker.activity.DecorateKnowledgeActivity;
import com.wz.worker.activity.DecoratePicturesActivity;
import com.wz.worker.activity.LoginActivity;
import com.wz.worker.activity.PlatformIntroductionActvity;
import com.wz.worker.activity.PublishDemandActivity;
import com.wz.worker.adapter.ViewPagerAdapter;
import com.wz.worker.application.MyApp;
import com.wz.worker.utils.StringUtils;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomePageFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private View parent;
	private LinearLayout ll_platform_introduction;
	private LinearLayout ll_decorate_pictures;
	private LinearLayout ll_decorate_knowledge;
	private LinearLayout ll_publish_needs;
	private ViewPager viewpage;
	private ArrayList<View> views;
	private ViewPagerAdapter adapter;
	private ImageView[] points;//红点
	/**
	 * Index of the dot currently drawn as selected; setCurDot keeps it equal to the last page it
	 * marked.
	 */
	private int currentIndex;
	private int offset = 0;// 动画图片偏移量
	/**
	 * Each entry gives one banner page and one dot, and the loops and the wrap-around all use
	 * pics.length. The ll container in the layout must therefore hold at least this many ImageView
	 * children.
	 */
	private static  final int[] pics = new int[]{
			R.drawable.iv1,
			R.drawable.iv2,
			R.drawable.iv3,
			R.drawable.iv4,
	};
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//取当前的有几张图片
				int totalcount = pics.length;
				//取viewpage 的当前条目
				int currentItem = viewpage.getCurrentItem();
				// With four pictures, item 3 gives i = 4, which equals the count and wraps to 0;
				// item 1 simply moves to 2.
				int i = currentItem+1 ;
				if(i ==totalcount){
					i = 0;
				}
				viewpage.setCurrentItem(i, true);
				// Each message schedules the next one, so a single message keeps the rotation
				// going until removeMessages(1) clears it.
				mHandler.sendEmptyMessageDelayed(1, 4000);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.home_page_fragment,container, false);
		init();
		setListener();
		initPoint();
		return parent;
	}

	/**
	 * 初始化指针
	 */
	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) parent.findViewById(R.id.ll);
		points = new ImageView[pics.length];
		//循环取得小点图片
		for (int i = 0; i < pics.length; i++) {
			 //得到一个LinearLayout下面的每一个子元素
			points[i] = (ImageView) linearLayout.getChildAt(i);
			//默认都设为灰色
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			//给每个小点设置一个TAG
			points[i].setTag(i);
		}
		//设置当前点位其实位置
		currentIndex = 0;
		//设置为白色,即选中状态
		points[currentIndex].setEnabled(false);
	
		DisplayMetrics dm = new DisplayMetrics();				//获取分辨率
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The offset is a fifth of the screen width, for example 216 px on a 1080 px wide screen.
		offset = screenW / 5;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
	}

	private void init() {
		ll_platform_introduction = (LinearLayout) parent.findViewById(R.id.ll_platform_introduction);
		ll_decorate_pictures = (LinearLayout) parent.findViewById(R.id.ll_decorate_pictures);
		ll_decorate_knowledge = (LinearLayout) parent.findViewById(R.id.ll_decorate_knowledge);
		ll_publish_needs = (LinearLayout) parent.findViewById(R.id.ll_publish_needs);
		
		viewpage = (ViewPager) parent.findViewById(R.id.head_viewpager);
		views = new ArrayList<View>();
		adapter = new ViewPagerAdapter(views);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			 iv.setBackgroundResource(pics[i]);
			views.add(iv);
		}
		// All pages are added to views before setAdapter, so the pager sees the full set at once.
		viewpage.setAdapter(adapter);//设置适配器
		// Swipes and the handler's setCurrentItem calls both end up in onPageSelected.
		viewpage.setOnPageChangeListener(this);
	}

	private void setListener() {
		ll_platform_introduction.setOnClickListener(this);
		ll_decorate_pictures.setOnClickListener(this);
		ll_decorate_knowledge.setOnClickListener(this);
		ll_publish_needs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_platform_introduction:
			startActivity(new Intent(getActivity(), PlatformIntroductionActvity.class));
			break;
		case R.id.ll_decorate_pictures:
			// 装修效果图点击
			DecoratePicturesActivity.actionstart(getActivity());
			break;
		case R.id.ll_decorate_knowledge:
			// 装修知识点击
			DecorateKnowledgeActivity.actionstart(getActivity());
			break;
		case R.id.ll_publish_needs:
			// Publishing a demand needs a login, so the tile goes through the token check first.
			checkIsLogin();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The dot is updated before the pager is asked to show the same position.
		setCurDot(position);
		setCurView(position);
	}
	/**
	 * 选中对应图片
	 * @param position
	 */
	private void setCurView(int position) {
		// Position 0 and any index past the last picture return without touching the pager.
		if(position<=0 || position > pics.length -1){
			return;
		}
		viewpage.setCurrentItem(position);
	}
/**
 * 选中对应的点
 * @param position
 */
	private void setCurDot(int position) {
		// Out-of-range positions and the already selected dot return early. Otherwise, moving from
		// page 2 to page 3 disables dot 3, re-enables dot 2 and sets currentIndex to 3.
		if(position<0 || position > pics.length -1 || currentIndex == position){
			return;
		}
		points[position].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = position;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// 暂停后未停止就恢复时，先去掉仍在排队的轮播，免得再开一条
		mHandler.removeMessages(1);
		// The first advance comes 2 seconds after resuming, and the handler then repeats every 4
		// seconds.
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		//停止自动轮播
				mHandler.removeMessages(1);
	}
	
	
	/**
	 * 检查用户的登陆状态
	 */
	private void checkIsLogin() {
		// 先要判断MyApp.authToken是否为空
		if (StringUtils.isEmpty(MyApp.authToken)) { // 为空者去sp中找
			// When MyApp holds no token, the token saved in the auto_login_sp_name preferences is
			// the fallback.
			SharedPreferences sp = getActivity().getSharedPreferences("auto_login_sp_name", getActivity().MODE_PRIVATE);
			String token = sp.getString("authToken", "");
			if (StringUtils.isEmpty(token)) {
				Toast.makeText(MyApp.context, "没有登录请先登录", Toast.LENGTH_SHORT).show();
				// With no token in either place, both are reset to an empty string before the
				// login screen opens.
				MyApp.authToken = "";
				sp.edit().putString("authToken", "").commit();
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				// 可以在sp中拿到authtoken
				MyApp.authToken = token;
				Intent intent = new Intent(getActivity(), PublishDemandActivity.class);
				startActivity(intent);
			}
		}
		else {// MyApp.authToken 非空（说明也是登录成功的）
			Intent intent = new Intent(getActivity(), PublishDemandActivity.class);
			startActivity(intent);
		}
	}
	
}
