// Stand-in for the WeChat OpenSDK (the served SDK talks only to the signed WeChat app): shared media.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
