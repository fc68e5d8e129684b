// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): the voice recorder. e() records the microphone (a device: silence here) to a PCM
// file in the cache folder, reporting level and time; f() stops and hands over the file; b() cancels
// and deletes it.
package e.k.a.f;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 {
    public interface b_3 {
        void a(double level, long durationMs);

        void b(String path);
    }

    private final Activity activity;
    private b_3 listener;
    private File file;
    private FileOutputStream out;
    private long startTime;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public void d(b_3 listener) {
        this.listener = listener;
    }

    public synchronized void e() {
        try {
            file = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".pcm");
            out = new FileOutputStream(file);
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            out = null;
            return;
        }
        final FileOutputStream stream = out;
        new Thread(() -> {
            while (true) {
                synchronized (b_2.this) {
                    if (out != stream) return;
                    try {
                        stream.write(new byte[3200]);
                    } catch (IOException e) {
                        return;
                    }
                    if (listener != null) listener.a(0, System.currentTimeMillis() - startTime);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    public void f() {
        File done = close();
        if (done != null && listener != null) {
            listener.b(done.getAbsolutePath());
        }
    }

    public void b() {
        File cancelled = close();
        if (cancelled != null) {
            cancelled.delete();
        }
    }

    private synchronized File close() {
        if (out == null) return null;
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
        return file;
    }
}
