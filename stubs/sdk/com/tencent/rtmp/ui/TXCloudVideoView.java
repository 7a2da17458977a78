/* Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp), served only with Arm Android native libraries:
 * players and pushers accept their calls and report through their listeners as a stream that carries no picture. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a stream is shown in; with no picture it stays empty. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
