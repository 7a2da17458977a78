/*
 * Stand-in for AppUpdater (com.king.app.updater, only served with another API): start() downloads
 * the URL with OkHttp into the app's download folder (external files "Download", else internal
 * files) under the file name given, written to a ".tmp" file first; installing the APK is left to
 * the system.
 */
package com.king.app.updater;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the file in the background and only logs the outcome, unlike the library's AppUpdater,
 * which downloads in a service with a progress notification and then opens the APK installer.
 * start() enqueues a single OkHttp call, with no progress or result callback to the caller.
 */
public class AppUpdater {

    private static final String TAG = "AppUpdater";
    private final Context context;
    private final String url;
    private final String filename;

    private AppUpdater(Context context, Builder builder) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        url = builder.url;
        filename = builder.filename;
    }

    public static class Builder {

        private String url;
        private String filename;

        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, this);
        }
    }

    /** Where the download goes. */
    private File getFile() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = filename != null ? filename : url.substring(url.lastIndexOf('/') + 1);
        return new File(dir, name);
    }

    public void start() {
        final File file = getFile();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File partial = new File(file.getPath() + ".tmp");
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    try (InputStream in = answer.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!partial.renameTo(file)) {
                        throw new IOException("cannot rename " + partial);
                    }
                    Log.i(TAG, "downloaded " + url + " to " + file);
                } catch (IOException e) {
                    partial.delete();
                    Log.e(TAG, "download failed: " + url, e);
                }
            }
        });
    }
}
