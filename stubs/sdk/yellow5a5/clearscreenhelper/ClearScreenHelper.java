/*
 * Stand-in for ClearScreenHelper (yellow5a5.clearscreenhelper, not served): a swipe to the right
 * on the root view slides the bound views off to the right (the screen is cleared), a swipe to the
 * left brings them back; the IClearEvent hears of both.
 */
package yellow5a5.clearscreenhelper;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import yellow5a5.clearscreenhelper.View.RelativeRootView;

public class ClearScreenHelper {

    private final RelativeRootView rootView;
    private final List<View> cells = new ArrayList<>();
    private IClearEvent clearEvent;
    private boolean cleared;

    public ClearScreenHelper(Context context, RelativeRootView rootView) {
        this.rootView = rootView;
        rootView.setOnSwipeListener(new RelativeRootView.OnSwipeListener() {
            @Override
            public void onSwipe(boolean toRight) {
                if (toRight != cleared) {
                    slide(toRight);
                }
            }
        });
    }

    public void bind(View... views) {
        for (View view : views) {
            if (!cells.contains(view)) {
                cells.add(view);
            }
        }
    }

    public void unbindAllCell() {
        cells.clear();
    }

    public void setIClearEvent(IClearEvent event) {
        clearEvent = event;
    }

    private void slide(boolean clear) {
        cleared = clear;
        for (View cell : cells) {
            cell.animate().translationX(clear ? rootView.getWidth() : 0).setDuration(200).start();
        }
        if (clearEvent != null) {
            if (clear) {
                clearEvent.onClearEnd();
            } else {
                clearEvent.onRecovery();
            }
        }
    }
}
