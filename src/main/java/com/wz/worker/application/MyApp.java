/*
 * Sets up process-wide services when the app starts and exposes them through static fields.
 * onCreate installs the crash handlers and the map SDK and stores the context. It then calls init,
 * which builds the shared toast, Gson, the Volley request queue and the image loader. The objects
 * init builds stay null until onCreate has run, so nothing should read them earlier.
 */
package com.wz.worker.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.wz.worker.R;
import com.wz.worker.bean.AddressXML;

import java.util.List;

/**
 * Lint's ShowToast check is turned off because init creates the toast without showing it;
 * showToast shows it later.
 */
@SuppressLint("ShowToast")
public class MyApp extends Application {
    public static Context context;

    public static RequestQueue mRequestQueue;
    public static Gson gson;

    /**
     * Starts as an empty string rather than null, as does updateUrl below.
     */
    public static String authToken = "";
    public static String updateUrl = "";
    public static Toast toast;

    /**
     * These three lists start null, so any reader must check for null before use.
     */
    public static List<AddressXML> dataProvince = null;
    public static List<AddressXML> dataCity = null;
    public static List<AddressXML> dataArea = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK calls below, so an exception thrown while they initialise still
        // reaches the handler from AppException.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler(this));
        SDKInitializer.initialize(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        context = this;
        init();
        initCommonData();
    }

    private void init() {
        // One Toast is made and reused. showToast only swaps its text, so rapid calls update a
        // single toast instead of stacking new ones.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        gson = new Gson();
        mRequestQueue = Volley.newRequestQueue(this);
        // universal Image Loader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files. RGB_565
        // above uses 2 bytes per pixel, half of ARGB_8888.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .writeDebugLogs().build();
        // ImageLoader has to be initialised before any display call; doing it in onCreate puts it
        // ahead of every screen.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Throws NullPointerException if called before onCreate has run, because toast is still null
     * then.
     */
    public static void showToast(String text) {
        toast.setText(text);
        toast.show();
    }

    private void initCommonData() {
    }
}
