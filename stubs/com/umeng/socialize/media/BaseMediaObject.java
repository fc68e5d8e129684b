// Stand-in for Umeng share (a share service, not rebuilt): what is shared: a link with title, description and thumbnail.
package com.umeng.socialize.media;

public class BaseMediaObject {
    public String url;
    public String title;
    public String description;
    public UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
