/*
 * Memoises decoded bitmaps in two static maps, one for absolute file paths and one for asset
 * paths, so repeated icon loads reuse the same Bitmap object. No shown code removes entries, so
 * cached bitmaps stay referenced for the life of the process.
 */
package beauty.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap缓存类，减少Bitmap的重复创建
 */
public class BitmapCache {
    private static Map<String, Bitmap> fileCache = new HashMap<>();
    private static Map<String, Bitmap> assetCache = new HashMap<>();

    public static Bitmap loadFileBitmap(Context context, String filePath) {
        Bitmap bitmap = assetCache.get(filePath);
        // decodeFile returns null for an unreadable path. That null is stored, but because get
        // then returns null, the decode is tried again on the next call.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(filePath);
            assetCache.put(filePath, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadAssetBitmap(Context context, String assertPath) {
        Bitmap bitmap = fileCache.get(assertPath);
        if (bitmap == null) {
            AssetManager assetManager = context.getAssets();
            InputStream is = null;
            try {
                is = assetManager.open(assertPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeStream(is);
                // Only assets that opened reach the cache; on IOException nothing is stored and
                // null is returned.
                fileCache.put(assertPath, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return bitmap;
    }

    public static boolean assetExists(Context context, String assertPath) {
        // A path already in the map that loadAssetBitmap fills counts as existing without touching
        // AssetManager. Otherwise existence is tested by opening the asset and closing it again.
        Bitmap bitmap = fileCache.get(assertPath);
        if (bitmap == null) {
            AssetManager assetManager = context.getAssets();
            InputStream is = null;
            try {
                is = assetManager.open(assertPath);
                return is != null;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
            return false;
        }
        return true;
    }
}
