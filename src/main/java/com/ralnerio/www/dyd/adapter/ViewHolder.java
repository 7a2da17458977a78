/*
 * Keeps the play and fans image views of a row, found by id once in the given view.
 */
package com.ralnerio.www.dyd.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ralnerio.www.dyd.R;

class ViewHolder {
    ImageView ivFansPic;
    ImageView ivPlayVideo;
    public ViewHolder(View v) {
        ivFansPic = (ImageView) v.findViewById(R.id.iv_fans_pic);
        ivPlayVideo = (ImageView) v.findViewById(R.id.iv_play_video);
    }

}
