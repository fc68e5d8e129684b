/*
 * Collects body-shaping strengths and a placement transform behind one enabled switch.
 */
package app.queen.demo.engine.param;

/**
 * 美体参数（-1..1）与开关状态的位置变换
 */
public class BodyConfig {
    public boolean enabled;
    public float fullBody, smallHead, thinLeg, longLeg, longNeck, thinWaist, enhanceBreast, thinArm;
    public float offsetX, offsetY, rotation, scale;
}
