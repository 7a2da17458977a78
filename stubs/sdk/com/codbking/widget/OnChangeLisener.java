/*
 * Stand-in for codbking's date picker OnChangeLisener (not served): the date while the wheels turn.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
