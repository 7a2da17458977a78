package com.ralnerio.www.dyd.live.nim.session.extension;

/**
 * 自定义消息附件
 */
public interface CustomAttachmentType {

    int like = 1;
    int goods = 2;//商品
    int goodsNumber = 3;//商品个数
    /**
     * One type value covers both entering and leaving the room.
     */
    int customEnterRoom = 5;//用户进入房间/离开房间
    int customLike = 8;
    int fakeOnlineCount = 10;//虚拟人数
    int realityOnlineCount = 11;//真实在线人数

    /**
     * Values from 100 upward sit apart from the live-room types below them.
     */
    int Guess = 100;//** 猜拳消息 */
    int SnapChat = 200;//** 阅后即焚消息 */
    int Sticker = 300;//** 贴图消息 */
    int RTS = 400;//** 白板消息 */
    int gift = 500; //** 送礼物消息 */
    int announcement = 800;// 小喇叭
}
