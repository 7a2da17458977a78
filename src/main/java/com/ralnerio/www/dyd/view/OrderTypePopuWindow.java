/*
 * The constructor colours each row of the inflated list by comparing its words with the given
 * status and gives each row a listener. showpopupWindow drops the menu under an anchor view.
 * getSelectedType only stores the listener that those row listeners call.
 */
package com.ralnerio.www.dyd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.inter.SelectedTypeListener;

/**
 * The order-status menu under the orders' "all" tab: the statuses one under another, the current
 * one marked in red. A tap on a status closes the menu and reports the status's words.
 */
public class OrderTypePopuWindow extends PopupWindow {

    private SelectedTypeListener selectedTypeListener;

    public OrderTypePopuWindow(Context context, String selectedType) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_order_type, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The layout's root must be a ViewGroup whose children are all TextViews, or these casts
        // throw a ClassCastException.
        ViewGroup list = (ViewGroup) getContentView();
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView type = (TextView) list.getChildAt(i);
            // A row is marked only when its words equal selectedType exactly, so a null or unknown
            // status leaves every row grey.
            type.setTextColor(type.getText().toString().equals(selectedType) ? Color.parseColor("#E8344E") : Color.parseColor("#333333"));
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is read at tap time, so one registered after construction still
                    // gets the choice. Until one is set, a tap only closes the menu.
                    if (selectedTypeListener != null) {
                        selectedTypeListener.getSelectedType(type.getText().toString());
                    }
                }
            });
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void showpopupWindow(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * This registers the listener rather than returning a status.
     */
    public void getSelectedType(SelectedTypeListener selectedTypeListener) {
        this.selectedTypeListener = selectedTypeListener;
    }
}
