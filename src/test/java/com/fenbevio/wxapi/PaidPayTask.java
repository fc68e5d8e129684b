package com.fenbevio.wxapi;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Map;

/**
 * Test only: makes the Alipay stand-in answer with the status a test sets (9000 paid, 8000 processing).
 */
@Implements(PayTask.class)
public class PaidPayTask {
    public static String status = "9000";
    public static Activity activity;

    @Implementation
    protected void __constructor__(Activity activity) {
        PaidPayTask.activity = activity;
    }

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Collections.singletonMap("resultStatus", status);
    }
}
