/*
 * Builds the body-shaping menu from icon files in the app's assets and keeps its selection and
 * slider values in the shared BodyConfig held by QueenState. loadTabItems lists preset items from
 * the shape_all folder behind a closed item; selecting one swaps in the matching BodyConfig from
 * EyeStateRegistry and copies its enabled flag onto body detection. loadItems lists fine-tuning
 * items from shape_one, each tied through itemIds to one BodyConfig field that getProgress and
 * setProgress read and write via accessBodyParam. When detection is on and has no listener, a
 * listener that logs results is attached.
 */
package app.beauty.menu;

import android.content.Context;
import android.util.Log;

import com.aliyun.android.libqueen.Algorithm;
import com.aliyun.android.libqueen.algorithm.BodyDetectData;
import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import beauty.resource.BeautyConfigLoader;
import app.makeup.preset.QueenState;
import app.queen.demo.engine.param.BodyConfig;
import app.queen.demo.engine.param.DetectState;
import app.makeup.preset.StylePresets.EyeStateRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美体Tab
 *
 */
public class BodyShapeTab extends MenuTab {
    /**
     * Item type given to every fine-tuning item from shape_one; preset items use the tab's own
     * type instead.
     */
    private final int bodyShapeType = 19000;

    /**
     * Paths are relative to the asset root and are used both for listing and as icon references.
     */
    private final String iconBaseDir = "icon" + File.separator + "bodyshape" + File.separator;
    private final String allShapeDir = iconBaseDir + "shape_all";   //美体
    private final String oneShapeDir = iconBaseDir + "shape_one";   //美体一级选项
    /**
     * Asset names containing this suffix are selected-state icons; the builders skip them and pair
     * each remaining icon with its "_selected" twin.
     */
    private final String selectedIconSuffix = "_selected.png";

    /**
     * Keys are asset file names without extension. A file whose base name has no entry here cannot
     * be unboxed into itemId, so the listing ends in the builder's catch block. Only ids 100 to
     * 107 are handled by accessBodyParam.
     */
    public Map<String, Integer> itemIds;   //"item内部类型"与"itemId"的映射
    private final String referencePrefix = "@";

    /**
     * Created once and reused, so selecting again does not make a new listener.
     */
    private Algorithm.OnAlgDetectListener detectListener = null;

    public BodyShapeTab() {
        super();
        initItemIds();
    }

    /**
     * Looked up on every call because onItemSelected can replace the whole bodyShapeParam object.
     */
    private BodyConfig getBodyConfig() {
        return QueenState.getInstance().bodyShapeParam;
    }

    private DetectState getBodyState() {
        return QueenState.getInstance().bodyDetectParam;
    }


    private void initItemIds() {
        itemIds = new HashMap<>(32);
        itemIds.put("opened", 1);
        itemIds.put("fullBody_r", 100);
        itemIds.put("smallHead_r", 101);
        itemIds.put("thinLag_r", 102);
        itemIds.put("longLag_r", 103);
        itemIds.put("longNeck_r", 104);
        itemIds.put("thinWaist_r", 105);
        itemIds.put("enhanceBreast_r", 106);
        itemIds.put("thinArm_r", 107);
    }


    // 美体所有参数的数据访问方法：isWrite为true时写入value，否则读出参数值
    private float accessBodyParam(int itemId, boolean isWrite, float value) {
        // An id outside 100 to 107 matches no branch, so a read returns the passed value unchanged
        // and a write changes nothing. Example: accessBodyParam(102, false, 0) returns thinLeg,
        // and accessBodyParam(102, true, 0.5f) sets thinLeg to 0.5 and returns 0.5.
        if (100 == itemId) {
            if (isWrite) {
                getBodyConfig().fullBody = value;
            } else {
                value = getBodyConfig().fullBody;
            }
        } else if (101 == itemId) {
            if (isWrite) {
                getBodyConfig().smallHead = value;
            } else {
                value = getBodyConfig().smallHead;
            }
        } else if (102 == itemId) {
            if (isWrite) {
                getBodyConfig().thinLeg = value;
            } else {
                value = getBodyConfig().thinLeg;
            }
        } else if (103 == itemId) {
            if (isWrite) {
                getBodyConfig().longLeg = value;
            } else {
                value = getBodyConfig().longLeg;
            }
        } else if (104 == itemId) {
            if (isWrite) {
                getBodyConfig().longNeck = value;
            } else {
                value = getBodyConfig().longNeck;
            }
        } else if (105 == itemId) {
            if (isWrite) {
                getBodyConfig().thinWaist = value;
            } else {
                value = getBodyConfig().thinWaist;
            }
        } else if (106 == itemId) {
            if (isWrite) {
                getBodyConfig().enhanceBreast = value;
            } else {
                value = getBodyConfig().enhanceBreast;
            }
        } else if (107 == itemId) {
            if (isWrite) {
                getBodyConfig().thinArm = value;
            } else {
                value = getBodyConfig().thinArm;
            }
        }
        return value;
    }


    //header - Interface Implement ----> 方法实现

    private List<TabItemInfo> buildAllShapeItems(TabInfo tabInfo) {
        Context context = BeautyConfigLoader.getAppContext();
        List<TabItemInfo> itemInfoList = null;
        try {
            // If listing fails, the method returns null; if a later file fails, it returns the
            // items built so far.
            String[] fileNames = context.getResources().getAssets().list(allShapeDir);
            itemInfoList = new ArrayList<>(fileNames.length + 1);
            itemInfoList.add(createClosedItem(tabInfo.tabType));
            // The closed item now sits at index 0, so the default selection moves by one to keep
            // pointing at the same preset. The list is rebuilt on every call, so it moves only the
            // first time.
            if (tabInfo.tabItemInfoList.isEmpty() || tabInfo.tabItemInfoList.get(0).itemId != -1)
                tabInfo.tabDefaultSelectedIndex += 1;
            for (String fileName : fileNames) {
                if (fileName.contains(selectedIconSuffix)) {
                    continue;
                }
                TabItemInfo itemInfo = new TabItemInfo();
                itemInfo.itemType = tabInfo.tabType;
                // The text before the first "." serves as the itemIds key, as the name after "@"
                // is added, and as the stem of the selected icon. Example: "thinWaist_r.png" gives
                // id 105, name "@thinWaist_r" and selected icon "thinWaist_r_selected.png" in the
                // same folder.
                String itemName = fileName.substring(0, fileName.indexOf("."));
                itemInfo.itemId = itemIds.get(itemName);
                itemInfo.itemName = referencePrefix + itemName;
                itemInfo.itemIconNormal = allShapeDir + File.separator + fileName;
                itemInfo.itemIconSelected = allShapeDir + File.separator + itemName + selectedIconSuffix;
                itemInfoList.add(itemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemInfoList;
    }


    private List<TabItemInfo> buildOneShapeItems() {
        Context context = BeautyConfigLoader.getAppContext();
        List<TabItemInfo> itemInfoList = null;
        try {
            String[] fileNames = context.getResources().getAssets().list(oneShapeDir);
            // Unlike the preset list, this one has no closed item.
            itemInfoList = new ArrayList<>(fileNames.length);
            for (String fileName : fileNames) {
                if (fileName.contains(selectedIconSuffix)) {
                    continue;
                }
                TabItemInfo itemInfo = new TabItemInfo();
                itemInfo.itemType = bodyShapeType;
                String itemName = fileName.substring(0, fileName.indexOf("."));
                itemInfo.itemId = itemIds.get(itemName);
                itemInfo.itemName = referencePrefix + itemName;
                itemInfo.itemIconNormal = oneShapeDir + File.separator + fileName;
                itemInfo.itemIconSelected = oneShapeDir + File.separator + itemName + selectedIconSuffix;
                // contains matches "_r" anywhere in the name. Example: "smallHead_r" gets a range
                // of -100 to 100, while "opened" gets 0 to 100.
                if (itemName.contains("_r")) {
                    itemInfo.progressMax = 100;
                    itemInfo.progressMin = -100;
                } else {
                    itemInfo.progressMax = 100;
                    itemInfo.progressMin = 0;
                }
                itemInfoList.add(itemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemInfoList;
    }


    @Override
    public int findSelectedIndex(TabInfo tabInfo) {
        // Rebuilding also replaces tabInfo.tabItemInfoList.
        List<TabItemInfo> itemList = loadTabItems(tabInfo);
        // Each item name, with any "@" removed, is looked up in the registry, and the first whose
        // BodyConfig has the same hashCode as the current one wins. If nothing matches, index 0 is
        // returned.
        BodyConfig state = QueenState.getInstance().bodyShapeParam;
        int selectedIndex = 0;
        for (int index = 0; index < itemList.size(); index++) {
            String styleName = itemList.get(index).itemName;
            if (styleName.startsWith("@")) {
                styleName = styleName.substring(1);
            }
            BodyConfig bodyState = EyeStateRegistry.getState(styleName);
            if (bodyState != null) {
                if (bodyState.hashCode() == state.hashCode()) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    @Override
    public int getProgress(TabItemInfo itemInfo) {
        // Passing 0 as the value means an unknown id reads as toProgress(0).
        float value = accessBodyParam(itemInfo.itemId, false, 0);
        return toProgress(value);
    }


    @Override
    public List<TabItemInfo> loadItems(TabInfo tabInfo) {
        // A fresh list is built on every call and each progressCur is taken from the current
        // config, so the sliders follow the active preset. The tab's own item list is not touched.
        List<TabItemInfo> itemInfoList = buildOneShapeItems();
        for (TabItemInfo itemInfo : itemInfoList) {
            itemInfo.progressCur = getProgress(itemInfo);
        }
        return itemInfoList;
    }

    @Override
    public List<TabItemInfo> loadTabItems(TabInfo tabInfo) {
        List<TabItemInfo> itemInfoList = buildAllShapeItems(tabInfo);
        // Same in-place replacement as the other tabs: the tab's list is cleared and refilled, and
        // the same list is returned.
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(itemInfoList);
        return itemInfoList;
    }


    @Override
    public void onItemSelected(TabItemInfo itemInfo) {
        // A null item or name leaves all state unchanged.
        if (itemInfo == null) {
            return;
        }
        String itemName = itemInfo.itemName;
        if (itemName == null) {
            return;
        }
        if (itemName.startsWith("@")) {
            itemName = itemName.substring(1);
        }
        // A registry hit replaces the whole bodyShapeParam object and sets body detection to match
        // the preset's enabled flag. A name with no entry changes neither.
        BodyConfig bodyState = EyeStateRegistry.getState(itemName);
        if (bodyState != null) {
            QueenState.getInstance().bodyShapeParam = bodyState;
            QueenState.getInstance().bodyDetectParam.enabled = QueenState.getInstance().bodyShapeParam.enabled;
        }

        // 人体检测开启且尚未注册回调时，注册检测结果的日志回调
        if (QueenState.getInstance().bodyDetectParam.enabled && QueenState.getInstance().bodyDetectParam.getDetectListener() == null) {
            // The listener only logs the body count under the TEST_BODY_DETECT tag and returns 0.
            // It is set only when detection is enabled and no listener is present, so an existing
            // one is kept.
            if (detectListener == null) {
                detectListener = new Algorithm.OnAlgDetectListener() {

                    @Override
                    public int onAlgDetectFinish(int id, Object o) {
                        StringBuilder detectInfo = new StringBuilder();
                        if (o instanceof BodyDetectData) {
                            BodyDetectData data = (BodyDetectData) o;
                            detectInfo.append("[");
                            detectInfo.append("bodyNum: ").append(data.getBodyNum());
                            detectInfo.append("]");
                        }
                        Log.e("TEST_BODY_DETECT", detectInfo.toString());
                        return 0;
                    }
                };
            }
            QueenState.getInstance().bodyDetectParam.setDetectListener(detectListener);
        }
    }


    @Override
    public void setProgress(TabItemInfo itemInfo, int progressValue) {
        // Compared with the stored value before writing, so moving the slider to the value it
        // already has does not change the enabled flag.
        if (progressValue != getProgress(itemInfo)) {
            // 改变人体参数精调的参数值，就自动打开"美体"特效的开关
            getBodyConfig().enabled = true;
        }
        // The converted value goes to the field chosen by itemId, and progressCur is updated so
        // the item shows the new position.
        float value = toParamValue(progressValue);
        accessBodyParam(itemInfo.itemId, true, value);
        itemInfo.progressCur = progressValue;
    }

}
