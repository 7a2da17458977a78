package com.ralnerio.www.dyd.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.utils.ImageUtils;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays a goods (or post, or H5 page) video: extras "videoUrl" and its poster "imageUrl", shown
 * until the viewer starts it.
 */
public class GoodsDetailsVideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details_video_play);
        JzvdStd player = (JzvdStd) findViewById(R.id.jz_video);
        player.setUp(getIntent().getStringExtra("videoUrl"), "");
        ImageUtils.setImage(getIntent().getStringExtra("imageUrl"), player.thumbImageView);
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
