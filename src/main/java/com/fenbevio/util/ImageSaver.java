/*
 * Inserts a bitmap into the system image store and shows a toast.
 */
package com.fenbevio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 保存图片到相册
 */
public class ImageSaver {
    public static void saveToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap returns silently, with no toast.
            return;
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        ToastHelper.showPlainToast("保存成功");
    }
}
