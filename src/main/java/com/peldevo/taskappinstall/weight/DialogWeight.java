package com.peldevo.taskappinstall.weight;

import android.content.Context;
import android.view.View;

/** The taskcenter dialog under this module's name, cancelable. */
public class DialogWeight extends com.peldevo.taskcenter.weight.DialogWeight {

    public DialogWeight(Context context, View view) {
        super(context, view, true);
    }
}
