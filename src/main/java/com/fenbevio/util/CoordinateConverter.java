/*
 * Converts BD-09 coordinates to GCJ-02.
 */
package com.fenbevio.util;

import com.fenbevio.bean.Coordinate;

/**
 * 坐标系转换：百度 BD-09 转国测局 GCJ-02
 */
public class CoordinateConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static Coordinate bd09ToGcj02(Coordinate bd09) {
        // Removes the fixed offsets. The lines below correct radius and angle with small sine and
        // cosine terms, then convert back to Cartesian.
        double x = bd09.getLongitude() - 0.0065;
        double y = bd09.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        Coordinate gcj02 = new Coordinate();
        gcj02.setLongitude(z * Math.cos(theta));
        gcj02.setLatitude(z * Math.sin(theta));
        return gcj02;
    }
}
