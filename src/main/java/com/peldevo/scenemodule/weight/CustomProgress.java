/*
 * Builds and shows a modal loading dialog in one static call: a vertical, centred layout with a
 * spinner above a white message, styled by the module's Dialog theme.
 */
package com.peldevo.scenemodule.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldevo.scenemodule.R;

/** A small loading dialog: a spinner and a message. */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        // Only the theme is set here; content comes from show, so a dialog made with this
        // constructor alone has none.
        super(context, R.style.Dialog);
    }

    public static CustomProgress show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        // Opaque white text in ARGB form, alpha 0xFF.
        text.setTextColor(0xFFFFFFFF);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // The listener runs only on a cancel, such as the back key, which is possible only when
        // cancelable is true; a plain dismiss does not call it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
