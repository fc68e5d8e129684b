/*
 * Plain holder for a single token string, with no behavior.
 */
package com.fenbevio.wxapi;

public class WxTicket {

    public String token;
}
