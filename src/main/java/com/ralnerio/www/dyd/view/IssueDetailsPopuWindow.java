/*
 * The constructor fills the popup's content and wires its closing, and showpopupWindow puts it at
 * the bottom of the parent's window and then dims the activity to half alpha. The dismiss listener
 * runs however the popup closes and sets the alpha back to 1, so each show's dimming is undone
 * once.
 */
package com.ralnerio.www.dyd.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.utils.ScreenUtil;

/**
 * The answer to one help question: a popup over the lower half of the screen with the question's
 * name and its content, dimming the screen behind it; its close word, a tap outside or the back
 * key closes it.
 */
public class IssueDetailsPopuWindow extends PopupWindow {

    /**
     * The activity's window is the one dimmed and undimmed, so both steps act on the same window.
     */
    private final Activity mActivity;

    public IssueDetailsPopuWindow(Activity activity, String content, String typeName) {
        // The last argument makes the popup focusable, which lets the back key reach and close it.
        // The height is half the screen height that ScreenUtil reports.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_issue_details, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity) / 2, true);
        mActivity = activity;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_issue_name)).setText(typeName);
        ((TextView) view.findViewById(R.id.tv_issue_content)).setText(content);
        view.findViewById(R.id.tv_issue_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A background is set alongside outside touch so that a tap beyond the popup dismisses it,
        // and a transparent one adds no frame of its own.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.MyPopupWindow_anim_style);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void showpopupWindow(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dimming comes only after the popup is on screen, so a show that throws leaves the
        // activity undimmed.
        backgroundAlpha(0.5f);
    }

    /**
     * The window's own attribute object is changed and then handed back, since a changed alpha
     * takes effect only through setAttributes.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
