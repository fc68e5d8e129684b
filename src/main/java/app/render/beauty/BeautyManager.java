/*
 * Sets up the beauty module from an activity and keeps the current camera frame size and data
 * index.
 */
package app.render.beauty;

import android.app.Activity;

import beauty.material.MaterialManager;
import beauty.resource.BeautyConfigLoader;

/**
 * 美颜模块入口：设置资源上下文并预加载模型；保存相机帧数据的尺寸与序号
 */
public class BeautyManager {
    private static final BeautyManager instance = new BeautyManager();

    public int frameWidth;
    public int frameHeight;
    public int dataIndex;

    public static BeautyManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        // The app context must be set first. MenuTab.applyAction and DevicePerformance.getLevel
        // read it through BeautyConfigLoader.getAppContext.
        BeautyConfigLoader.setAppContext(activity.getApplicationContext());
        MaterialManager.getInstance().preloadModel(activity.getApplicationContext());
    }
}
