/*
 * Callbacks for the rewarded-video flow. ManageVideoAd calls only the two load callbacks; the rest
 * are for the playing screen, which gets this listener through ManageUtil.
 */
package com.peldevo.videowake.ad;

public interface VideoRewardListener {

    /**
     * 广告加载成功
     */
    public void onLoadSuccess();
    /**
     * 广告加载失败
     */
    public void onLoadFail(String message);


    /**
     * 激励视频广告展示
     */
    void onAdShow();

    /**
     * 激励视频广告关闭
     */
    void onAdClosed();


    /**
     * 开始播放激励视频
     */
    void onVideoPlayStart();

    /**
     * 跳过广告
     */
    void onVideoPlaySkip();

    /**
     * 激励视频播放完毕
     */
    void onVideoPlayComplete();

    /**
     * 激励视频广告点击
     */
    void onAdClick();
}
