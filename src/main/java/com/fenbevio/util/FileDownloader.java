/*
 * Runs each download on its own new thread. The listener gets onProgress per chunk, then onSuccess
 * or onFailure, all on that worker thread. The file is saved under the app's external files
 * directory for dir and is named after the URL's last path segment.
 */
package com.fenbevio.util;

import android.net.Uri;

import com.fenbevio.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载：在工作线程下载到应用的外部文件目录 dir 下，回调在工作线程；长度未知时不报进度
 */
public class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();

    public interface DownloadListener {
        void onProgress(DownloadProgress progress);

        void onFailure();

        void onSuccess(File file);
    }

    public static class DownloadProgress {
        public long bytesDone;
        public long totalBytes;
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(final String url, final String dir, final DownloadListener listener) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Dividing the status by 100 accepts any 2xx code; e.g. 206 passes and 404 fails.
                if (connection.getResponseCode() / 100 != 2) {
                    listener.onFailure();
                    return;
                }
                File folder = App.getInstance().getExternalFilesDir(dir);
                folder.mkdirs();
                // A file with the same name in that folder is overwritten.
                File file = new File(folder, Uri.parse(url).getLastPathSegment());
                DownloadProgress progress = new DownloadProgress();
                // Content length is -1 when the server sends none, and then no progress is
                // reported.
                progress.totalBytes = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        // The same DownloadProgress object is passed on every call and mutated, so
                        // listeners must copy values they keep.
                        progress.bytesDone += read;
                        if (progress.totalBytes > 0) listener.onProgress(progress);
                    }
                }
                // Success is reported only after both streams have closed.
                listener.onSuccess(file);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including network and file errors, ends in onFailure.
                listener.onFailure();
            }
        }).start();
    }
}
