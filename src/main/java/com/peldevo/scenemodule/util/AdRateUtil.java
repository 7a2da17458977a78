/*
 * Picks one of two ad sources by weighted random draw, returning 1 or 2 and falling back to 1 on
 * any exception.
 */
package com.peldevo.scenemodule.util;

public class AdRateUtil {

    public static int TTAdRate = 70;

    public static int getAdIndex(String adPositonCode) {
        int adIndex = 1;
        int gdtAdRate = 101 - TTAdRate;
        try {
            //产生随机数，若随机数小于tt的比例，则选择tt广告，落在gdt区间则选择gdt
            int randomInt = StringUtilMy.random_my(1, TTAdRate + gdtAdRate + 1);
            // The two rates always sum to 101, so the upper argument is 102; with TTAdRate 70,
            // draws below 70 give 1, 71 to 101 give 2, and exactly 70 keeps the default 1.
            if (randomInt < TTAdRate) {
                adIndex = 1;
            } else if (randomInt > TTAdRate && randomInt <= TTAdRate + gdtAdRate) {
                adIndex = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adIndex;
    }

}
