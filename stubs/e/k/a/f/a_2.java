// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): the microphone, a device: while started it hands out 100 ms chunks of 16-bit
// stereo PCM at 44.1 kHz (silence, as no microphone exists here) with their time in ms.
package e.k.a.f;

public class a_2 {
    public interface FrameListener {
        void onFrame(byte[] data, int timestamp);
    }

    private FrameListener listener;
    private volatile boolean running;

    public FrameListener f() {
        return listener;
    }

    public void g(FrameListener listener) {
        this.listener = listener;
    }

    public void h() {
        running = true;
        new Thread(() -> {
            long start = System.currentTimeMillis();
            while (running) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                if (running && listener != null) {
                    listener.onFrame(new byte[17640], (int) (System.currentTimeMillis() - start));
                }
            }
        }).start();
    }

    public void j() {
        running = false;
    }
}
