// Stand-in for PictureSelector (its AAR needs aapt2; obfuscated names as the app calls them): picks from the MediaStore: a list of the device's images or videos of the asked type
// (videos no longer than the limit); choosing one answers the listener, backing out cancels.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.engine.ImageEngine;

import e.l.a.a.j.i_2;
import e.l.a.a.m.a_2;
import e.l.a.a.o.c0;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private int mimeType = i_2.IMAGE;
    private int maxSeconds = Integer.MAX_VALUE;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    /** openGallery(mime type) */
    public PictureSelectionModel j(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /** image engine */
    public PictureSelectionModel n0(ImageEngine engine) {
        return this;
    }

    /** longest video, seconds */
    public PictureSelectionModel W0(int seconds) {
        maxSeconds = seconds;
        return this;
    }

    /** longest video to record, seconds */
    public PictureSelectionModel k0(int seconds) {
        return this;
    }

    /** most items */
    public PictureSelectionModel b1(int count) {
        return this;
    }

    /** forResult */
    public void e(final c0<a_2> listener) {
        Uri collection = mimeType == i_2.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final List<String> names = new ArrayList<>();
        final List<Uri> uris = new ArrayList<>();
        String selection = mimeType == i_2.VIDEO ? MediaStore.Video.Media.DURATION + " <= ?" : null;
        String[] args = mimeType == i_2.VIDEO ? new String[]{String.valueOf(maxSeconds * 1000L)} : null;
        try (Cursor cursor = activity.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    ArrayList<a_2> result = new ArrayList<>();
                    result.add(new a_2(uris.get(which).toString()));
                    listener.a(result);
                })
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }
}
