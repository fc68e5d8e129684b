// Stand-in for the Alipay SDK (billing, not rebuilt): no payment can be made here, so every order
// answers unpaid (resultStatus 4000, the order was not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "unpaid");
        return result;
    }
}
