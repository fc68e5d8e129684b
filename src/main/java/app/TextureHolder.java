/*
 * Holds one shared instance whose fields pass the camera's OES texture id, the processed texture
 * id and the 4x4 texture matrix between stages.
 */
package app;

/**
 * 相机与美颜渲染之间共享的纹理：OES相机纹理、美颜处理后的纹理与纹理变换矩阵
 */
public class TextureHolder {
    private static final TextureHolder instance = new TextureHolder();

    public int oesTextureId = -1;
    public int updateTextureId = -1;
    public float[] texMatrix = new float[16];

    public static TextureHolder getInstance() {
        return instance;
    }
}
