/*
 * Stand-in for codbking's date picker bean.DateType (com.codbking.widget, not served): which wheels
 * the dialog shows; the app asks for year, month and day.
 */
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
