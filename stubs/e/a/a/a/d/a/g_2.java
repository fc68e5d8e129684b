// Stand-in for the Aliyun VOD upload SDK (not served; obfuscated names as the app calls them): the
// client. start() reports each added file as started (the app hands over auth and address then),
// PUTs the file to that address with the auth, reporting progress, and reports success with the
// object the server stored, failure, or an expired auth (HTTP 401/403), after which i(newAuth)
// uploads again. The transfer runs on a worker thread; its callbacks come on the main thread.
package e.a.a.a.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.a.a.a.d.a.l.Uploads;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class g_2 implements f_2 {
    private final List<e.a.a.a.d.a.l.e_2> files = new ArrayList<>();
    private e_2 callback;
    private e.a.a.a.d.a.l.e_2 current;
    private String uploadAuth;
    private String uploadAddress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public g_2(Context context) {
    }

    @Override
    public void v(String filePath, e.a.a.a.d.a.l.g_2 vodInfo) {
        files.add(Uploads.file(filePath, vodInfo));
    }

    @Override
    public void B(e_2 callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        if (files.isEmpty()) {
            return;
        }
        current = files.remove(0);
        callback.e(current);
        new Thread(this::upload).start();
    }

    @Override
    public void A(e.a.a.a.d.a.l.e_2 info, String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }

    @Override
    public void i(String uploadAuth) {
        this.uploadAuth = uploadAuth;
        new Thread(this::upload).start();
    }

    private void upload() {
        e.a.a.a.d.a.l.e_2 info = current;
        try {
            File file = new File(info.d());
            HttpURLConnection connection = (HttpURLConnection) new URL(uploadAddress).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", uploadAuth);
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    final long done = sent;
                    mainHandler.post(() -> callback.b(info, done, file.length()));
                }
            }
            int code = connection.getResponseCode();
            if (code == 401 || code == 403) {
                mainHandler.post(callback::h);
                return;
            }
            if (code / 100 != 2) {
                String message = connection.getResponseMessage();
                mainHandler.post(() -> callback.a(info, String.valueOf(code), message));
                return;
            }
            String object;
            try (InputStream in = connection.getInputStream()) {
                object = new String(in.readAllBytes(), "UTF-8").trim();
            }
            mainHandler.post(() -> {
                callback.g(info, Uploads.stored(info, object));
                start();
            });
        } catch (Exception e) {
            mainHandler.post(() -> callback.a(info, e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
        }
    }
}
