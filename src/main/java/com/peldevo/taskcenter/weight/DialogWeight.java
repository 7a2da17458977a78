package com.peldevo.taskcenter.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.peldevo.scenemodule.R;

/** A dialog showing the given view; a tap outside closes it when it is cancelable. */
public class DialogWeight extends Dialog {

    public DialogWeight(Context context, View view, boolean cancelable) {
        super(context, R.style.Dialog);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
