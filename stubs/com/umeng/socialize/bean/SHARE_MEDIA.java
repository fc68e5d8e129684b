// Stand-in for Umeng share (a share service, not rebuilt): the platforms, each with its app's package.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wechat", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxcircle", "com.tencent.mm");

    private final String name;
    public final String appPackage;

    SHARE_MEDIA(String name, String appPackage) {
        this.name = name;
        this.appPackage = appPackage;
    }

    public String getName() {
        return name;
    }
}
