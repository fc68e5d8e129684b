/*
 * Turns a Uri into a file path. file Uris pass straight through, and other Uris are resolved by
 * querying the DATA column.
 */
package com.fenbevio.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 转文件路径；找不到时返回 null
 */
public class UriPathHelper {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // For a file Uri, the path is returned without a query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed by try-with-resources. A null cursor or an empty result falls
        // through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Query errors, such as a provider without the DATA column, are printed and give null.
            e.printStackTrace();
        }
        return null;
    }
}
