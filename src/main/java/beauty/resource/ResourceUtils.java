/*
 * Turns panel-config strings into asset paths, Android resources and on-screen images. A leading
 * "@" marks an Android resource name in the app package, looked up through BeautyConfigLoader's
 * app context, so setAppContext must have run first. Other strings are absolute file paths or
 * asset-relative paths. loadImageInto ties these together: it picks the source by prefix, uses the
 * current defaultStyle's suffix to choose themed variants, and gets bitmaps through BitmapCache.
 */
package beauty.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.android.libqueen.QueenMaterial;

import beauty.BeautyStyle;

import java.io.File;
import java.io.IOException;

/**
 * 资源路径相关操作介入类
 */
public class ResourceUtils {

    public static final String RESOURCE_PREFIX = "@";
    private static final String STRING_TYPE = "string";
    public static BeautyStyle defaultStyle = BeautyStyle.STYLE_TRANSPRARENT;

    public static String getBackgroundPath(String fileName) {
        return "background" + File.separator + fileName;
    }

    /**
     * 调整Tab的资源（背景）路径
     */
    public static String getResourcePath(String fileName) {
        return getBackgroundPath(fileName);
    }

    public static String getLookupPath(String fileName) {
        return "lookups" + File.separator + fileName;
    }

    public static String getMakeupPath(String fileName) {
        return "makeup" + File.separator + fileName;
    }

    public static String getStickerPath(int itemId) {
        return "sticker" + File.separator + itemId;
    }

    /**
     * Returns null for names without the "@" prefix and for mipmaps that do not exist.
     */
    public static Drawable resolveDrawable(String drawName) {
        Drawable drawable = null;
        if (drawName.startsWith(RESOURCE_PREFIX)) {
            String backgroundPath = drawName.substring(1);
            // Example: "@ic_close" looks up the mipmap named ic_close in the app package;
            // getIdentifier gives 0 when no such mipmap exists.
            int id = getMipmapId(backgroundPath);
            if (id > 0) drawable = getResources2().getDrawable(id);
        }
        return drawable;
    }

    public static int getMipmapId(String imageSrc) {
        return getResources2().getIdentifier(imageSrc, "mipmap", BeautyConfigLoader.getAppPackageName());
    }

    public static Resources getResources2() {
        Context context = BeautyConfigLoader.getAppContext();
        return context.getResources();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String resolveString(String string) {
        String text = string;
        if (string.startsWith(RESOURCE_PREFIX)) {
            String stringPath = string.substring(1);
            int id = getStringId(stringPath);
            if (id > 0) {
                text = getResources2().getString(id);
            } else {
                text = stringPath;
            }
        }
        return text;
    }

    public static int getStringId(String strSrc) {
        return getResources2().getIdentifier(strSrc, STRING_TYPE, BeautyConfigLoader.getAppPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * getDensity(context) + 0.5F);
    }

    /**
     * 查找指定特效类别的资源列表
     */
    public static String[] listAssets(Context context,
            String extra,
            QueenMaterial.MaterialType type,
            String subPath) {
        String[] result = new String[0];
        try {
            // Lists "extra/subPath", or extra alone when subPath is null or empty; if listing
            // fails, the empty array from the first line is returned.
            String requestPath = !TextUtils.isEmpty(subPath) ? extra + File.separator + subPath : extra;
            result = context.getResources().getAssets().list(requestPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void loadImageInto(ImageView imageView, String imageSrc) {
        // A null or empty source leaves the view unchanged.
        if (imageSrc == null || imageSrc.length() == 0) return;
        if (imageSrc.startsWith(ResourceUtils.RESOURCE_PREFIX)) {
            // Visibility is set before resolving, so an unresolved name leaves the view visible
            // with a null drawable.
            imageView.setVisibility(View.VISIBLE);
            // For styles other than transparent and dark, disabled-state resource icons get "_"
            // plus the style suffix, so "@icon_disable" with suffix s becomes "@icon_disable_s".
            if (imageSrc.contains("disable")
                    && ResourceUtils.defaultStyle.styleId != BeautyStyle.STYLE_TRANSPRARENT.styleId
                    && ResourceUtils.defaultStyle.styleId != BeautyStyle.STYLE_DARK.styleId
                    && ResourceUtils.defaultStyle.suffix.length() > 0) {
                imageSrc = imageSrc + "_" + ResourceUtils.defaultStyle.suffix;
            }
            imageView.setImageDrawable(ResourceUtils.resolveDrawable(imageSrc));
        } else {
            // A leading separator marks an absolute filesystem path; the view is made visible only
            // when decoding succeeds.
            if (imageSrc.startsWith(File.separator)) {
                Bitmap bitmap = BitmapCache.loadFileBitmap(imageView.getContext(), imageSrc);
                if (bitmap != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                // 非默认风格时优先使用带风格前缀的资源
                if (ResourceUtils.defaultStyle.styleId != BeautyStyle.STYLE_TRANSPRARENT.styleId
                        && ResourceUtils.defaultStyle.styleId != BeautyStyle.STYLE_DARK.styleId) {
                    // The themed asset name is the suffix, an underscore, then the name. It is
                    // used only if that asset exists; otherwise the plain name is loaded.
                    String targetString = ResourceUtils.defaultStyle.suffix + "_" + imageSrc;
                    if (BitmapCache.assetExists(imageView.getContext(), targetString)) {
                        imageSrc = targetString;
                    }
                }
                // As with file paths, the view becomes visible only when a bitmap was actually
                // decoded.
                Bitmap bitmap = BitmapCache.loadAssetBitmap(imageView.getContext(), imageSrc);
                if (bitmap != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
