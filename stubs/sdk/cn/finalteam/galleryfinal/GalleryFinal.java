/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal, not served): opening the
 * gallery starts PhotoPickActivity, which hands on to the system's picker (ACTION_GET_CONTENT,
 * image/*) and gives the picked photos back to the callback as PhotoInfo paths.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    static FunctionConfig functionConfig;
    static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, false, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, true, callback);
    }

    private static void open(int requestCode, FunctionConfig config, boolean multiple, OnHanlderResultCallback resultCallback) {
        if (coreConfig == null) {
            if (resultCallback != null) {
                resultCallback.onHanlderFailure(requestCode, "请先初始化GalleryFinal");
            }
            return;
        }
        functionConfig = config != null ? config : coreConfig.functionConfig;
        callback = resultCallback;
        // Goes to the system picker through PhotoPickActivity, where GalleryFinal opens its own
        // photo grid screen.
        Intent intent = new Intent(coreConfig.context, PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(PhotoPickActivity.EXTRA_MULTIPLE, multiple);
        if (!(coreConfig.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        coreConfig.context.startActivity(intent);
    }
}
