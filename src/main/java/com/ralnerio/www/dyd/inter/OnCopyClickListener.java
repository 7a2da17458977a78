/*
 * Callback reporting the position of the item whose copy action fired.
 */
package com.ralnerio.www.dyd.inter;

public interface OnCopyClickListener {
    void onItemClick(int position);
}
