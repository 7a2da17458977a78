/*
 * Shows a rules text in a dialog sized to 5/6 of the screen width, with an exit button.
 * createDialog inflates the layout and wires the button, then returns a second instance built with
 * the theme constructor that hosts the view.
 */
package com.peldevo.scenemodule.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.util.Utils;

public class IdiomTipsDialog extends Dialog {

    private Activity activity;
    private IdiomTipsDialog dialog;
    private String rule;

    public IdiomTipsDialog(Activity context, String rule) {
        super(context);
        this.activity = context;
        this.rule = rule;
    }

    public IdiomTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public IdiomTipsDialog createDialog() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();

        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width * 5 / 6; // 宽度
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_idiom_tips, null);
        RoundTextView mExitIv = v.findViewById(R.id.exit_rtv);
        TextView mTipsTv=v.findViewById(R.id.tips_tv);
        // An empty or null rule leaves the layout's own text in place.
        if(!TextUtils.isEmpty(rule)){
            mTipsTv.setText(rule);
        }
        mExitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button dismisses only when Utils.isTimeEnabled() returns true, so quick
                // repeated taps may be ignored.
                if (Utils.isTimeEnabled()) {
                    dialog.dismiss();
                }

            }
        });
        // Only touching outside is disabled; the back key can still cancel this dialog, since
        // cancelable is left at its default.
        dialog = new IdiomTipsDialog(activity, R.style.Dialog);
        dialog.addContentView(v, lp);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


}
