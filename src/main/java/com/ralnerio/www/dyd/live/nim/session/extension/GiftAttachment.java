/*
 * Carries a gift type and count, packed as present (the type's value) and count inside the data
 * object and read back the same way.
 */
package com.ralnerio.www.dyd.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.live.nim.content.GiftType;

/** 礼物消息附件: the gift and how many were sent. */
public class GiftAttachment extends CustomAttachment {

    private GiftType giftType;
    private int count;

    GiftAttachment() {
        super(CustomAttachmentType.gift);
    }

    public GiftAttachment(GiftType giftType, int count) {
        this();
        this.giftType = giftType;
        this.count = count;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue gives 0 for an absent key, and typeOfValue maps any value with no matching
        // type to ROSE.
        giftType = GiftType.typeOfValue(data.getIntValue("present"));
        count = data.getIntValue("count");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("present", giftType.getValue());
        data.put("count", count);
        return data;
    }

    public GiftType getGiftType() {
        return giftType;
    }

    public int getCount() {
        return count;
    }
}
