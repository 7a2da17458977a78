package com.ralnerio.www.dyd.live.utils.file;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's assets into its files folder (the same folder tree), so that code which needs
 * files on disk finds them there; a file that is already there is left as it is.
 */
public class AssetCopyer {

    private final Activity activity;

    public AssetCopyer(Activity activity) {
        this.activity = activity;
    }

    public void copy() throws IOException {
        copy(activity.getAssets(), "", activity.getFilesDir());
    }

    private void copy(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        if (names == null || names.length == 0) {
            if (!target.exists()) {
                target.getParentFile().mkdirs();
                try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return;
        }
        for (String name : names) {
            copy(assets, path.isEmpty() ? name : path + "/" + name, new File(target, name));
        }
    }
}
