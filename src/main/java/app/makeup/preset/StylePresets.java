/*
 * Builds and caches the preset makeup looks, each of which combines a face-shape parameter set, a
 * colour filter style and optional lookup-table, overlay and sticker settings. Three registries
 * (filter styles by name, face shapes by int id, on/off body configs by name) fill static HashMaps
 * in their static initialisers. LookFactory builds a look lazily on first request by pulling
 * shared instances out of those registries, then caches it by id. Some shape and look choices read
 * DevicePerformance.getLevel() at build time, so the result depends on when a registry or look is
 * first built or last reset.
 */
package app.makeup.preset;

import beauty.resource.ResourceUtils;
import app.queen.demo.engine.param.BodyConfig;
import app.makeup.preset.MakeupLook.FaceParams;
import app.makeup.preset.MakeupLook.FilterStyle;
import java.util.HashMap;

/**
 * @ClassName: StylePresets
 * @description: 美颜、脸型、滤镜与妆容参数预设
 */
public class StylePresets {
    
    /**
     * Asset file names; the look builders pass some of them to ResourceUtils.getLookupPath to get
     * the lookup-table path for lutParams.
     */
    private static final String ICON_LY1 = "ly1.png";
    private static final String ICON_LY7 = "ly7.png";
    private static final String ICON_LZ27 = "lz27.png";
    private static final String ICON_LZ8 = "lz8.png";
    private static final String ICON_LZ23 = "lz23.png";
    private static final String ICON_LZ5 = "lz5.png";
    private static final String ICON_LZ10 = "lz10.png";
    
    /**
     * Sentinel id for the empty look; LookFactory.LOOK_ID_NONE is defined from it.
     */
    public static final int NO_ID = -1;
    
    /**
     * Returns the cached look 1, built on first call. Its face shape and filter depend on the
     * device level at that moment.
     */
    public static MakeupLook getDefaultLook() {
        return LookFactory.getLook(LookFactory.LOOK_ID_1);
    }
    
    /**
     * Id -1 matches no case in createLookById, so the default branch builds a look with the
     * neutral face shape and the disabled filter.
     */
    public static MakeupLook getNoneLook() {
        return LookFactory.getLook(LookFactory.LOOK_ID_NONE);
    }
    
    /**
     * 滤镜风格注册表
     */
    public static class BeautyStyleRegistry {
        /**
         * Keys into styles; getStyle only finds a style when passed one of these exact strings.
         */
        public static final String STYLE_CLOSE = "close";
        public static final String STYLE_AUTO_RESHAPE = "auto_reshape";
        public static final String STYLE_GRACE = "grace";
        public static final String STYLE_DELICATE = "delicate";
        public static final String STYLE_WANGHONG = "wanghong";
        public static final String STYLE_CUTE = "cute";
        public static final String STYLE_BABY = "baby";
        
        /**
         * Public and mutable: callers share the same FilterStyle objects, so editing a returned
         * style changes it for every look that holds it.
         */
        public static HashMap<String, FilterStyle> styles = new HashMap<>(6);
        
        static {
            // Runs on first use of the class, so styles is filled before any getStyle call.
            registerDefaults();
        }
        
        /**
         * Returns null for a name that was never registered.
         */
        public static FilterStyle getStyle(String styleName) {
            return styles.get(styleName);
        }
        
        /**
         * put replaces any entry under the same key with a freshly built FilterStyle, so looks
         * built earlier keep the old objects.
         */
        public static void registerDefaults() {
            styles.put(STYLE_CLOSE, createCloseStyle());
            styles.put(STYLE_AUTO_RESHAPE, createAutoReshapeStyle());
            styles.put(STYLE_GRACE, createGraceStyle());
            styles.put(STYLE_DELICATE, createDelicateStyle());
            styles.put(STYLE_WANGHONG, createWanghongStyle());
            styles.put(STYLE_CUTE, createCuteStyle());
            styles.put(STYLE_BABY, createBabyStyle());
        }
        
        /**
         * Clearing first also drops styles that callers added under other keys, then rebuilds the
         * seven defaults.
         */
        public static void reset() {
            styles.clear();
            registerDefaults();
        }
        
        /**
         * Only the enabled flag is set; all other fields keep FilterStyle's constructor defaults.
         */
        private static FilterStyle createCloseStyle() {
            FilterStyle closeStyle = new FilterStyle();
            closeStyle.enabled = false;
            return closeStyle;
        }
        
        /**
         * Enables the filter with only autoReshape turned on and no colour adjustments.
         */
        private static FilterStyle createAutoReshapeStyle() {
            FilterStyle style = new FilterStyle();
            style.enabled = true;
            style.autoReshape = true;
            return style;
        }
        
        /**
         * warmth, tint and fade go through signedLevel, the other fields through level.
         */
        private static FilterStyle createGraceStyle() {
            FilterStyle style = new FilterStyle();
            style.enabled = true;
            style.contrast = FilterStyle.level(33);
            style.saturation = FilterStyle.level(58);
            style.warmth = FilterStyle.signedLevel(17);
            style.tint = FilterStyle.signedLevel(7);
            style.vignette = FilterStyle.level(52);
            style.grain = FilterStyle.level(0);
            style.fade = FilterStyle.signedLevel(18);
            style.sharpness = FilterStyle.level(0);
            style.brightness = FilterStyle.level(0);
            return style;
        }
        
        /**
         * Unlike grace, warmth and tint go through level here; only grain uses signedLevel.
         */
        private static FilterStyle createDelicateStyle() {
            FilterStyle style = new FilterStyle();
            style.enabled = true;
            style.brightness = FilterStyle.level(22);
            style.contrast = FilterStyle.level(24);
            style.saturation = FilterStyle.level(32);
            style.warmth = FilterStyle.level(12);
            style.tint = FilterStyle.level(17);
            style.sharpness = FilterStyle.level(43);
            style.vignette = FilterStyle.level(53);
            style.grain = FilterStyle.signedLevel(27);
            style.glow = FilterStyle.level(64);
            return style;
        }
        
        /**
         * The only preset here besides cute that sets softness.
         */
        private static FilterStyle createWanghongStyle() {
            FilterStyle style = new FilterStyle();
            style.enabled = true;
            style.brightness = FilterStyle.level(32);
            style.contrast = FilterStyle.level(42);
            style.saturation = FilterStyle.level(75);
            style.warmth = FilterStyle.level(24);
            style.tint = FilterStyle.level(27);
            style.sharpness = FilterStyle.level(63);
            style.vignette = FilterStyle.level(65);
            style.softness = FilterStyle.level(42);
            style.grain = FilterStyle.level(22);
            style.glow = FilterStyle.level(68);
            return style;
        }
        
        /**
         * Same as delicate except for brightness, contrast, saturation, warmth, softness and hue,
         * which only this preset sets.
         */
        private static FilterStyle createCuteStyle() {
            FilterStyle style = new FilterStyle();
            style.enabled = true;
            style.brightness = FilterStyle.level(32);
            style.contrast = FilterStyle.level(45);
            style.saturation = FilterStyle.level(58);
            style.warmth = FilterStyle.level(16);
            style.tint = FilterStyle.level(17);
            style.sharpness = FilterStyle.level(43);
            style.vignette = FilterStyle.level(53);
            style.grain = FilterStyle.signedLevel(27);
            style.glow = FilterStyle.level(64);
            style.softness = FilterStyle.level(38);
            style.hue = FilterStyle.level(20);
            return style;
        }
        
        /**
         * Passes negative values to signedLevel for tint (-10) and fade (-8).
         */
        private static FilterStyle createBabyStyle() {
            FilterStyle style = new FilterStyle();
            style.enabled = true;
            style.contrast = FilterStyle.level(56);
            style.saturation = FilterStyle.level(6);
            style.warmth = FilterStyle.signedLevel(27);
            style.tint = FilterStyle.signedLevel(-10);
            style.vignette = FilterStyle.level(16);
            style.grain = FilterStyle.level(0);
            style.fade = FilterStyle.signedLevel(-8);
            style.sharpness = FilterStyle.level(0);
            style.brightness = FilterStyle.level(0);
            return style;
        }
    }
    
    /**
     * 脸型配置注册表
     */
    public static class FaceShapeRegistry {
        /**
         * Ids -1 and 2 to 6 are registered; getShape(1) or any other id returns null.
         */
        public static final int SHAPE_ID_NONE = -1;
        public static final int SHAPE_ID_2 = 2;
        public static final int SHAPE_ID_3 = 3;
        public static final int SHAPE_ID_4 = 4;
        public static final int SHAPE_ID_5 = 5;
        public static final int SHAPE_ID_6 = 6;
        
        /**
         * Shared FaceParams instances; looks hold references into this map, not copies.
         */
        public static HashMap<Integer, FaceParams> shapes = new HashMap<>(6);
        
        static {
            registerDefaults();
        }
        
        /**
         * Autoboxes the id; an unregistered id yields null.
         */
        public static FaceParams getShape(int shapeId) {
            return shapes.get(shapeId);
        }
        
        /**
         * Each builder receives its own key, so every FaceParams is constructed with the same id
         * it is stored under.
         */
        public static void registerDefaults() {
            shapes.put(SHAPE_ID_NONE, createNoneShape(SHAPE_ID_NONE));
            shapes.put(SHAPE_ID_2, createShape2(SHAPE_ID_2));
            shapes.put(SHAPE_ID_3, createShape3(SHAPE_ID_3));
            shapes.put(SHAPE_ID_4, createShape4(SHAPE_ID_4));
            shapes.put(SHAPE_ID_5, createShape5(SHAPE_ID_5));
            shapes.put(SHAPE_ID_6, createShape6(SHAPE_ID_6));
        }
        
        public static void reset() {
            shapes.clear();
            registerDefaults();
        }
        
        /**
         * Calls FaceParams.reset() and applies none of the base settings, so it stays on whatever
         * values that reset gives.
         */
        private static FaceParams createNoneShape(int id) {
            FaceParams params = new FaceParams(id);
            params.reset();
            return params;
        }
        
        /**
         * Built once in the static initialiser, so the device level is read at that moment and
         * again only on reset.
         */
        private static FaceParams createShape2(int id) {
            FaceParams params = new FaceParams(id);
            applyBaseSettings(params);
            params.faceSlim = 0.32f;
            params.jawSlim = 0.72f;
            // chinSlim is set only above level 10; at level 10 or below it keeps the constructor
            // value.
            if (DevicePerformance.getLevel() > 10) {
                params.chinSlim = 0.1f;
            }
            return params;
        }
        
        /**
         * The slimming values always apply; the eye, nose, mouth, teeth, brow and lip values only
         * apply above level 10.
         */
        private static FaceParams createShape3(int id) {
            FaceParams params = new FaceParams(id);
            applyBaseSettings(params);
            params.faceSlim = 0.26f;
            params.jawSlim = 0.65f;
            params.chinSlim = 0.1f;
            params.cheekSlim = 0.48f;
            if (DevicePerformance.getLevel() > 10) {
                params.eyeSize = 0.75f;
                params.eyeDistance = 0.73f;
                params.noseSize = 0.54f;
                params.mouthSize = 0.96f;
                params.teethWhiten = true;
                params.teethAmount = 0.66f;
                params.browHeight = 0.f;
                params.browWidth = 0.35f;
                params.lipThickness = 0.f;
                params.lipAmount = 0.68f;
                params.eyeTilt = 0.2f;
                params.eyeAngle = 0.3f;
            }
            return params;
        }
        
        /**
         * Every feature value here is unconditional; only the level set in applyBaseSettings
         * varies with the device.
         */
        private static FaceParams createShape4(int id) {
            FaceParams params = new FaceParams(id);
            applyBaseSettings(params);
            params.faceSlim = 0.36f;
            params.jawSlim = 0.68f;
            params.chinSlim = 0.13f;
            params.cheekSlim = 0.75f;
            params.eyeSize = 0.84f;
            params.eyeDistance = 0.78f;
            params.noseSize = 0.72f;
            params.mouthSize = 0.89f;
            params.teethWhiten = true;
            params.teethAmount = 0.82f;
            params.browHeight = 0.f;
            params.browWidth = 1.f;
            params.lipThickness = 0.62f;
            params.lipAmount = 0.5f;
            params.eyeTilt = 0.4f;
            params.eyeAngle = 0.4f;
            return params;
        }
        
        /**
         * Unconditional like shape 4, with a narrower jaw and a smaller cheek value.
         */
        private static FaceParams createShape5(int id) {
            FaceParams params = new FaceParams(id);
            applyBaseSettings(params);
            params.faceSlim = 0.36f;
            params.jawSlim = 0.56f;
            params.chinSlim = 0.2f;
            params.cheekSlim = 0.12f;
            params.eyeSize = 0.84f;
            params.eyeDistance = 0.88f;
            params.noseSize = 0.72f;
            params.mouthSize = 0.89f;
            params.teethWhiten = true;
            params.teethAmount = 0.32f;
            params.browHeight = 0.f;
            params.browWidth = 1.f;
            params.lipThickness = 0.2f;
            params.lipAmount = 0.8f;
            params.eyeTilt = 0.4f;
            params.eyeAngle = 0.4f;
            params.teethWhiten = true;
            params.teethAmount = 0.62f;
            return params;
        }
        
        /**
         * The only preset that passes a negative brow height (-0.42).
         */
        private static FaceParams createShape6(int id) {
            FaceParams params = new FaceParams(id);
            applyBaseSettings(params);
            params.faceSlim = 0.4f;
            params.jawSlim = 0.82f;
            params.chinSlim = 0.1f;
            params.cheekSlim = 0.56f;
            params.noseSize = 0.6f;
            params.eyeSize = 0.8f;
            params.eyeDistance = 0.9f;
            params.noseSize = 0.2f;
            params.mouthSize = 0.8f;
            params.lipAmount = 0.35f;
            params.eyeTilt = 0.f;
            params.eyeAngle = 0.f;
            params.teethWhiten = true;
            params.teethAmount = 0.46f;
            params.browHeight = -0.42f;
            params.browWidth = 0.35f;
            params.lipThickness = 0.f;
            return params;
        }
        
        /**
         * Turns on the five boolean effects used by every numbered shape, but not by the none
         * shape.
         */
        private static void applyBaseSettings(FaceParams params) {
            params.smoothing = true;
            params.sharpen = true;
            params.whitening = true;
            params.blush = true;
            params.eyeBrightening = true;
            // 低性能设备降低处理等级
            if (DevicePerformance.getLevel() < 20) {
                // For example, a device level of 15 gives level 2; at 20 or above, level keeps
                // whatever FaceParams' constructor assigned.
                params.level = 2;
            }
        }
    }
    
    /**
     * 开启/关闭状态配置注册表
     */
    public static class EyeStateRegistry {
        public static final String STATE_CLOSE = "close";
        public static final String STATE_OPENED = "opened";
        
        /**
         * Default capacity; only the two keys below are registered by default.
         */
        public static HashMap<String, BodyConfig> states = new HashMap<>();
        
        static {
            registerDefaults();
        }
        
        /**
         * Returns null for any name other than a registered one.
         */
        public static BodyConfig getState(String stateName) {
            return states.get(stateName);
        }
        
        public static void registerDefaults() {
            states.put(STATE_CLOSE, createClosedState());
            states.put(STATE_OPENED, createOpenState());
        }
        
        public static void reset() {
            states.clear();
            registerDefaults();
        }
        
        /**
         * Sets only enabled, leaving the offset, scale and rotation fields at BodyConfig defaults.
         */
        private static BodyConfig createClosedState() {
            BodyConfig closedConfig = new BodyConfig();
            closedConfig.enabled = false;
            return closedConfig;
        }
        
        /**
         * Zero offsets, unit scale and zero rotation leave the body unchanged apart from the
         * enabled flag.
         */
        private static BodyConfig createOpenState() {
            BodyConfig openConfig = new BodyConfig();
            openConfig.enabled = true;
            openConfig.offsetX = 0;
            openConfig.scale = 1;
            openConfig.offsetY = 0;
            openConfig.rotation = 0;
            return openConfig;
        }
    }
    
    /**
     * MakeupLook工厂类
     */
    public static class LookFactory {
        /**
         * Private, but StylePresets can still read them because nested-class members are visible
         * inside the enclosing class.
         */
        private static final int LOOK_ID_NONE = NO_ID;
        private static final int LOOK_ID_1 = 1;
        private static final int LOOK_ID_2 = 2;
        private static final int LOOK_ID_3 = 3;
        private static final int LOOK_ID_4 = 4;
        
        /**
         * Cache of built looks keyed by id; entries stay until reset.
         */
        public static HashMap<Integer, MakeupLook> looks = new HashMap<>(4);
        
        /**
         * Any id is accepted: an id with no case, for example 7, builds the none look once and
         * caches it under 7.
         */
        public static MakeupLook getLook(int lookId) {
            MakeupLook look = looks.get(lookId);
            // Only the first request per id builds a look, so later device-level changes do not
            // affect a cached look until reset.
            if (look == null) {
                look = createLookById(lookId);
                looks.put(lookId, look);
            }
            return look;
        }
        
        /**
         * Releases each cached look before dropping it, then rebuilds the registries so looks
         * built afterwards get fresh shape and style objects.
         */
        public static void reset() {
            for (MakeupLook look : looks.values()) {
                look.release();
            }
            looks.clear();
            // The registries are rebuilt after the cache is cleared, so no cached look keeps
            // pointing at the replaced objects.
            FaceShapeRegistry.reset();
            BeautyStyleRegistry.reset();
            EyeStateRegistry.reset();
        }
        
        /**
         * Id 3 is built by createLook4 (shape 4, wanghong) and id 4 by createLook3 (shape 3,
         * grace).
         */
        private static MakeupLook createLookById(int lookId) {
            switch (lookId) {
                case LOOK_ID_1:
                    return createLook1();
                case LOOK_ID_2:
                    return createLook2();
                case LOOK_ID_3:
                    return createLook4();
                case LOOK_ID_4:
                    return createLook3();
                default:
                    return createNoneLook();
            }
        }
        
        /**
         * Leaves lut, overlay and sticker settings at MakeupLook's defaults.
         */
        private static MakeupLook createNoneLook() {
            MakeupLook look = new MakeupLook();
            look.faceParams = FaceShapeRegistry.getShape(FaceShapeRegistry.SHAPE_ID_NONE);
            look.filterStyle = BeautyStyleRegistry.getStyle(BeautyStyleRegistry.STYLE_CLOSE);
            return look;
        }
        
        private static MakeupLook createLook1() {
            MakeupLook look = new MakeupLook();
            // 根据设备性能等级选择脸型与滤镜风格
            if (DevicePerformance.getLevel() >= 20) {
                look.faceParams = FaceShapeRegistry.getShape(FaceShapeRegistry.SHAPE_ID_6);
                look.filterStyle = BeautyStyleRegistry.getStyle(BeautyStyleRegistry.STYLE_CUTE);
                // getStyle returns the registry's own instance, so this assignment writes to the
                // shared cute style.
                look.filterStyle.enabled = true;
            } else {
                look.faceParams = FaceShapeRegistry.getShape(FaceShapeRegistry.SHAPE_ID_2);
                look.filterStyle = BeautyStyleRegistry.getStyle(BeautyStyleRegistry.STYLE_CLOSE);
                look.filterStyle.enabled = false;
            }
            // Overlay and sticker are turned off on both branches; lutParams keeps MakeupLook's
            // defaults.
            look.overlayParams.enabled = false;
            look.stickerParams.enabled = false;
            return look;
        }

        /**
         * Combines shape 6 and the cute filter with a lookup table at intensity 0.34, seven
         * overlay images and sticker 22.
         */
        private static MakeupLook createLook2() {
            MakeupLook look = new MakeupLook();
            look.faceParams = FaceShapeRegistry.getShape(FaceShapeRegistry.SHAPE_ID_6);
            look.filterStyle = BeautyStyleRegistry.getStyle(BeautyStyleRegistry.STYLE_CUTE);
            look.lutParams.enabled = true;
            look.lutParams.path = ResourceUtils.getLookupPath(ICON_LZ23);
            look.lutParams.intensity = 0.34f;
            look.overlayParams.enabled = true;
            // Slot 0 is cleared explicitly; slots 2 and 4 are left as MakeupLook created them.
            look.overlayParams.overlays[0] = null;
            look.overlayParams.overlays[1] = ResourceUtils.getMakeupPath("highlight/highlight.2.13.png");
            look.overlayParams.overlays[3] = ResourceUtils.getMakeupPath("mouth_yaochun/shiliuhong.3.3.png");
            look.overlayParams.overlays[5] = ResourceUtils.getMakeupPath("eyebrow/biaozhunmei.2.3.png");
            look.overlayParams.overlays[6] = ResourceUtils.getMakeupPath("blush_color7/shaonv.2.3.png");
            look.overlayParams.overlays[7] = ResourceUtils.getMakeupPath("eyeshadow/fangtangfen.3.3.png");
            look.overlayParams.overlays[8] = ResourceUtils.getMakeupPath("eyeliner_292929/xiaoyemao.2.3.png");
            look.overlayParams.overlays[9] = ResourceUtils.getMakeupPath("eyelash/ziran.2.3.png");
            look.stickerParams.enabled = true;
            // getStickerPath takes a numeric sticker index, not a file name.
            look.stickerParams.path = ResourceUtils.getStickerPath(22);
            return look;
        }

        /**
         * Reached through id 4: shape 3, grace filter, lookup table at 0.25 and sticker 62, with
         * the same overlay slots as the other looks.
         */
        private static MakeupLook createLook3() {
            MakeupLook look = new MakeupLook();
            look.faceParams = FaceShapeRegistry.getShape(FaceShapeRegistry.SHAPE_ID_3);
            look.filterStyle = BeautyStyleRegistry.getStyle(BeautyStyleRegistry.STYLE_GRACE);
            look.lutParams.enabled = true;
            look.lutParams.path = ResourceUtils.getLookupPath(ICON_LZ27);
            look.lutParams.intensity = 0.25f;
            look.overlayParams.enabled = true;
            look.overlayParams.overlays[0] = null;
            look.overlayParams.overlays[1] = ResourceUtils.getMakeupPath("highlight/highlight.2.13.png");
            look.overlayParams.overlays[3] = ResourceUtils.getMakeupPath("mouth_wumian/jiangguose.3.3.png");
            look.overlayParams.overlays[5] = ResourceUtils.getMakeupPath("eyebrow/juanyanmei.2.3.png");
            look.overlayParams.overlays[6] = ResourceUtils.getMakeupPath("blush_color7/chunqing.2.3.png");
            look.overlayParams.overlays[7] = ResourceUtils.getMakeupPath("eyeshadow/yuanqicheng.3.3.png");
            look.overlayParams.overlays[8] = ResourceUtils.getMakeupPath("eyeliner_292929/wenrou.2.3.png");
            look.overlayParams.overlays[9] = ResourceUtils.getMakeupPath("eyelash/jichu.2.3.png");
            look.stickerParams.enabled = true;
            look.stickerParams.path = ResourceUtils.getStickerPath(62);
            return look;
        }

        /**
         * Reached through id 3: shape 4, wanghong filter, the strongest lookup table here at 0.65,
         * and sticker 12.
         */
        private static MakeupLook createLook4() {
            MakeupLook look = new MakeupLook();
            look.faceParams = FaceShapeRegistry.getShape(FaceShapeRegistry.SHAPE_ID_4);
            look.filterStyle = BeautyStyleRegistry.getStyle(BeautyStyleRegistry.STYLE_WANGHONG);
            look.lutParams.enabled = true;
            look.lutParams.path = ResourceUtils.getLookupPath(ICON_LZ5);
            look.lutParams.intensity = 0.65f;
            look.overlayParams.enabled = true;
            look.overlayParams.overlays[0] = null;
            look.overlayParams.overlays[1] = ResourceUtils.getMakeupPath("highlight/highlight.2.13.png");
            look.overlayParams.overlays[3] = ResourceUtils.getMakeupPath("mouth_wumian/chidousha.3.3.png");
            look.overlayParams.overlays[5] = ResourceUtils.getMakeupPath("eyebrow/liuyemei.2.3.png");
            look.overlayParams.overlays[6] = ResourceUtils.getMakeupPath("blush_color4/chayi.2.3.png");
            look.overlayParams.overlays[7] = ResourceUtils.getMakeupPath("eyeshadow/fangtangfen.3.3.png");
            look.overlayParams.overlays[8] = ResourceUtils.getMakeupPath("eyeliner_292929/juanqiao.2.3.png");
            look.overlayParams.overlays[9] = ResourceUtils.getMakeupPath("eyelash/lingdong.2.3.png");
            look.stickerParams.enabled = true;
            look.stickerParams.path = ResourceUtils.getStickerPath(12);
            return look;
        }
    }
}
