/*
 * Callback reporting the position of the item whose share action fired.
 */
package com.ralnerio.www.dyd.inter;

public interface OnShareClickListener {
    void onItemClick(int position);
}
