/*
 * Generic click callback receiving the clicked item and its position.
 */
package com.tormeria.phonebeautyui.ui.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
