// Stand-in for PictureSelector (its AAR needs aapt2; obfuscated names as the app calls them): loads a picked item's image into a view.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
