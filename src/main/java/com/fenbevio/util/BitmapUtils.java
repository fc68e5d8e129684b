/*
 * Downloads a bitmap from a URL, and recompresses bitmaps as JPEG until the data is within
 * THUMB_MAX_BYTES.
 */
package com.fenbevio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载与压缩（微信缩略图不超过32KB）
 */
public class BitmapUtils {
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static Bitmap downloadBitmap(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null when the bytes are not an image. The stream is closed
            // either way.
            return BitmapFactory.decodeStream(in);
        }
    }

    public static Bitmap compressQuality(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 from 100 and stops at 10. So the result can still exceed 32
        // KB, e.g. a large image that is 50 KB at quality 10.
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The returned bitmap is a new decode of the final JPEG bytes, not the input object.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
