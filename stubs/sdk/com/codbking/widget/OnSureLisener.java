/*
 * Stand-in for codbking's date picker OnSureLisener (not served): the date confirmed in the dialog.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
