// Stand-in for Umeng share (a share service, not rebuilt): a mini program page.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public String path;
    public String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
