// Stand-in for the short-video recorder module (not served): holds the open camera.
package com.jiuli.record.shortvideo.camera;

public class CameraHolder {
    private final CameraDevice camera;

    public CameraHolder(CameraDevice camera) {
        this.camera = camera;
    }

    public int getCameraWidth() {
        return camera.getWidth();
    }

    public int getCameraHeight() {
        return camera.getHeight();
    }
}
