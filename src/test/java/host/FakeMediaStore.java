/*
 * A static row list serves both the tests, which add rows directly through add, and the provider,
 * which the activity reaches through MediaStore URIs. A row's id is its 1-based position. query
 * picks rows by collection or item URI and an optional duration limit, insert adds a row for a
 * cache file named after the display name, and openFile opens the row's file by id.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the device's MediaStore (Robolectric has none). Rows keep a display name, a file
 * and a duration; inserted rows get a file in the cache folder.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row is {id, display name, file path, duration ms, collection URI}.
     */
    public static final List<Object[]> rows = new ArrayList<>();

    /**
     * The id is the list size plus one. So the third row added to images gets id 3 and the URI
     * .../images/media/3, the same number openFile maps back to index 2.
     */
    public static Uri add(Uri collection, String name, File file, long durationMs) {
        rows.add(new Object[]{(long) rows.size() + 1, name, file.getAbsolutePath(), durationMs, collection.toString()});
        return ContentUris.withAppendedId(collection, rows.size());
    }

    @Override
    public boolean onCreate() {
        // Rows are static, so they are emptied when the provider is created; rows must be added
        // after that.
        rows.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            boolean inCollection = uri.toString().equals(row[4]);
            boolean isRow = uri.toString().equals(row[4] + "/" + row[0]);
            if (!inCollection && !isRow) continue;
            // The selection text is ignored and only the first argument is read, as the longest
            // duration kept. With {"60000"}, an 8000 ms row stays and a 90000 ms row is dropped.
            if (args != null && (long) row[3] > Long.parseLong(args[0])) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: values[i] = row[0]; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: values[i] = row[1]; break;
                    case MediaStore.MediaColumns.DATA: values[i] = row[2]; break;
                    default: values[i] = null;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A missing display name gives a file named "null"; the file itself is not created here.
        File file = new File(getContext().getCacheDir(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + "");
        return add(uri, file.getName(), file, 0);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Write modes include create, so a later write through the URI makes the file.
        File file = new File((String) rows.get((int) ContentUris.parseId(uri) - 1)[2]);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
