/*
 * Full-screen image browser. actionStart packs a URL list, a start index and a caption under the
 * three EXTRA_ keys, and onCreate reads them back, inflates one page per URL and hands the pages
 * to ViewPagerAdapter. An indicator shows "current of total", refreshed on each page change and
 * once after jumping to the start index. Each page loads its image through the ImageLoader
 * singleton, which toggles that page's own loading view.
 */
package com.wz.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wz.worker.R;
import com.wz.worker.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 大图浏览：左右翻看一组图片，显示第几张和图片说明
 */
public class ImagePagerActivity extends Activity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_CONTENT = "content";

    /**
     * Kept as a field so the page-change listener can read the total count.
     */
    private ArrayList<String> urls;

    public static void actionStart(Context context, int position, ArrayList<String> urls, String content) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, urls);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);
        // The intent must carry the list under EXTRA_IMAGE_URLS, because the loop below iterates
        // it directly.
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        ((TextView) findViewById(R.id.tv_info)).setText(getIntent().getStringExtra(EXTRA_CONTENT));
        final TextView indicator = (TextView) findViewById(R.id.indicator);
        ArrayList<View> pages = new ArrayList<View>();
        // Every page is built up front, so every image starts loading at once, not only the
        // visible one.
        for (String url : urls) {
            pages.add(imagePage(url));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first of five images shows as 1 and 5 through the
                // format string.
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
            }
        });
        // The default of 0 opens the first image when no index was passed.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
        // Set directly because onPageSelected does not fire when the current item stays at 0;
        // reading getCurrentItem covers both that case and a jump.
        indicator.setText(getString(R.string.viewpager_indicator, pager.getCurrentItem() + 1, urls.size()));
    }

    /** 一页：图片和加载中的进度 */
    private View imagePage(String url) {
        View page = View.inflate(this, R.layout.image_detail_fragment, null);
        // final so the loading callbacks can reach this page's own spinner.
        final View loading = page.findViewById(R.id.loading);
        ImageLoader.getInstance().displayImage(url, (ImageView) page.findViewById(R.id.image),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Hidden on failure as well as on completion, so a failed image leaves no
                        // spinner running.
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loading.setVisibility(View.GONE);
                    }
                });
        return page;
    }
}
