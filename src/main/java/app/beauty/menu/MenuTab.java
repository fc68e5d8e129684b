/*
 * Base class for the beauty panel tabs. Most public methods are synonyms that funnel into a few
 * overridable hooks: list calls end in getItems, slider calls end in getItemProgress and
 * setItemLevel, and selection goes through applyAction. applyAction asks isSelectable, loads the
 * tab's material types, calls onItemSelected and then the listener. Subclasses override only the
 * hooks they need.
 */
package app.beauty.menu;

import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import java.util.ArrayList;
import java.util.List;

import beauty.material.MaterialManager;
import beauty.menu.util.ValueMap;
import beauty.resource.BeautyConfigLoader;

/**
 * 美颜菜单Tab基类：MenuController调用的方法在这里汇合到各Tab覆盖的方法
 */
public abstract class MenuTab {

    /**
     * 选中一项（或整个Tab）并生效后的回调
     */
    public interface ApplyListener {
        void onApply(TabItemInfo item);
    }

    /**
     * Prefix of the string resources that name a tab's items; null when the tab has none.
     */
    public String namePrefix = null;

    public MenuTab() {
    }

    // ---- 列表 ----

    /**
     * The tab's own items as configured in beauty_panel.json.
     */
    public List<TabItemInfo> getItems(TabInfo tabInfo) {
        return tabInfo.tabItemInfoList;
    }

    public List<TabItemInfo> loadItems(TabInfo tabInfo) {
        return getItems(tabInfo);
    }

    public List<TabItemInfo> loadTabItems(TabInfo tabInfo) {
        return getItems(tabInfo);
    }

    public List<TabItemInfo> getTabItemList(TabInfo tabInfo) {
        return getItems(tabInfo);
    }

    public List<TabItemInfo> getItemChildren(TabItemInfo item) {
        return new ArrayList<>();
    }

    public List<TabItemInfo> getItemOptions(TabItemInfo item) {
        return new ArrayList<>();
    }

    /**
     * Puts a "none" entry in front of the configured items, once.
     */
    protected List<TabItemInfo> prepareItems(List<TabItemInfo> items) {
        // The check on the first item's id is what makes this run once. The none item carries id
        // -1, so a second call sees it at index 0 and adds nothing. The list is changed in place,
        // so it must be mutable.
        if (items != null && !items.isEmpty() && items.get(0).itemId != -1) {
            items.add(0, createNoneItem(items.get(0).itemType));
        }
        return items;
    }

    public int findSelectedIndex(TabInfo tabInfo) {
        // Both this and getTabDefault return the configured index unless a subclass overrides
        // them.
        return tabInfo.tabDefaultSelectedIndex;
    }

    public int getTabDefault(TabInfo tabInfo) {
        return tabInfo.tabDefaultSelectedIndex;
    }

    // ---- 程度值 ----

    public int getProgress(TabItemInfo item) {
        return getItemProgress(item);
    }

    public void setProgress(TabItemInfo item, int progress) {
        setItemLevel(item, progress);
    }

    public void applyValue(TabItemInfo item, int value) {
        setProgress(item, value);
    }

    public int getItemValue(TabItemInfo item) {
        return getProgress(item);
    }

    public int getItemDefault(TabItemInfo item) {
        return item.progressCur;
    }

    /**
     * Tabs that keep no slider state of their own store it in ValueMap, keyed by type and id.
     */
    public int getItemProgress(TabItemInfo item) {
        // The key is the numeric sum of itemType and itemId, e.g. type 2 and id 5 give key 7.
        // Until something is stored, progressCur is returned.
        return ValueMap.getValue(item.itemType + item.itemId, item.progressCur);
    }

    public void setItemLevel(TabItemInfo item, int level) {
        ValueMap.putValue(item.itemType + item.itemId, level);
    }

    public int toProgress(float value) {
        // Maps a 0..1 parameter to slider units, rounding; e.g. 0.456 becomes 46.
        return Math.round(value * 100);
    }

    public float fromProgress(int progress) {
        // This is the inverse of toProgress; e.g. 46 becomes 0.46.
        return progress / 100f;
    }

    public float toParamValue(int progress) {
        return fromProgress(progress);
    }

    // ---- 选中 ----

    public boolean isEnabled() {
        return true;
    }

    protected boolean isSelectable(TabItemInfo item) {
        return true;
    }

    protected QueenMaterial.MaterialType[] getMaterialTypes() {
        return new QueenMaterial.MaterialType[0];
    }

    protected void onItemSelected(TabItemInfo item) {
    }

    public void applyResource(String resource) {
    }

    /**
     * Requests the tab's materials, selects the item (none at tab level) and tells the listener.
     * Returns false, without calling the listener, when the item can't be selected.
     */
    public boolean applyAction(ApplyListener listener, TabItemInfo item) {
        if (!isSelectable(item)) {
            return false;
        }
        // The default getMaterialTypes is empty, so only subclasses that override it trigger
        // loading. Each loadMaterial call passes null as its last argument.
        for (QueenMaterial.MaterialType type : getMaterialTypes()) {
            MaterialManager.getInstance().loadMaterial(BeautyConfigLoader.getAppContext(), type, null);
        }
        // A null item means the whole tab was chosen. onItemSelected is skipped, but the listener
        // still runs and receives null.
        if (item != null) {
            onItemSelected(item);
        }
        if (listener != null) {
            listener.onApply(item);
        }
        return true;
    }

    // ---- "无"/"关闭"项 ----

    public TabItemInfo createNoneItem(int tabType) {
        return createOffItem(tabType, "@none");
    }

    public TabItemInfo createClosedItem(int tabType) {
        return createOffItem(tabType, "@close");
    }

    /**
     * Both off entries share id -1. prepareItems relies on that id to spot an entry it already
     * added.
     */
    private TabItemInfo createOffItem(int tabType, String name) {
        TabItemInfo item = new TabItemInfo();
        item.itemId = -1;
        item.itemType = tabType;
        item.itemName = name;
        item.itemIconNormal = "@beauty_ic_smooth";
        item.itemIconSelected = "@focus";
        return item;
    }
}
