package com.peldevo.taskcenter.weight;

import android.content.Context;
import android.view.View;

/** A dialog showing the given view that only its own buttons close. */
public class DialogWeightNocancle extends DialogWeight {

    public DialogWeightNocancle(Context context, View view) {
        super(context, view, false);
    }
}
