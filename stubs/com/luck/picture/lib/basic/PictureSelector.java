// Stand-in for PictureSelector (its AAR needs aapt2; obfuscated names as the app calls them): create() starts a selection.
package com.luck.picture.lib.basic;

import android.app.Activity;

public class PictureSelector {
    public static PictureSelectionModel create(Activity activity) {
        return new PictureSelectionModel(activity);
    }
}
