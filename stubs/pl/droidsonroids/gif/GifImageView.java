// Stand-in for android-gif-drawable (native code, can't load on the JVM): an ImageView whose
// android:src becomes a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0) {
            setImageDrawable(new GifDrawable(getResources(), src));
        }
    }
}
