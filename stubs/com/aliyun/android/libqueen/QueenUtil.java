// Stand-in for the Aliyun Queen beauty SDK (not served): its version name.
package com.aliyun.android.libqueen;

public class QueenUtil {
    /** The SDK edition is the suffix of the version name ("-lite", "-pro", ...); none for the full SDK. */
    public static String versionName = "6.3.0";

    public static String getSdkVersionName() {
        return versionName;
    }
}
