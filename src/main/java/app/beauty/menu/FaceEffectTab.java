/*
 * Drives the face effect menu: a beauty effect, two stickers, seven animoji characters and an
 * animoji flag, stored in QueenState's faceEffectParam and stickerParam. loadTabItems takes the
 * items from the base class, rewrites their normal icon references into asset paths and makes sure
 * a closed item leads the list. A selection first checks device performance for animoji ids, then
 * clears all four effect switches and turns on only the chosen effect. Slider values go either to
 * the beauty effect weight or to one weight shared by all animoji.
 */
package app.beauty.menu;

import android.util.Log;
import android.widget.Toast;

import com.aliyunsdk.queen.menu.model.bean.TabInfo;
import com.aliyunsdk.queen.menu.model.bean.TabItemInfo;

import app.queen.demo.beauty.R;
import beauty.resource.BeautyConfigLoader;
import app.makeup.preset.DevicePerformance;
import app.makeup.preset.QueenState;

import java.io.File;
import java.util.List;

/**
 * 2D贴纸Tab
 *
 */
public class FaceEffectTab extends MenuTab {

    /**
     * Icons marked with "#" are resolved under effectRootDir, and those marked with "@" are
     * resolved under this folder.
     */
    private final String effectIconDir = "icon" + File.separator + "faceeffect";
    private final String effectRootDir = "face_effects";


    /**
     * Ids 10 to 16 are the animoji characters. The range checks below depend on them being
     * consecutive, and the performance check goes up to 20 so that it also covers the flag item.
     */
    private final int itemIdBeauty = 1;
    private final int itemIdSticker1 = 2;
    private final int itemIdSticker2 = 3;
    private final int itemIdBrownBear = 10;
    private final int itemIdRabbit = 11;
    private final int itemIdPumpkin = 12;
    private final int itemIdSanXingDui = 13;
    private final int itemIdDing3duo = 14;
    private final int itemIdTaoGongZai = 15;
    private final int itemIdRedPanda = 16;
    private final int itemIdAnimojiFlag = 20;

    /**
     * Clears only the four switches; sticker and animoji paths keep their old values and are
     * overwritten by the next selection that uses them.
     */
    private void resetEffectState() {
        QueenState.getInstance().faceEffectParam.effectEnabled = false;
        QueenState.getInstance().stickerParam.enabled = false;
        QueenState.getInstance().faceEffectParam.animojiEnabled = false;
        QueenState.getInstance().faceEffectParam.animojiFlag = false;
    }

    @Override
    public List<TabItemInfo> loadTabItems(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfoList = super.loadTabItems(tabInfo);
        for (TabItemInfo itemInfo : tabItemInfoList) {
            if (itemInfo.itemId == -1) {
                continue;
            }
            // A "#x" icon becomes face_effects/x and an "@x" icon becomes icon/faceeffect/x.
            // "@beauty_ic_smooth" is kept, paths already under either folder are left alone, and
            // any other value is replaced with "@beauty_ic_smooth".
            if (itemInfo.itemIconNormal.startsWith("#")) {
                itemInfo.itemIconNormal = effectRootDir + File.separator + itemInfo.itemIconNormal.substring(1);
            } else if (itemInfo.itemIconNormal.startsWith("@") && !itemInfo.itemIconNormal.equals("@beauty_ic_smooth")) {
                itemInfo.itemIconNormal = effectIconDir + File.separator + itemInfo.itemIconNormal.substring(1);
            } else if (!itemInfo.itemIconNormal.startsWith(effectRootDir) && !itemInfo.itemIconNormal.startsWith(effectIconDir)) {
                itemInfo.itemIconNormal = "@beauty_ic_smooth";
            }
        }
        // Reading index 0 needs a non-empty list; the closed item is inserted only if it is not
        // already first.
        if (tabItemInfoList.get(0).itemId != -1) {
            tabItemInfoList.add(0, createClosedItem(tabInfo.tabType));
        }
        return tabItemInfoList;
    }

    @Override
    public int getProgress(TabItemInfo itemInfo) {
        int progressValue = 0;
        int itemId = itemInfo.itemId;
        // Stickers, the flag and the closed item have no weight and report 0.
        if (itemIdBeauty == itemId) {
            progressValue = toProgress(QueenState.getInstance().faceEffectParam.effectWeight);
        } else if (itemIdBrownBear <= itemId && itemId <= itemIdRedPanda) {
            progressValue = toProgress(QueenState.getInstance().faceEffectParam.animojiWeight);
        }
        return progressValue;
    }


    @Override
    public void onItemSelected(TabItemInfo itemInfo) {
        //兼容性处理
        int itemId = itemInfo.itemId;
        // For ids 10 to 20, a device level below 5 shows an unsupported toast and returns before
        // any state changes, so the previous effect stays on. A level from 5 to 19 shows a
        // slowness toast and carries on.
        if (itemIdBrownBear <= itemId && itemId <= itemIdAnimojiFlag) {
            int devicePerfLevel = DevicePerformance.getLevel();
            if (devicePerfLevel < 5) {
                Toast.makeText(BeautyConfigLoader.getAppContext(), R.string.animoji_unsupported, Toast.LENGTH_SHORT).show();
                Log.d("TEST_QUEEN_DEVICES", "====Cannot support Animoji for getDevicesPerformanceLevel()=" + devicePerfLevel);
                return;
            } else if (devicePerfLevel < 20) {
                Toast.makeText(BeautyConfigLoader.getAppContext(), R.string.animoji_slow, Toast.LENGTH_SHORT).show();
            }
        }

        // Reset runs before the switch, so the closed item (-1) falls to default and leaves every
        // effect off.
        resetEffectState();
        switch (itemInfo.itemId) {
            case itemIdBeauty:
                QueenState.getInstance().faceEffectParam.effectEnabled = true;
                // A nonzero pending weight is moved into effectWeight once and then zeroed, so
                // later selections keep the slider's value.
                if (QueenState.getInstance().faceEffectParam.pendingEffectWeight != 0f) {
                    QueenState.getInstance().faceEffectParam.effectWeight = QueenState.getInstance().faceEffectParam.pendingEffectWeight;
                    QueenState.getInstance().faceEffectParam.pendingEffectWeight = 0f;
                }
                break;
            case itemIdSticker1:
                QueenState.getInstance().stickerParam.enabled = true;
                QueenState.getInstance().stickerParam.path = effectRootDir + File.separator
                    + "sticker_1";
                break;
            case itemIdSticker2:
                QueenState.getInstance().stickerParam.enabled = true;
                QueenState.getInstance().stickerParam.path = effectRootDir + File.separator
                    + "sticker_2";
                break;
            case itemIdBrownBear:
                QueenState.getInstance().faceEffectParam.animojiEnabled = true;
                // Each character only needs a bundle path and the enable flag; animojiWeight is
                // shared by all of them.
                QueenState.getInstance().faceEffectParam.animojiResPath = "animoji-res/brownbear-d424242.bundle";
                break;
            case itemIdRabbit:
                QueenState.getInstance().faceEffectParam.animojiEnabled = true;
                QueenState.getInstance().faceEffectParam.animojiResPath = "animoji-res/rabbit-d424242.bundle";
                break;
            case itemIdPumpkin:
                QueenState.getInstance().faceEffectParam.animojiEnabled = true;
                QueenState.getInstance().faceEffectParam.animojiResPath = "animoji-res/pumpkin-d424242.bundle";
                break;
            case itemIdSanXingDui:
                QueenState.getInstance().faceEffectParam.animojiEnabled = true;
                QueenState.getInstance().faceEffectParam.animojiResPath = "animoji-res/SanXingDui-d424242.bundle";
                break;
            case itemIdDing3duo:
                QueenState.getInstance().faceEffectParam.animojiEnabled = true;
                QueenState.getInstance().faceEffectParam.animojiResPath = "animoji-res/ding3duo-d424242.bundle";
                break;
            case itemIdTaoGongZai:
                QueenState.getInstance().faceEffectParam.animojiEnabled = true;
                QueenState.getInstance().faceEffectParam.animojiResPath = "animoji-res/TaoGongZai-d424242.bundle";
                break;
            case itemIdRedPanda:
                QueenState.getInstance().faceEffectParam.animojiEnabled = true;
                QueenState.getInstance().faceEffectParam.animojiResPath = "animoji-res/redpanda-d424242.bundle";
                break;
            case itemIdAnimojiFlag:
                // Only animojiFlag is set here; animojiEnabled stays false after the reset.
                QueenState.getInstance().faceEffectParam.animojiFlag = true;
                break;
            default:
                break;
        }
    }


    //调整程度值参数设置
    @Override
    public void setProgress(TabItemInfo itemInfo, int progressValue) {
        float value = toParamValue(progressValue);
        int itemId = itemInfo.itemId;
        // Ids other than the beauty effect and 10 to 16 ignore slider changes.
        if (itemIdBeauty == itemId) {
            QueenState.getInstance().faceEffectParam.effectWeight = value;
        } else if (itemIdBrownBear <= itemId && itemId <= itemIdRedPanda) {
            QueenState.getInstance().faceEffectParam.animojiWeight = value;
        }
    }
}
