/*
 * Holds FULL_BUILD, a mutable static switch that the beauty tests flip between cases.
 */
package config;

/**
 * 构建配置：完整版不按SDK版本裁剪面板
 */
public class PresetConfig {
    public static boolean FULL_BUILD = false;
}
