/*
 * Saves an image from a URL to external storage and reports the saved path. savePicture asks Glide
 * for the image as encoded bytes, then writes them through saveFileToSD. It asks the media scanner
 * to index the file and passes the path to the listener set with setOnDownloadFinishListener. The
 * bytes arrive asynchronously, so the listener is the way to learn where this load was written.
 */
package com.ralnerio.www.dyd.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;

public class SDFileHelper {
    private Context context;
    /**
     * Path of the last file saved by savePicture; it stays empty until a load completes.
     */
    private String FP = "";
    public OnDownloadFinishListener mOnDownloadFinishListener;
    public SDFileHelper() {
    }
    public SDFileHelper(Context context) {
        this.context = context;
    }

    /**
     * Needs the Context constructor. The return value is FP as it stands when the load starts, so
     * it is not the path of this load.
     */
    public String savePicture(final String fileName, String url, final boolean isAlbum) {
        Glide.with(context).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    FP = saveFileToSD(fileName, resource, isAlbum);
                    MediaScannerConnection.scanFile(context, new String[]{FP}, null, null);
                    // The listener must be set before the load finishes. Any exception in this
                    // block, including one from the scan or the listener, is printed and dropped.
                    mOnDownloadFinishListener.onDownloadFinish(FP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return FP;
    }

    //接口回调
    public interface OnDownloadFinishListener {
        void onDownloadFinish(String filePath);
    }

    //接口申明
    public void setOnDownloadFinishListener(OnDownloadFinishListener onDownloadFinishListener) {
        mOnDownloadFinishListener = onDownloadFinishListener;
    }

    /**
     * Builds <external root>/<app name> for album images and <external root>/<app name>/share
     * otherwise. For example, filename a.jpg with isAlbum false gives <external root>/<app
     * name>/share/a.jpg, and an existing file there is overwritten. If storage is not mounted it
     * shows a toast and returns an empty string.
     */
    public String saveFileToSD(String filename, byte[] bytes, boolean isAlbum) throws Exception {
        String FP = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String filePath = isAlbum ? Environment.getExternalStorageDirectory().getCanonicalPath() + "/" + AppUtil.getAppName()
                    : Environment.getExternalStorageDirectory().getCanonicalPath() + "/" + AppUtil.getAppName() + "/share";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            FP = filePath + "/" + filename;
            FileOutputStream output = new FileOutputStream(FP);
            try {
                output.write(bytes);
            } finally {
                output.close();
            }
        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT)
                    .show();
        }
        return FP;
    }
}
