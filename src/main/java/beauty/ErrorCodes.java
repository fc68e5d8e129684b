/*
 * Groups the integer codes for material errors and warnings.
 */
package beauty;

/**
 * 错误码
 */
public class ErrorCodes {
    public static class Material {
        public static final int MATERIAL_ERROR = 1;
        public static final int MATERIAL_WARNING = 2;
    }
}
