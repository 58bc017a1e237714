/*
 * Hosts three tabbed fragments in a ViewPager, with a row of titles and an underline cursor that
 * slides under the selected title. init binds the titles and gives each a click listener that
 * selects its page. It then sizes the cursor in initImageView and installs the adapter and a
 * page-change listener. That listener animates the cursor and recolours the titles, so taps and
 * swipes go through the same path, with current_index holding the selected tab between changes.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wz.worker.R;
import com.wz.worker.fragment.DecorateAfterFragment;
import com.wz.worker.fragment.DecorateBeforFragment;
import com.wz.worker.fragment.DecorateNowFragment;

import java.util.List;

public class DecorateKnowledgeActivity extends FragmentActivity implements View.OnClickListener{

	private List<Fragment> fragmentList; // Tab 页面列表
	private TextView tv_decorate_befor;
	private TextView tv_decorate_now;
	private TextView tv_decorate_after;
	private RelativeLayout rl_goback;

	private ViewPager vPager = null; // viewpager
	private ImageView cursor = null; // 指引线

	/**
	 * Static, so these sizes are shared by every instance and overwritten each time initImageView
	 * runs.
	 */
	private static int offset = 0; // 指引线跳动的宽度
	private static int lineWidth = 0; // 指引线的宽度

	private static final int TAB_COUNT = 3; // Tab数目
	private int current_index = 0; // 当前Tab

	/*
	 * 启动装修知识页面
	 */
	public static void actionstart(Context context) {
		Intent in = new Intent(context, DecorateKnowledgeActivity.class);
		context.startActivity(in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.decorate_knowledge);
		init();
		setListener();
	}

	/**
	 * 初始化Views
	 */
	private void init() {
		tv_decorate_befor = (TextView) findViewById(R.id.tv_decorate_befor);
		tv_decorate_now = (TextView) findViewById(R.id.tv_decorate_now);
		tv_decorate_after = (TextView) findViewById(R.id.tv_decorate_after);
		rl_goback = (RelativeLayout) findViewById(R.id.rl_goback);
		vPager = (ViewPager) findViewById(R.id.viewpager);

		// 点击标题切换页卡
		tv_decorate_befor.setOnClickListener(new MyClickListener(0));
		tv_decorate_now.setOnClickListener(new MyClickListener(1));
		tv_decorate_after.setOnClickListener(new MyClickListener(2));


		// 初始化指引动画
		initImageView();
		
		// initImageView has already run above, so offset and lineWidth hold real sizes before the
		// page-change listener below copies them into one.
		final TextView[] titles = new TextView[] { tv_decorate_befor,
				tv_decorate_now, tv_decorate_after };
		
		// 填充ViewPager的数据适配器
		PagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// TAB_COUNT limits positions to 0, 1 and 2, so each position gets its own
				// fragment; FragmentPagerAdapter asks for one only when it holds none for that
				// page.
				Fragment fmt = null;
				switch (position) {
				case 0:
					fmt = new DecorateBeforFragment();
					break;
				case 1:
					fmt = new DecorateNowFragment();
					break;
				case 2:
					fmt = new DecorateAfterFragment();
					break;
				}
				return fmt;
			}

			@Override
			public int getCount() {
				return TAB_COUNT;
			}

		};

		vPager.setAdapter(mPagerAdapter);

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Distance between tab centres. With a 1080-pixel screen and a 120-pixel line, offset
			// is (360-120)/2 = 120 and one is 2*120+120 = 360, a third of the screen.
			int one = offset * 2 + lineWidth;// 页卡1 -> 页卡2 偏移量

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				// 平移类的动画
				Animation animation = new TranslateAnimation(one
						* current_index, one * index, 0, 0);
				// The animation starts from the previous tab's position because each translation
				// is measured from the matrix-set start. With the numbers above, going from tab 0
				// to tab 2 moves 0 to 720; fillAfter keeps the cursor there once the animation
				// ends.
				animation.setFillAfter(true);
				animation.setDuration(300);
				// 开始动画
				cursor.startAnimation(animation);

				// 更新标题
				titles[current_index].setTextColor(Color.BLACK);
				// The old title is reset using current_index before it is overwritten, so the
				// animation and this reset both see the previous tab.
				titles[index].setTextColor(Color.parseColor("#1db39f"));
				current_index = index;
			}
		});
	}

	/**
	 * 初始化指引动画
	 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		lineWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.title_line).getWidth();
		// 获取屏幕尺寸，并根据指引线Bitmap获取其宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		
		Matrix matrix = new Matrix(); // 变换矩阵，用于指引线位置的调整
		// Centres the line within the first tab's third of the screen by splitting that tab's
		// leftover width evenly on both sides.
		offset = (int) ((screenWidth / (TAB_COUNT * 1.0f) - lineWidth) / 2);
		matrix.postTranslate(offset, 0); // 初始化偏移向量，保证指引线初始位置在Tab中央
		// 变换初始设置
		cursor.setImageMatrix(matrix);
	}

	public class MyClickListener implements View.OnClickListener {
		private int index = 0;

		// 构造方法，参数是页卡号码
		public MyClickListener(int i) {
			index = i;
		}

		/**
		 * 页卡切换监听
		 */
		@Override
		public void onClick(View v) {
			// Changing the item fires onPageSelected, which runs the cursor animation and title
			// colouring for taps just as for swipes.
			vPager.setCurrentItem(index);
		}
	}

	private void setListener() {
		rl_goback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_goback:
			// The back area simply finishes the activity; no result is set.
			finish();
			break;

		default:
			break;
		}
		
	}

}
