// Stand-in for OkGo (not served): real requests through OkHttp; the body written to a file in the download folder, named as given or after the
// URL's last segment; progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the response body to download/<name> under external storage, posting progress to the main
 * thread after each 8 KB read.
 */
public abstract class FileCallback extends Callback<File> {
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallback() {
        this(null);
    }

    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        folder.mkdirs();
        // OkGo first looks for a name in the response's Content-Disposition header; this stub uses
        // only the given name or the URL's last path segment.
        String name = destFileName != null ? destFileName : response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1);
        File file = new File(folder, name);
        Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                final Progress snapshot = progress;
                mainHandler.post(() -> downloadProgress(snapshot));
            }
        }
        return file;
    }
}
