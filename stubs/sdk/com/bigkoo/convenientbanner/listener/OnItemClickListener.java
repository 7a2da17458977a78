/*
 * Stand-in for ConvenientBanner's listener.OnItemClickListener (not served): a tap on a page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
