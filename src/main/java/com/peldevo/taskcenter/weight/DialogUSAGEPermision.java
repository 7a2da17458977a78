/*
 * Asks the user to turn on the permission to view system processes, using a two-button dialog.
 * Cancel only dismisses it, while open dismisses it and then calls PermissUtil.openUSAGE_Setting
 * with the stored context. Each showView builds a new view and DialogWeight and keeps it in
 * myMainDialog, which both buttons set to null after dismissing.
 */
package com.peldevo.taskcenter.weight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.taskcenter.util.PermissUtil;

public class DialogUSAGEPermision {

    DialogWeight myMainDialog;
    private Context mContext;
    private Activity mActivity;

    /**
     * The cast requires an Activity; any other Context throws ClassCastException here, since
     * nothing catches it.
     */
    public DialogUSAGEPermision(Context mmContext) {
        mContext = mmContext;
        mActivity = (Activity) mmContext;
    }


    public void showView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.dialog_command, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        tvMsg.setText("开启查看系统进程权限，快去开启吧！");
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnCommand = (TextView) view.findViewById(R.id.btnCommand);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText("取消");
        btnCommand.setVisibility(View.VISIBLE);
        btnCommand.setText("开启");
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
                // The dialog is dismissed before the settings screen opens, so it is already gone
                // when the user comes back.
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
                PermissUtil.openUSAGE_Setting(mContext);

            }
        });
        myMainDialog = new DialogWeight(mContext, view,true);
        myMainDialog.show();
    }
}
