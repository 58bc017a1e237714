/*
 * Launch screen that decodes a welcome image and plays a half-second spin-and-grow animation, then
 * checks for an app update before choosing where to go. If no update is offered or the check
 * fails, goHomeOrGuide sends first-time users to GuideActivity. Otherwise checkAutoLogin either
 * goes straight to MainActivity or first posts the stored token to the server. Token state is
 * shared with the rest of the app through MyApp.authToken and the "authToken" key in the
 * "auto_login_sp_name" preferences, which a rejected auto-login clears. The steps run strictly in
 * order: animation end, version check, first-boot check, login check.
 */
package com.wz.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.bean.CheckVersionResponse;
import com.wz.worker.bean.LoginResponseState;
import com.wz.worker.constans.Constans;
import com.wz.worker.custom.MyCustomNotitleDialog;
import com.wz.worker.utils.StringUtils;
import com.wz.worker.utils.Utils;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    private ImageView iv_splash;
    private CheckVersionResponse checkVersionResponse;
    private UpDataManger updateManager;
    /**
     * Assigned in checkAutoLogin before autoLoginToServer runs, so the rejection branch of the
     * auto-login callback can clear the stored token.
     */
    private SharedPreferences sp_authToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView does all the setup here, including the window feature request, which has to
        // come before setContentView.
        initView();
    }

    /**
     * 初始化界面，设置开场动画
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        setContentView(R.layout.activity_splash);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888. A 1080x1920 image then needs
        // about 4 MB of pixel memory instead of about 8 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Purgeable, input-shareable bitmaps let older platform versions reclaim the decoded
        // pixels when memory runs low.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        Bitmap bm = BitmapFactory.decodeStream(getResources()
                .openRawResource(R.drawable.welcome), null, opt);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        // Set as the background, the image is stretched to the view's size.
        iv_splash.setBackgroundDrawable(bd);

        // Both animations pivot on the view's center (0.5 of its own width and height). The image
        // turns one full circle while growing from zero to full size.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        // Passing false keeps each child's own interpolator. fillAfter holds the last frame, so
        // the image does not snap back when the 500 ms end.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(500);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        iv_splash.setAnimation(animationSet);
        animationSet.start();
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            /**
             * 当动画开始播放的时候调用
             */
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            /**
             * 当动画播放结束的时候调用
             * 在这里检查版本
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                // The version check starts only when the animation finishes, so navigation always
                // waits at least 500 ms.
                CheckVersion();
            }
        });
    }

    /**
     * 根据SP中存储的isFirstBoot字段的值判断是不是第一次启动程序
     * 如果是，就去引导界面
     * 如果不是，检查是否需要自动登录
     */
    private void goHomeOrGuide() {
        // 取出sp当中的isFirstBoot的值 如果是true 表示是第一次启动 那么进入引导页面
        SharedPreferences sp = getSharedPreferences("IS_FIRST_IN_SP_NAME",
                Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install goes to the guide. This class only
        // reads the flag.
        boolean isFirstBoot = sp.getBoolean("isFirstBoot", true);
        Log.e(TAG, "第一次安装isFirstBoot="
                + isFirstBoot);
        if (isFirstBoot) {
            // 第一次启动 进入引导页面
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
        } else {
            // 不是第一次启动
            // 是否需要自动登录 以sp中authToken的值为准
            checkAutoLogin();

        }
    }

    /**
     * 检查自动登录
     * 如果需要，自动登录；
     * 如果不需要，进首页
     */
    private void checkAutoLogin() {
        //先从SP中获取authToken的值，判断是否需要自动登录
        sp_authToken = getSharedPreferences("auto_login_sp_name", Context.
                MODE_PRIVATE);
        // Trimming makes a whitespace-only token count as empty, so it skips auto-login.
        final String authToken = sp_authToken.getString("authToken", "").trim();
        if (!StringUtils.isEmpty(authToken)) {
            //需要自动登录
            autoLoginToServer(authToken);
        } else {
            //不需要自动登录
            MyApp.authToken = "";
            //去首页
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            //结束当前页面
            finish();

        }
    }

    private void CheckVersion() {

        // The update request is sent from a long-running pool thread rather than directly from the
        // animation callback.
        ThreadPoolManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                String localversion = Utils.getLocalVersionName(SplashActivity.this);
                String url = Constans.BASEURL + Constans.UPDATA_ACTIVITY;
                RequestParams params = new RequestParams();

                params.addBodyParameter("version", localversion);
                HttpUtils http = new HttpUtils();

                http.send(HttpRequest.HttpMethod.POST, url, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                MyApp.showToast("连接数据失败，请检查网络稍后重试！");
                                // A network failure still moves startup on instead of leaving the
                                // user on the splash.
                                goHomeOrGuide();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                if (!TextUtils.isEmpty(responseInfo.result)) {
                                    Log.i("检查版本信息", responseInfo.result);
                                    checkVersionResponse = MyApp.gson.fromJson(
                                            responseInfo.result,
                                            CheckVersionResponse.class);
                                    // Every outcome other than an offered update ends in
                                    // goHomeOrGuide, including a non-success code or an empty
                                    // body. Startup therefore pauses only while the update dialog
                                    // is shown.
                                    if (checkVersionResponse.getCode() != null
                                            && checkVersionResponse.getCode().equals(
                                            Constans.SUCCESSCODE)) {
                                        MyApp.updateUrl = checkVersionResponse
                                                .getData().getDownloadUrl();
                                        Log.i("更新的url", MyApp.updateUrl);
                                        // An isExistVersion of "1" marks an available update.
                                        // Startup then waits on the dialog instead of navigating.
                                        if (checkVersionResponse.getData()
                                                .getIsExistVersion().equals("1")) {
                                            showCheckVersionDialog();
                                        }else {
                                            goHomeOrGuide();
                                        }
                                    } else {
                                        goHomeOrGuide();
                                    }
                                } else {
                                    goHomeOrGuide();
                                }
                            }
                        });
            }
        });

    }

    private void showCheckVersionDialog() {
        final MyCustomNotitleDialog dialog = new MyCustomNotitleDialog(this,
                R.style.dialog);
        View view = View.inflate(this, R.layout.check_version_dialog, null);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);

        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //强制系统退出，不再继续加载
                System.exit(0);
                dialog.dismiss();

            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and hands control to UpDataManger; this path
                // never calls goHomeOrGuide.
                dialog.dismiss();
                updateManager = new UpDataManger(SplashActivity.this);
                updateManager.showDownloadDialog();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 自动登录
     */
    private void autoLoginToServer(final String authToken) {
        // Volley POST to the auto-login endpoint. The token goes as a form field through getParams
        // below, not as a header like the logout request in SetActivity.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constans.BASEURL + Constans.AUTO_LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //将json串转为javabean
                Gson gson = new Gson();
                // The parsed code drives the branch below. MyApp.authToken takes the token only
                // after the server accepts it.
                LoginResponseState bean = gson.fromJson(response, LoginResponseState.class);
                //取出code和msg
                String code = bean.code;
                String msg = bean.msg;

                //如果自动登录成功，跳转主页面
                if (Constans.SUCCESSCODE.equals(code)) {
                    //修改authToken
                    MyApp.authToken = authToken;

                    //跳转
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    //结束当前界面
                    finish();

                } else {
                    //修改authToken
                    MyApp.authToken = "";
                    sp_authToken.edit().putString("authToken", "").commit();


                    // Each of the three known error codes shows the server's msg, and any other
                    // code shows nothing. Every branch still continues to MainActivity.
                    if (Constans.SUCCESSCODE_SERVER_ERROR.equals(code)) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else if (Constans.SUCCESSCODE_CLIENT_ERROR.equals(code)) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else if (Constans.SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR.equals(code)) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error shows Volley's error text and continues to MainActivity. The
                // stored token is left in place, so the next launch tries it again.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("authToken", authToken);
                return map;
            }
        };
        // The shared queue in MyApp sends the request asynchronously, and the listeners above
        // decide the next screen.
        MyApp.mRequestQueue.add(stringRequest);
    }
}
