/*
 * Fetches an image over HTTP on a background thread and places it in an ImageView through a
 * Handler on the main thread. One shared instance keeps the target view and the last bitmap in
 * fields: load writes both, and the handler reads them when its message arrives.
 */
package com.peldevo.videowake.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    private static volatile BitmapUtil singleton;
    /**
     * Both fields are overwritten by every load call and read later by the handler, so concurrent
     * loads share them.
     */
    private ImageView imageView;
    private Bitmap bitmap;
    public static BitmapUtil with() {
        if (singleton == null) {
            synchronized (BitmapUtil.class) {
                if (singleton == null) {
                    singleton = new BitmapUtil();
                }
            }
        }
        return singleton;
    }

    public void load(ImageView mimageView, final String imageUrl) {

        // The view is stored before the thread starts, so the handler shows whatever bitmap is
        // current in the last view passed.
        imageView = mimageView;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Bitmap mbitmap= getBitmap(imageUrl);
                    // A null result is stored as well; the handler still gets the message, but
                    // skips setting the image, so the view keeps its previous content.
                    bitmap = mbitmap;
                    mHandle.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }



    /**
     * The no-argument Handler binds to the looper of the thread that first built the singleton, so
     * with() must first be called on the main thread for setImageBitmap to be legal.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public Bitmap getBitmap(String imageviewUrl) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(imageviewUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Only a 200 response is decoded; any other status, or a stream BitmapFactory can't
            // decode, yields null without an exception.
            if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                inputStream = urlConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitmap;

    }

}
