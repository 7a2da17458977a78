/*
 * Stand-in for NewbieGuide's listener.OnLayoutInflatedListener (com.app.hubert.guide, not served):
 * the guide page's own layout has been inflated into the overlay.
 */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
