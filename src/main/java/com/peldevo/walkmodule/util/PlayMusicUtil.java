/*
 * Plays the bundled coin.mp3 asset through one MediaPlayer, held by a lazily created process-wide
 * instance. The player is created on first use and then reset and reloaded on each call.
 */
package com.peldevo.walkmodule.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class PlayMusicUtil {

    /**
     * volatile makes the double-checked locking in getSingleton publish a fully built instance to
     * other threads.
     */
    private static volatile PlayMusicUtil singleton = null;
    private Context mContext;
    private MediaPlayer mediaPlayer;

    public PlayMusicUtil(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is stored. Contexts passed later are ignored once the
     * instance exists.
     */
    public static PlayMusicUtil getSingleton(Context con) {

        if (singleton == null) {

            synchronized (PlayMusicUtil.class) {

                if (singleton == null) {

                    singleton = new PlayMusicUtil(con);

                }

            }

        }

        return singleton;

    }

    /**
     * 打开Asset目录下面的音频文件
     *
     */
    public void openAssetMusics() {
        AssetManager assetManager = mContext.getAssets();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        try {
            AssetFileDescriptor afd = assetManager.openFd("coin.mp3");
            // reset returns a reused player to its idle state so that setDataSource is accepted
            // again, even mid-playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // prepare is synchronous and blocks the calling thread until the asset is decoded. An
            // IOException is only printed, and nothing plays.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
