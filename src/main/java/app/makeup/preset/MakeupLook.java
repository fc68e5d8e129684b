/*
 * Groups every setting of one look into small public holder classes. The renderer reads these
 * holders, and menus write them. Fields start off, zero or null. The exceptions are FaceParams,
 * which reset sets to level 3, and AdjustParams, which defaults to mode 2 and a resource path.
 */
package app.makeup.preset;

/**
 * 一套妆容的全部参数：美颜脸型、滤镜风格、LUT、妆容贴图、贴纸、手势、美发与调整
 */
public class MakeupLook {

    public FaceParams faceParams = new FaceParams(StylePresets.NO_ID);
    public FilterStyle filterStyle = new FilterStyle();
    public LayerParams lutParams = new LayerParams();
    public OverlayParams overlayParams = new OverlayParams();
    public ShadowParams stickerParams = new ShadowParams();
    public DetectState detectState = new DetectState();
    public GestureParams gestureParams = new GestureParams();
    public HairParams hairParams = new HairParams();
    public AdjustParams adjustParams = new AdjustParams();

    /**
     * Drops the shared preset objects this look points at.
     */
    public void release() {
        // After release, faceParams and filterStyle are null, so callers must not read them again
        // without assigning new objects. The other holders stay in place.
        faceParams = null;
        filterStyle = null;
        // The overlays array is replaced by a new array of SLOTS nulls rather than cleared, so any
        // other holder of the old array keeps its contents.
        overlayParams.overlays = new String[OverlayParams.SLOTS];
    }

    /**
     * 美颜与脸型参数
     */
    public static class FaceParams {
        public int id;
        public int level;
        public boolean smoothing, sharpen, whitening, blush, eyeBrightening, teethWhiten;
        public float faceSlim, jawSlim, chinSlim, cheekSlim, eyeSize, eyeDistance, noseSize, mouthSize,
                teethAmount, browHeight, browWidth, lipThickness, lipAmount, eyeTilt, eyeAngle;

        /**
         * The constructor calls reset, so a new object starts with level 3 and all toggles off and
         * offsets zero. Calling reset later restores exactly that state but keeps id.
         */
        public FaceParams(int id) {
            this.id = id;
            reset();
        }

        public void reset() {
            level = 3;
            smoothing = sharpen = whitening = blush = eyeBrightening = teethWhiten = false;
            faceSlim = jawSlim = chinSlim = cheekSlim = eyeSize = eyeDistance = noseSize = mouthSize = 0f;
            teethAmount = browHeight = browWidth = lipThickness = lipAmount = eyeTilt = eyeAngle = 0f;
        }
    }

    /**
     * 滤镜风格：各项 0..1，signedLevel 的项 -1..1
     */
    public static class FilterStyle {
        public boolean enabled, autoReshape;
        public float contrast, saturation, warmth, tint, vignette, grain, fade, sharpness, brightness, glow,
                softness, hue;

        public static float level(int value) {
            // Clamps slider units to 0..100 before scaling; e.g. 150 gives 1.0 and -20 gives 0.
            return Math.max(0, Math.min(100, value)) / 100f;
        }

        public static float signedLevel(int value) {
            // Keeps the sign, clamping to -100..100; e.g. -150 gives -1.0 and 35 gives 0.35.
            return Math.max(-100, Math.min(100, value)) / 100f;
        }
    }

    /**
     * LUT滤镜层
     */
    public static class LayerParams {
        public boolean enabled;
        public String path;
        public float intensity;
    }

    /**
     * 妆容贴图槽位
     */
    public static class OverlayParams {
        /**
         * This sets the length of every overlays array, including the one release creates.
         */
        static final int SLOTS = 10;
        public boolean enabled;
        public String[] overlays = new String[SLOTS];
    }

    /**
     * 贴纸
     */
    public static class ShadowParams {
        public boolean enabled;
        public String path;
    }

    public static class DetectState {
        public boolean enabled;
    }

    public static class GestureParams {
        public boolean enabled;
        public int mode;
    }

    /**
     * 美发颜色，各通道 0..1
     */
    public static class HairParams {
        public boolean enabled;
        public float red, green, blue;
    }

    /**
     * 调整层：两层各有开关、变体与程度，mode 1/2
     */
    public static class AdjustParams {
        public boolean primaryEnabled, secondaryEnabled, primaryVariant, secondaryVariant, extraEnabled;
        public int mode = 2;
        public float primaryLevel, secondaryLevel;
        public Object extraData, extraConfig;
        public String resourcePath = "default.png";

        public static int toProgress(float level) {
            // Rounds to whole percent; e.g. 0.333 becomes 33, and fromProgress(33) gives back
            // 0.33.
            return Math.round(level * 100);
        }

        public static float fromProgress(int progress) {
            return progress / 100f;
        }
    }
}
