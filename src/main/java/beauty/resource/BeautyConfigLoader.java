/*
 * Builds the beauty panel's BeautyInfo from the asset beauty_panel.json and trims it to what the
 * running Queen SDK build supports. getBeautyInfo reads the asset through appContext on first use,
 * parses it with Gson and caches the result until clearCache. setAppContext must therefore run
 * before the first getBeautyInfo or getAppPackageName call. Unless PresetConfig.FULL_BUILD is set,
 * tab types and items are filtered by substrings of QueenUtil's SDK version name. A separate
 * soft-referenced context is kept for callers that can cope with it being reclaimed.
 */
package beauty.resource;

import android.content.Context;

import com.aliyun.android.libqueen.QueenUtil;
import com.aliyunsdk.queen.menu.model.bean.BeautyInfo;
import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import config.PresetConfig;
import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 美颜面板配置加载
 */
public class BeautyConfigLoader {
    private static final String CONFIG_FILE = "beauty_panel.json";

    private static BeautyInfo cachedInfo;
    public static Context appContext;

    public static SoftReference<Context> contextRef;

    public static BeautyInfo parseConfig(String config) {
        Gson gson = new Gson();
        BeautyInfo beautyInfo = gson.fromJson(config, BeautyInfo.class);
        if (beautyInfo.tabInfoList != null && !beautyInfo.tabInfoList.isEmpty()) {
            // Tabs are collected first and removed after the loop, because removing from the list
            // inside a for-each over it would throw ConcurrentModificationException.
            List<TabInfo> sdkRemoveInfoList = new ArrayList<>();
            List<Integer> sdkFilterIds = getSdkFilterIdsByVersion();
            for (TabInfo tabInfo : beautyInfo.tabInfoList) {
                // Hidden tabs are dropped regardless of build type.
                if (!tabInfo.visible) {
                    sdkRemoveInfoList.add(tabInfo);
                }

                // An empty allow-list means no filtering. For example, a version name with none of
                // the known suffixes keeps every visible tab, while one containing "-lite" keeps
                // only tabs 11000 and 14000.
                if (!PresetConfig.FULL_BUILD && !sdkFilterIds.isEmpty() && !sdkFilterIds.contains(tabInfo.tabType)) {
                    sdkRemoveInfoList.add(tabInfo);
                }
            }
            for (TabInfo removeInfo : sdkRemoveInfoList) {
                beautyInfo.tabInfoList.remove(removeInfo);
            }

            if (!PresetConfig.FULL_BUILD) {
                for (TabInfo tabInfo : beautyInfo.tabInfoList) {
                    if (tabInfo.diyItemInfoList != null && !tabInfo.diyItemInfoList.isEmpty()) {
                        // Item-level filtering applies only to diy items. With a "-lite" version,
                        // tab 11000 keeps items with ids 31 to 34 and every other tab keeps all
                        // its items.
                        List<Integer> itemIds = getSdkFilterIds(tabInfo.tabType);
                        if (!itemIds.isEmpty()) {
                            Iterator<TabItemInfo> itemInfoIterator = tabInfo.diyItemInfoList.iterator();
                            while (itemInfoIterator.hasNext()) {
                                TabItemInfo itemInfo = itemInfoIterator.next();
                                if (!itemIds.contains(itemInfo.itemId)) {
                                    itemInfoIterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
        return beautyInfo;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getCachedContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public static String getAppPackageName() {
        Context context = BeautyConfigLoader.getAppContext();
        return context.getPackageName();
    }

    /**
     * 按SDK版本返回某个tab下可保留的item id，空表示不过滤
     */
    private static List<Integer> getSdkFilterIds(int tabType) {
        String sdkVersion = QueenUtil.getSdkVersionName();
        if (sdkVersion.contains("-lite") && tabType == 11000) {
            return Arrays.asList(31, 32, 33, 34);
        }
        return Collections.emptyList();
    }

    /**
     * 按SDK版本返回可保留的tab类型，空表示不过滤
     */
    private static List<Integer> getSdkFilterIdsByVersion() {
        String sdkVersion = QueenUtil.getSdkVersionName();
        // The checks run in this order, so a name containing both "-lite" and "-pro" is treated as
        // lite.
        if (sdkVersion.contains("-lite")) {
            return Arrays.asList(11000, 14000);
        }
        if (sdkVersion.contains("-pro")) {
            return Arrays.asList(11000, 14000, 12000, 15000);
        }
        if (sdkVersion.contains("-ultimate")) {
            return Arrays.asList(11000, 14000, 12000, 15000, 13000, 19000, 22000);
        }
        if (sdkVersion.contains("-segment")) {
            return Arrays.asList(16000, 17000);
        }
        if (sdkVersion.contains("-recognition")) {
            return Arrays.asList(18000);
        }
        return Collections.emptyList();
    }

    public static void clearCache() {
        cachedInfo = null;
    }

    public static BeautyInfo getBeautyInfo() {
        if (cachedInfo == null) {
            // Uses appContext, not the soft-referenced context, so it depends on setAppContext
            // having been called.
            String jsonContent = AssetTextReader.readAssetText(appContext, CONFIG_FILE);
            cachedInfo = BeautyConfigLoader.parseConfig(jsonContent);
        }
        return cachedInfo;
    }

    public static void setAppContext(Context context) {
        BeautyConfigLoader.appContext = context;
    }

    public static void setCachedContext(Context context) {
        // The old reference is cleared first; passing null then leaves that cleared reference in
        // place, so getCachedContext returns null.
        if (contextRef != null) {
            contextRef.clear();
        }
        if (context != null) {
            contextRef = new SoftReference<>(context);
        }
    }
}
