/*
 * Like attachment under the like type code. packData sends likeTotal as "likeTotal", and likeTotal
 * can be set only through setLikeTotal.
 */
package com.ralnerio.www.dyd.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

public class LikeAttachment extends CustomAttachment {

    private int likeTotal;//总点赞数

    public LikeAttachment() {
        super(CustomAttachmentType.like);
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("likeTotal", likeTotal);
        return data;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }
}
