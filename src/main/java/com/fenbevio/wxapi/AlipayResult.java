/*
 * Keeps an Alipay result map and, once parse() has run, its resultStatus value.
 */
package com.fenbevio.wxapi;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 9000 成功，8000 处理中，6001 取消，4000 失败
 */
public class AlipayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        // A null map leaves resultStatus null, and so does a map without that key.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
