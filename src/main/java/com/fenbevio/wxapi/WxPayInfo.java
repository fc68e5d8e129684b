/*
 * Plain holder for the fields of a WeChat Pay request, with no logic.
 */
package com.fenbevio.wxapi;

/**
 * 微信支付参数
 */
public class WxPayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
