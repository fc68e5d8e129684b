/*
 * Scores the device with a plain sum: two points per CPU core and two per whole GiB of total
 * memory. Memory counts only when the app context has been set.
 */
package app.makeup.preset;

import android.app.ActivityManager;
import android.content.Context;

import beauty.resource.BeautyConfigLoader;

/**
 * 设备性能等级：由CPU核数与内存大小得出，越大越好（低于5不支持Animoji，低于20较慢）
 */
public class DevicePerformance {

    public static int getLevel() {
        int level = Runtime.getRuntime().availableProcessors() * 2;
        Context context = BeautyConfigLoader.getAppContext();
        if (context != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            // The shift by 30 truncates memory to whole GiB. For example, 8 cores and 5.8 GiB give
            // 16 + 5 * 2 = 26.
            level += (int) (info.totalMem >> 30) * 2;
        }
        return level;
    }
}
