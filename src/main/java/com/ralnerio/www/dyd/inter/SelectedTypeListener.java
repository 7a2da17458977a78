/*
 * Callback that passes a selected type string to its listener.
 */
package com.ralnerio.www.dyd.inter;

/**
 * 商品分类
 */
public interface SelectedTypeListener {
    void getSelectedType(String type);
}
