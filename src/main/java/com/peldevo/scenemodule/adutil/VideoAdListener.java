package com.peldevo.scenemodule.adutil;

/**
 *  当开发者需要在广告回调中做特殊处理的时候可以自行写监听
 * */

public interface VideoAdListener {


    /**
     * 加载成功
     */
    public void loadSuccess();

    /**
     * 加载失败
     */
    public void loadFail();

    /**
     * 视频播放完成回调
     */
    public void videoComplete();

    /**
     * 视频播放关闭事件
     */
    public void videoClose();

    /**
     * 视频奖励回调
     */
    public void videoReward();

    /**
     * 广告展示回调
     */
    public void onAdShow();

    /**
     * 广告点击回调
     */
    public void onAdClick();
}
