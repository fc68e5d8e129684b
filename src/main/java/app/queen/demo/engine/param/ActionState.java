/*
 * Carries the chosen motion-capture action id, where -1 means none yet. needUpdate is a flag that
 * asks for a reread.
 */
package app.queen.demo.engine.param;

/**
 * 动作捕捉参数；needUpdate 告诉引擎重新读取
 */
public class ActionState {
    public boolean enabled;
    public int actionId = -1;
    public boolean needUpdate;

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
