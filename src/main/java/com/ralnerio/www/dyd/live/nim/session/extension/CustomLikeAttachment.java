/*
 * Like attachment holding the running total (sum) and this round's likes (count). It is serialized
 * with the keys "sum" and "count" under the customLike type code. packData and parseData use the
 * same two keys, so the fields survive a round trip.
 */
package com.ralnerio.www.dyd.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 点赞消息附件
 */
public class CustomLikeAttachment extends CustomAttachment {

    private int sum;//总点赞数
    private int count;//本次点赞数

    public CustomLikeAttachment() {
        super(CustomAttachmentType.customLike);
    }

    public CustomLikeAttachment(int sum, int count) {
        this();
        this.sum = sum;
        this.count = count;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getInteger returns an Integer that is unboxed into the int fields, so the incoming JSON
        // is expected to hold both keys as numbers.
        sum = data.getInteger("sum");
        count = data.getInteger("count");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sum", sum);
        data.put("count", count);
        return data;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
