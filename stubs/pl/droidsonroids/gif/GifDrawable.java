// Stand-in for android-gif-drawable (native code, can't load on the JVM): shows the given resource;
// start/stop/isPlaying track the animation state, I sets the loop count.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class GifDrawable extends DrawableWrapper implements Animatable {
    private boolean playing;
    public int loopCount;

    public GifDrawable(Resources resources, int id) {
        super(resources.getDrawable(id, null));
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void I(int loopCount) {
        this.loopCount = loopCount;
    }
}
