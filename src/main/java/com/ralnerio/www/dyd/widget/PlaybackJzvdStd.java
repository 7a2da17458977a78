package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralnerio.www.dyd.R;

import cn.jzvd.JzvdStd;

/**
 * The JiaoZi player of the live-room playback, with its start-button row and a tag that names
 * what it plays.
 */
public class PlaybackJzvdStd extends JzvdStd {

    public PlaybackJzvdStd(Context context) {
        super(context);
    }

    public PlaybackJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout getStartLayout() {
        return findViewById(R.id.start_layout);
    }

    public void setPlayTag(String playTag) {
        setTag(playTag);
    }
}
