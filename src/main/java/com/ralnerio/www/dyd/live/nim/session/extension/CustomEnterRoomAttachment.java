/*
 * Attachment for a user entering the room that carries only the sender's nickname. packData writes
 * it as "fromNick" and parseData reads the same key back. The type code is
 * CustomAttachmentType.customEnterRoom.
 */
package com.ralnerio.www.dyd.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户进入房间消息
 */

public class CustomEnterRoomAttachment extends CustomAttachment {

    private String fromNick;

    public CustomEnterRoomAttachment() {
        super(CustomAttachmentType.customEnterRoom);
    }

    public CustomEnterRoomAttachment(String fromNick) {
        // Chains to the no-arg constructor so the type code is set before the nickname.
        this();
        this.fromNick = fromNick;
    }

    @Override
    protected void parseData(JSONObject data) {
        fromNick = data.getString("fromNick");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("fromNick", fromNick);
        return data;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }
}
