/*
 * Plain field holder describing one share: target app, text, image, link and mini-program fields.
 */
package com.fenbevio.wxapi;

public class WxShareBean  {
    public String appId ;
    public String title;
    public String desc;
    public String img ;
    public String url  ;
    public String path;
    public String appletId ;
    public String genre ;

}
