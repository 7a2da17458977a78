package com.ralnerio.www.dyd.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app, picks one from the gallery, or crops one to a square, and
 * hands the resulting file path to an OnResultListener from the activity's onActivityResult.
 * The camera and the crop tool write into the app's cache folder through its FileProvider
 * (authority: the package name + ".fileprovider").
 */
public class CropImageUtils {
    private static final int REQUEST_TAKE_PHOTO = 10001;
    private static final int REQUEST_OPEN_ALBUM = 10002;
    private static final int REQUEST_CROP_PICTURE = 10003;
    private static final CropImageUtils INSTANCE = new CropImageUtils();

    private File photoFile;
    private File cropFile;

    public static CropImageUtils getInstance() {
        return INSTANCE;
    }

    public void takePhoto(Activity activity) {
        photoFile = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    /**
     * Crops the picture at the path to a 1:1 square of at most 400 pixels.
     */
    public void cropPicture(Activity activity, String path) {
        cropFile = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    /**
     * Hands a finished photo, pick or crop to the listener; other results and cancelled ones are
     * left alone.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            listener.takePhotoFinish(photoFile.getPath());
        } else if (requestCode == REQUEST_OPEN_ALBUM && data != null && data.getData() != null) {
            listener.selectPictureFinish(RegexValidateUtils.getFilePathFromUri(data.getData()));
        } else if (requestCode == REQUEST_CROP_PICTURE) {
            listener.cropPictureFinish(cropFile.getPath());
        }
    }

    private static Uri uriOf(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }
}
