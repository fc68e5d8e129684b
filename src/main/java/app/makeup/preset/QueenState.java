/*
 * Keeps two kinds of state. One is a static current look, created lazily from the preset default.
 * The other is a singleton holding the engine's detection, body, action, sticker and face-effect
 * parameters. The engine-side holders are created once with the singleton and reused.
 */
package app.makeup.preset;

import app.queen.demo.engine.param.ActionState;
import app.queen.demo.engine.param.BodyConfig;
import app.queen.demo.engine.param.DetectState;

/**
 * 美颜状态：当前妆容（getCurrent）与引擎的检测、美体、动作、特效参数（getInstance）
 */
public class QueenState {

    private static MakeupLook current;
    private static final QueenState instance = new QueenState();

    public DetectState expressionDetectParam = new DetectState();
    public DetectState faceExpressionParam = new DetectState();
    public DetectState bodyDetectParam = new DetectState();
    public BodyConfig bodyShapeParam = new BodyConfig();
    public ActionState actionParam = new ActionState();
    public MakeupLook.ShadowParams stickerParam = new MakeupLook.ShadowParams();
    public FaceEffectParams faceEffectParam = new FaceEffectParams();

    public static QueenState getInstance() {
        return instance;
    }

    /**
     * The default look until a look is selected.
     */
    public static MakeupLook getCurrent() {
        // After setCurrent(null), the next call here loads the default look again.
        if (current == null) {
            current = StylePresets.getDefaultLook();
        }
        return current;
    }

    public static void setCurrent(MakeupLook look) {
        current = look;
    }

    /**
     * 2D特效与Animoji参数
     */
    public static class FaceEffectParams {
        public boolean effectEnabled, animojiEnabled, animojiFlag;
        public float effectWeight, animojiWeight, pendingEffectWeight;
        public String animojiResPath;
    }
}
