/*
 * Part of the GalleryFinal stand-in (not served): an invisible activity that asks the system's
 * picker for images and hands the result to GalleryFinal's callback. A file: URI gives its path;
 * other URIs are copied into the cache (one file per URI, so picking the same photo again gives the
 * same path). A multiple pick keeps the photos already selected first and stops at the max size.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoPickActivity extends Activity {

    static final String EXTRA_REQUEST_CODE = "galleryfinal.requestCode";
    static final String EXTRA_MULTIPLE = "galleryfinal.multiple";
    private static final int PICK = 1;

    private int requestCode;
    private boolean multiple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        multiple = getIntent().getBooleanExtra(EXTRA_MULTIPLE, false);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            try {
                startActivityForResult(pick, PICK);
            } catch (android.content.ActivityNotFoundException e) {
                fail("没有可用的相册");
            }
        }
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        FunctionConfig config = GalleryFinal.functionConfig;
        List<PhotoInfo> result = new ArrayList<>();
        if (multiple && config != null) {
            result.addAll(config.selected);
        }
        int max = multiple && config != null ? config.maxSize : 1;
        try {
            for (Uri uri : uris) {
                PhotoInfo photo = new PhotoInfo(toPath(uri));
                if (!result.contains(photo) && result.size() < max) {
                    result.add(photo);
                }
            }
        } catch (IOException e) {
            fail("图片读取失败");
            return;
        }
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        finish();
        if (callback != null) {
            callback.onHanlderSuccess(requestCode, result);
        }
    }

    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "galleryfinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Content URIs come back as a copy in the app's cache, where GalleryFinal gives each
        // photo's own path from the media store.
        File file = new File(dir, "photo_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    private void fail(String message) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        finish();
        if (callback != null) {
            callback.onHanlderFailure(requestCode, message);
        }
    }
}
