package com.peldevo.walkmodule.weight;

import android.content.Context;
import android.view.View;

/** The taskcenter DialogWeightNocancle under this module's name. */
public class DialogWeightNocancle extends com.peldevo.taskcenter.weight.DialogWeightNocancle {

    public DialogWeightNocancle(Context context, View view) {
        super(context, view);
    }
}
