/*
 * Shows one article page in a WebView. actionstart packs the URL into the intent under the key
 * "url", and onCreate reads it back, loads it, and drives a progress bar from the page's load
 * progress; the back control just finishes the screen.
 */
package com.wz.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.wz.worker.R;

/**
 * 装修知识详情：在WebView中显示文章网页
 */
public class DecorateKnowledgeInfoActivity extends Activity {

    public static void actionstart(Context context, String url) {
        Intent intent = new Intent(context, DecorateKnowledgeInfoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.decorate_knowledge_info);
        findViewById(R.id.rl_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ProgressBar pb_web = (ProgressBar) findViewById(R.id.pb_web);
        WebView webview = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_web.setProgress(newProgress);
                // The bar stays visible below 100 and is removed at 100, so 60 shows it and 100
                // hides it.
                pb_web.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Reads the same "url" key that actionstart writes, so the two strings must stay in step.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
