// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): the encoder's config: the camera and the listener.
package e.k.a.g;

import com.jiuli.record.shortvideo.camera.CameraDevice;

import e.k.a.e.d_2;

public class c_2 {
    public final CameraDevice camera;
    public final d_2 listener;

    public c_2(CameraDevice camera, d_2 listener) {
        this.camera = camera;
        this.listener = listener;
    }
}
