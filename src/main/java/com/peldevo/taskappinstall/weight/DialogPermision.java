/*
 * Shows a modal with two buttons, built from the dialog_command layout: cancel only closes it,
 * while the command button closes it and then opens the usage-access settings screen through
 * PermissUtil. showView inflates the view, wires both listeners and stores the DialogWeight in
 * myMainDialog so either handler can dismiss it and clear the field.
 */
package com.peldevo.taskappinstall.weight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevo.taskappinstall.R;
import com.peldevo.taskappinstall.util.PermissUtil;

public class DialogPermision {
    DialogWeight myMainDialog;
    private Context mContext;
    private Activity mActivity;

    public DialogPermision(Context mmContext) {
        this.mContext = mmContext;
        // The cast makes an Activity context a precondition: an application or service Context
        // throws ClassCastException here.
        this.mActivity = (Activity) mmContext;
    }

    public void showView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_command, null);
        TextView btnCancel = view.findViewById(R.id.btnCancel);
        TextView btnCommand = view.findViewById(R.id.btnCommand);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
            }
        });

        btnCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
                PermissUtil.openUSAGE_Setting(mContext);
            }
        });

        myMainDialog = new DialogWeight(mContext, view);
        myMainDialog.show();
    }
}
