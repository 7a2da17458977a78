/*
 * Stand-in for ClearScreenHelper's View.RelativeRootView (yellow5a5.clearscreenhelper, not served):
 * a RelativeLayout that takes horizontal swipes from its children and reports each finished swipe
 * (right or left) to the ClearScreenHelper bound to it; other touches reach the children as usual.
 */
package yellow5a5.clearscreenhelper.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class RelativeRootView extends RelativeLayout {

    public interface OnSwipeListener {
        void onSwipe(boolean toRight);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private OnSwipeListener swipeListener;

    public RelativeRootView(Context context) {
        this(context, null);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dx = ev.getX() - downX;
        return swipeListener != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return swipeListener != null;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (swipeListener != null && Math.abs(dx) > getWidth() / 5f) {
                    swipeListener.onSwipe(dx > 0);
                }
                return true;
            default:
                return swipeListener != null || super.onTouchEvent(ev);
        }
    }
}
