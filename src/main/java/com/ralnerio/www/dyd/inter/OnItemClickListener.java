/*
 * Callback reporting the position of a clicked item to its listener.
 */
package com.ralnerio.www.dyd.inter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
