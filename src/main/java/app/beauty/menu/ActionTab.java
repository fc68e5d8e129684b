/*
 * Offers a fixed list of ten motion-capture actions as menu items and turns a selection into the
 * shared action state held by QueenState. loadTabItems builds a closed item plus one item per
 * entry of actionNames and copies them into the tab's own list. onItemSelected then switches the
 * action on or off, stores the chosen id and flags the state for an update. The progress methods
 * return 0 and ignore writes.
 */
package app.beauty.menu;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import app.makeup.preset.QueenState;
import app.queen.demo.engine.param.ActionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动捕Action Tab
 *
 */
public class ActionTab extends MenuTab {

    /**
     * Maps each action id, which becomes the item id that onItemSelected stores as actionId, to a
     * name reference starting with "@"; the constructor fills ids 0 to 9.
     */
    private final HashMap<Integer, String> actionNames = new HashMap<>(10);

    public ActionTab() {
        actionNames.put(0, "@act_body_pose_detect");
        actionNames.put(1, "@act_rope_skipping");
        actionNames.put(2, "@act_jumping_jack");
        actionNames.put(3, "@act_deep_squat");
        actionNames.put(4, "@act_arm_circle");
        actionNames.put(5, "@act_updown_stretching");
        actionNames.put(6, "@act_chest_expanding");
        actionNames.put(7, "@act_situp");
        actionNames.put(8, "@act_pushup");
        actionNames.put(9, "@act_kneel_pushup");
    }


    /**
     * Reads the singleton on every call, so a replaced actionParam object is still the one that
     * gets changed.
     */
    private ActionState getActionState() {
        return QueenState.getInstance().actionParam;
    }


    private List<TabItemInfo> buildActionItems(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfoList = null;
        try {
            // Capacity is the action count plus one slot for the closed item, which goes first.
            tabItemInfoList = new ArrayList<>(actionNames.size() + 1);
            tabItemInfoList.add(createClosedItem(tabInfo.tabType));
            for (Integer itemId : actionNames.keySet()) {
                TabItemInfo itemInfo = new TabItemInfo();
                itemInfo.itemType = tabInfo.tabType;
                itemInfo.itemId = itemId;
                itemInfo.itemName = actionNames.get(itemId);
                itemInfo.itemIconNormal = "@beauty_ic_smooth";
                itemInfo.itemIconSelected = "@focus";
                // Every action item shares the same icons and allows double click.
                itemInfo.enableDoubleClick = true;
                tabItemInfoList.add(itemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabItemInfoList;
    }


    @Override
    public List<TabItemInfo> loadTabItems(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfoList = buildActionItems(tabInfo);
        // The built list replaces the contents of the tab's own list in place, and the same list
        // is also returned.
        tabInfo.tabItemInfoList.clear();
        tabInfo.tabItemInfoList.addAll(tabItemInfoList);
        return tabItemInfoList;
    }

    @Override
    public void onItemSelected(TabItemInfo itemInfo) {
        // Id -1, the closed item, disables the action; any other id, including 0, enables it.
        if (itemInfo.itemId == -1) {
            getActionState().enabled = false;
        } else {
            getActionState().enabled = true;
        }
        // The id is stored even when it is -1, and the update flag is raised after both fields are
        // set.
        getActionState().actionId = itemInfo.itemId;
        getActionState().setNeedUpdate(true);
    }


    @Override
    public int getProgress(TabItemInfo itemInfo) {
        return 0;
    }

    @Override
    public void setProgress(TabItemInfo itemInfo, int progressValue) {

    }
}
