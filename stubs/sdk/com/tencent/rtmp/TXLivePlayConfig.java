/* Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp), served only with Arm Android native libraries:
 * players and pushers accept their calls and report through their listeners as a stream that carries no picture. */
package com.tencent.rtmp;

/** Cache settings; with no data buffered they are accepted and not used. */
public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean enable) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }
}
