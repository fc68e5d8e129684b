// Stand-in for the WeChat OpenSDK (the served SDK talks only to the signed WeChat app): a shared mini program.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public static final int MINIPROGRAM_TYPE_RELEASE = 0;
    public static final int MINIPROGRAM_TYPE_PREVIEW = 2;

    public String webpageUrl;
    public int miniprogramType;
    public String userName;
    public String path;
}
