/*
 * First-launch guide that builds one ImageView per drawable in PAGES and pages through them with
 * ViewPagerAdapter, showing the go button only on the last page. Tapping the button stores a false
 * first-boot flag in shared preferences, then opens MainActivity and closes this screen.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.wz.worker.R;
import com.wz.worker.adapter.ViewPagerAdapter;
import com.wz.worker.constans.Constans;

import java.util.ArrayList;

/**
 * 第一次启动时的引导页：三张图，最后一页点"立即体验"进入主界面，之后不再显示
 */
public class GuideActivity extends BaseActivity {
    /**
     * Array order is page order, and the last entry is the page that reveals the button, so adding
     * a page needs no other change.
     */
    private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3_0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);

        ArrayList<View> views = new ArrayList<View>();
        for (int page : PAGES) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(page);
            views.add(iv);
        }
        final Button btn_go = (Button) findViewById(R.id.btn_go);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new ViewPagerAdapter(views));
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button; before the first swipe its
                // visibility comes from the layout, because this callback fires only on a page
                // change.
                btn_go.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before the next screen
                // starts.
                getSharedPreferences(Constans.IS_FIRST_IN_SP_NAME, Context.MODE_PRIVATE).edit()
                        .putBoolean(Constans.isFirstBoot, false).commit();
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
    }
}
