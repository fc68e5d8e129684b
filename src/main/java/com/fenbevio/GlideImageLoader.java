/*
 * Loads picker images by decoding the file on the calling thread into the ImageView.
 */
package com.fenbevio;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * 相册选择器的图片加载
 */
public class GlideImageLoader implements ImageEngine {
    private static final GlideImageLoader instance = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url));
    }
}
