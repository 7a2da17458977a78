/*
 * Shared task constants: integer item and action codes, plus two broadcast action strings that are
 * static but not final, so any code can reassign them at run time.
 */
package com.peldevo.taskcenter.constant;

public class ConstantTask {

    public static final int adItemId = 10001;
    public static final int videoAction = 38;
    public static final int chattingItemId = 48;
    /** 拉新  **/
    public static final int laxinAction = 102;
    /** 拉活  **/
    public static final int aliveAction = 103;

    /** 更新安装的包广播  **/
    public static String updateInstallPkg = "com.yqx.qububao.updateInstallPkg";

    /** 更新金币显示  **/
    public static String updateCoinView = "com.yqx.qububao.updateCoinView";


}
