package com.peldevo.walkadsdk.listener;

/**
 * Function:  加载广告的监听器
 */

public interface OnAdLoadListenerMy {
    void loadSuccess();
    void loadFail();
    //视频广告
    void videoComplete();  //视频播放完成
    void videoClose();       //视频关闭
    void videoReward();    //视频奖励到账
    void onAdShow();      //广告展示
    void onAdClick();     //广告点击
    void clickCancel();   //取消按钮
}
