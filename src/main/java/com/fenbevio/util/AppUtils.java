/*
 * Queries the package manager for installation, version and debuggable state, and opens the market
 * page.
 */
package com.fenbevio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用信息
 */
public class AppUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // A missing package surfaces only as NameNotFoundException, which is mapped to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开应用市场中该应用的页面
     */
    public static void openAppStore(Context context, String packageName) {
        // The market scheme needs an app that handles it. Otherwise startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Lookups of the app's own package are expected to succeed, and "" is returned only if
            // that lookup fails.
            return "";
        }
    }

    public static boolean isDebuggable(Context context) {
        // Reads the manifest's debuggable bit from the flags; true for a build with debuggable
        // set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
