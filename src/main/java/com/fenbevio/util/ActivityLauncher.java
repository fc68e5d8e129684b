/*
 * Static helpers that build an explicit Intent for a given activity class and start it from the
 * supplied context. Variants either copy a Bundle into the Intent's extras or send none, and
 * either start plainly or start for a result under the caller's request code.
 */
package com.fenbevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Encapsulate starting activity procedure
 */
public class ActivityLauncher {
    private static boolean enabled;

    public static void start(Context context, Class activity, Bundle data) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, Class activity, Bundle data, int requestCode) {

        Intent intent = new Intent(context, activity);
        intent.putExtras(data);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts only when the context is an Activity. Any other context, such as an application
     * context, makes this call do nothing, and no extras are attached either way.
     */
    public static void startIfActivity(Context context, Class activity) {
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, activity));
        }
    }

    public static void startForResultNoExtras(Activity context, Class activity, int requestCode) {
        context.startActivityForResult(new Intent(context, activity), requestCode);
    }
}
