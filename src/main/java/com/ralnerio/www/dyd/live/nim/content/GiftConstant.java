/*
 * Parallel lookup arrays for the four gifts: titles[i] is the display name for the drawable in
 * images[i], so both must keep the same length and order.
 */
package com.ralnerio.www.dyd.live.nim.content;

import com.ralnerio.www.dyd.R;

/**
 * 礼物常量定义
 */
public class GiftConstant {
    //礼物名称及资源id
    public static final String[] titles = new String[]{"玫瑰", "巧克力", "小熊", "冰激凌"};
    public static final int[] images = new int[]{
            R.drawable.icon_gift_rose,
            R.drawable.icon_gift_chocolate,
            R.drawable.icon_gift_bear,
            R.drawable.icon_gift_icecream};
}
