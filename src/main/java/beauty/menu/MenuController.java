/*
 * Routes beauty-menu queries and edits to per-category MenuTab handlers keyed by an integer type
 * code. TabInfo.tabType and TabItemInfo.itemType are both looked up in the same map, so a tab and
 * its items share one handler. Edits from the seek panel or from applyItemValue go to the handler
 * and then fire the optional MenuCallback, whatever the handler did. Most getters use the
 * looked-up handler directly, so they need a type code registered in the constructor.
 * getItemProgress, isItemEnabled, applyItemValue, onSeekValueChanged and applyItemAction also
 * accept unknown codes.
 */
package beauty.menu;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;
import com.aliyunsdk.queen.menu.view.BeautyMenuSeekPanel;

import app.beauty.menu.ActionTab;
import app.beauty.menu.AdjustMenu;
import app.beauty.menu.BodyShapeTab;
import beauty.tab.DefaultMenu;
import app.beauty.menu.FaceEffectTab;
import app.beauty.menu.FaceExpressionIconTab;
import app.beauty.menu.FaceExpressionTab;
import app.beauty.menu.BeautyMenu;
import app.beauty.menu.FilterMenu;
import app.beauty.menu.GestureMenu;
import app.beauty.menu.HairMenu;
import app.beauty.menu.MakeupMenu;
import app.beauty.menu.MenuTab;
import beauty.tab.ReshapeMenu;
import beauty.tab.SegmentMenu;
import beauty.tab.SkinMenu;
import app.beauty.menu.StickerMenu;

import beauty.MenuCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美颜菜单控制类
 */
public class MenuController implements BeautyMenuSeekPanel.OnSeekValueChangedListener {
    private MenuCallback callback;
    /**
     * Maps a type code to its handler. The codes step by 1000 from 10000 to 24000, plus 99999 for
     * the default handler, and insertion order does not matter in a HashMap.
     */
    private Map<Integer, MenuTab> adapters = new HashMap<>(10);

    public MenuController() {
        adapters.put(10000, new MakeupMenu());
        adapters.put(11000, new SkinMenu());
        adapters.put(12000, new BeautyMenu());
        adapters.put(13000, new ReshapeMenu());
        adapters.put(14000, new FilterMenu());
        adapters.put(15000, new StickerMenu());
        adapters.put(16000, new AdjustMenu());
        adapters.put(17000, new SegmentMenu());
        adapters.put(18000, new GestureMenu());
        adapters.put(19000, new BodyShapeTab());
        adapters.put(20000, new ActionTab());
        adapters.put(21000, new FaceExpressionIconTab());
        adapters.put(22000, new HairMenu());
        adapters.put(23000, new FaceEffectTab());
        adapters.put(99999, new DefaultMenu());
        adapters.put(24000, new FaceExpressionTab());
    }

    private void notifyCallback() {
        // Reading the field into a local means a setCallback(null) between the check and the call
        // cannot lead to a call on null.
        MenuCallback cb = this.callback;
        if (cb != null) {
            cb.onChanged();
        }
    }

    @Override
    public void onSeekValueChanged(TabItemInfo itemInfo, int progress) {
        // Example: a slider on an item with itemType 11000 goes to the handler registered for
        // 11000; an unregistered type still notifies the callback.
        MenuTab adapter = adapters.get(itemInfo.itemType);
        if (adapter != null) {
            adapter.setProgress(itemInfo, progress);
        }
        notifyCallback();
    }

    public List<TabItemInfo> getTabItems(TabInfo tabInfo) {
        MenuTab adapter = adapters.get(tabInfo.tabType);
        return adapter.loadItems(tabInfo);
    }

    public int getTabValue(TabInfo tabInfo) {
        MenuTab adapter = adapters.get(tabInfo.tabType);
        return adapter.findSelectedIndex(tabInfo);
    }

    public int getItemValue(TabItemInfo itemInfo) {
        MenuTab adapter = adapters.get(itemInfo.itemType);
        return adapter.getItemValue(itemInfo);
    }

    public List<TabItemInfo> getTabItemList(TabInfo tabInfo) {
        MenuTab adapter = adapters.get(tabInfo.tabType);
        return adapter.getTabItemList(tabInfo);
    }

    public int getTabDefault(TabInfo tabInfo) {
        MenuTab adapter = adapters.get(tabInfo.tabType);
        return adapter.getTabDefault(tabInfo);
    }

    public List<TabItemInfo> getItemChildren(TabItemInfo itemInfo) {
        MenuTab adapter = adapters.get(itemInfo.itemType);
        return adapter.getItemChildren(itemInfo);
    }

    public int getItemDefault(TabItemInfo itemInfo) {
        MenuTab adapter = adapters.get(itemInfo.itemType);
        return adapter.getItemDefault(itemInfo);
    }

    public List<TabItemInfo> getItemOptions(TabItemInfo itemInfo) {
        MenuTab adapter = adapters.get(itemInfo.itemType);
        return adapter.getItemOptions(itemInfo);
    }

    public List<TabItemInfo> getTabSubItems(TabInfo tabInfo) {
        MenuTab adapter = adapters.get(tabInfo.tabType);
        return adapter.loadTabItems(tabInfo);
    }

    public int getItemProgress(TabItemInfo itemInfo) {
        MenuTab adapter = this.adapters.get(itemInfo.itemType);
        // Unknown item types report progress 0.
        return adapter != null ? adapter.getProgress(itemInfo) : 0;
    }

    public boolean isItemEnabled(int itemType) {
        MenuTab adapter = this.adapters.get(itemType);
        // Unknown item types count as enabled.
        return adapter != null ? adapter.isEnabled() : true;
    }

    public void applyItemValue(TabItemInfo itemInfo, int value) {
        MenuTab adapter = adapters.get(itemInfo.itemType);
        if (adapter != null) {
            adapter.applyValue(itemInfo, value);
        }
        notifyCallback();
    }

    public void applyItemResource(int itemType, String resource) {
        MenuTab adapter = adapters.get(itemType);
        // Resources are applied per handler rather than per item, and the handler for itemType
        // must be registered.
        adapter.applyResource(resource);
    }

    public void setCallback(MenuCallback cb) {
        this.callback = cb;
    }

    public boolean applyTabAction(TabInfo tabInfo, MenuTab.ApplyListener listener) {
        MenuTab adapter = adapters.get(tabInfo.tabType);
        // Tab-level actions pass a null item to applyAction, while item-level actions pass the
        // item itself.
        return adapter.applyAction(listener, null);
    }

    public boolean applyItemAction(TabItemInfo itemInfo, MenuTab.ApplyListener listener) {
        MenuTab adapter = adapters.get(itemInfo.itemType);
        // Returns false when no handler is registered for the item type.
        if (adapter != null)
            return adapter.applyAction(listener, itemInfo);
        return false;
    }
}
