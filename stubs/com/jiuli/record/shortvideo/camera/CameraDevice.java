// Stand-in for the short-video recorder module (not served): the camera, a device. It reports its
// preview size and hands out NV21 frames of that size (blank, as no camera exists here).
package com.jiuli.record.shortvideo.camera;

public class CameraDevice {
    private int width;
    private int height;
    public boolean front;

    public CameraDevice(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** width */
    public int f() {
        return width;
    }

    /** height */
    public int g() {
        return height;
    }

    public byte[] getFrameData() {
        return new byte[width * height * 3 / 2];
    }
}
