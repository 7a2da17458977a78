/*
 * Pairs an Android View with a checked flag and an int position, exposing each through a plain
 * getter and setter.
 */
package com.ralnerio.www.dyd.javabean;

import android.view.View;

public class FlagCheckBean {
    private View view;
    /**
     * Boxed Boolean, so getChecked returns null until set, and unboxing that null throws.
     */
    private Boolean isChecked;
    private int currentPosition;


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
