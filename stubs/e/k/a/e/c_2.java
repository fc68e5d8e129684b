// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): the encoder and muxer, a device. b() sets the output path and format, d() opens
// the file, g() starts (d(1) to the listener, then f(seconds) each second), f() writes a chunk while
// started, h() stops and closes the file.
package e.k.a.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jiuli.record.shortvideo.camera.SimpleCameraGLSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

public class c_2 {
    private final e.k.a.g.c_2 config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private FileOutputStream out;
    private volatile boolean started;
    private int seconds;

    public c_2(e.k.a.g.c_2 config, SimpleCameraGLSurfaceView view) {
        this.config = config;
    }

    public void b(String path, int rotation, String audioMime, int sampleRate, int channels, int bitsPerSample,
                  String videoMime, int width, int height) {
        this.path = path;
    }

    public void d(Context context, Object extra, int mode) {
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            out = null;
        }
    }

    public void g() {
        e.k.a.c_2.h = false;
        e.k.a.c_2.i = false;
        started = true;
        seconds = 0;
        config.listener.d(1);
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            config.listener.f(++seconds);
            if (started) handler.postDelayed(this, 1000);
        }
    };

    public synchronized void f(byte[] data, int timestamp) {
        if (started && out != null) {
            try {
                out.write(data);
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized void h() {
        started = false;
        e.k.a.c_2.i = true;
        handler.removeCallbacks(tick);
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
