/*
 * Alipay checkout screen that reads subject, body and price from the intent, shows them, and on
 * tap builds an order string and calls PayTask on a pool thread. The result comes back to the UI
 * thread, is mapped to a result code and a matching extra for the caller, and the screen finishes.
 */
package com.wz.worker.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wz.worker.R;
import com.wz.worker.utils.thread.ThreadPoolManager;

/**
 * 支付宝支付：显示订单，点支付后调用支付宝，把结果带回调用者：
 * 9000 成功（applyedSuccess），8000 等待确认（applyedException），5000 失败（applyedFailed）
 */
public class PayAliActivity extends Activity {
    /**
     * Read once in onCreate and reused by pay to build the order string.
     */
    private String subject, body, price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_main);
        subject = getIntent().getStringExtra("subject");
        body = getIntent().getStringExtra("body");
        price = getIntent().getStringExtra("price");
        ((TextView) findViewById(R.id.product_subject)).setText(subject);
        ((TextView) findViewById(R.id.product_body)).setText(body);
        ((TextView) findViewById(R.id.product_price)).setText(price + " 元");
        findViewById(R.id.iv_back_apply2ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /** 支付宝的调用会阻塞，放在后台线程 */
    private void pay() {
        // Each field is quoted and joined with &, so subject A, body B and price 1.00 give
        // subject="A"&body="B"&total_fee="1.00".
        final String orderInfo = "subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread because the call blocks until payment ends.
                final String result = new PayTask(PayAliActivity.this).pay(orderInfo, true);
                // Posted back so setResult and finish run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        });
    }

    private void onPayResult(String result) {
        Intent data = new Intent();
        // Matches by substring on the status code; any other status, or text without one, falls to
        // the 5000 branch.
        if (result.contains("resultStatus={9000}")) {
            // The code and extra are what the caller receives in onActivityResult.
            setResult(9000, data.putExtra("applyedSuccess", "applyedSuccess"));
        } else if (result.contains("resultStatus={8000}")) {
            setResult(8000, data.putExtra("applyedException", "applyedException"));
        } else {
            setResult(5000, data.putExtra("applyedFailed", "applyedFailed"));
        }
        finish();
    }
}
