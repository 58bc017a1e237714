/*
 * Stand-in for the Alipay payment SDK, a billing service that can't be had here. No payment is
 * ever made: every order answers "not paid" (resultStatus 4000) unless a test's own call sets
 * another answer for the next payment with answerForTests.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payment answers ("9000" paid, "8000" pending). */
    public static void answerForTests(String status) {
        resultStatus = status;
    }

    /** Blocks like the real SDK; call it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        resultStatus = "4000";
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
