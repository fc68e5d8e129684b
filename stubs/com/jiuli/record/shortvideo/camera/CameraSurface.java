// Stand-in for the short-video recorder module (not served): a GL surface that draws a texture into
// its viewport. No GPU here, so it records what it was asked to draw.
package com.jiuli.record.shortvideo.camera;

public class CameraSurface {
    public final boolean oes;
    public int[] viewport = new int[4];
    public int drawnTextureId = -1;
    public boolean drawnOes;

    public CameraSurface(boolean oes) {
        this.oes = oes;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewport = new int[]{x, y, width, height};
    }

    public void drawTexture(float[] matrix, int textureId) {
        drawnTextureId = textureId;
        drawnOes = false;
    }

    public void drawOesTexture(float[] matrix, int textureId) {
        drawnTextureId = textureId;
        drawnOes = true;
    }
}
