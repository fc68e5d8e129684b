/*
 * Runs an Alipay app payment on a worker thread and reports the outcome only as an RxBus event.
 * Callers take the one shared helper from getInstance, which rebinds it to their activity, and
 * then call pay. processPayResult builds the PayTask, waits for payV2 and maps the status to
 * PAY_SUCCESS, PAY_FAIL or CANCEL_PAY.
 */
package com.fenbevio.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import com.hwangjr.rxbus.RxBus;

/**
 * <p>
 * 支付宝APP支付
 */
public class AlipayHelper {
    private static AlipayHelper instance;
    /**
     * Replaced on every getInstance call, and read when the worker thread builds the PayTask, not
     * when pay is called.
     */
    private Activity activity;

    public static final String ALIPAY_RESULT_ACTION = "ALIPAYRESULT";
    public static final String CANCEL_PAY_ACTION = "CANCEL_PAY";
    private AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    private void processPayResult(String payInfo){
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(payInfo, true);
        AlipayResult alipayResult = new AlipayResult(result);
        alipayResult.parse();

        String resultStatus = alipayResult.getResultStatus();

        // Only 9000 posts PAY_SUCCESS and only 8000 posts PAY_FAIL; any other status, null
        // included, posts CANCEL_PAY with an empty payload.
        if (TextUtils.equals(resultStatus, "9000")) {
            RxBus.get().post("PAY_SUCCESS",
                    "");
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                RxBus.get().post("PAY_FAIL",
                        "");
            } else {
                RxBus.get().post(CANCEL_PAY_ACTION,
                        "");

            }

        }
    }

    /**
     * One instance is kept; each call points it at the calling activity.
     */
    public static AlipayHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new AlipayHelper(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Returns at once; the outcome arrives only as an RxBus event.
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                processPayResult(payInfo);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
