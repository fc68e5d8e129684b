/*
 * Plain holder for an authorization reply's state, code and language.
 */
package com.fenbevio.wxapi;

public class WxAuthResult {
    public String state;

    public String code;

    public String lang;
}
