/*
 * Looks for a location in two steps. First it tries each enabled provider's last known fix. If
 * none has one, it asks the first enabled provider for a single update delivered on the main
 * looper. The listener gets latitude and longitude, or onFailed.
 */
package com.fenbevio.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

/**
 * 定位：取最近一次位置，没有时等一次定位更新；回调在主线程
 */
public class LocationHelper {
    private final Context context;

    /**
     * 定位回调，先纬度后经度
     */
    public interface LocationListener {
        /**
         * Both callbacks have empty defaults, so a caller implements only what it needs.
         */
        default void onLocated(double lat, double lng) {
        }

        default void onFailed() {
        }
    }

    private LocationHelper(Context context) {
        // Only the application context is kept, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    public static LocationHelper getInstance(Context context) {
        // Each call builds a new helper; no instance is shared.
        return new LocationHelper(context);
    }

    public void requestLocation(final LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    // The first provider in list order that has a last fix wins, however old the
                    // fix is.
                    report(last, listener);
                    return;
                }
            }
            List<String> enabled = manager.getProviders(true);
            if (enabled.isEmpty()) {
                listener.onFailed();
                return;
            }
            // Looper.getMainLooper makes the single update arrive on the main thread.
            manager.requestSingleUpdate(enabled.get(0), location -> report(location, listener), Looper.getMainLooper());
        } catch (SecurityException e) {
            // A missing location permission throws SecurityException, which is reported as
            // failure.
            listener.onFailed();
        }
    }

    private void report(Location location, LocationListener listener) {
        listener.onLocated(location.getLatitude(), location.getLongitude());
    }
}
