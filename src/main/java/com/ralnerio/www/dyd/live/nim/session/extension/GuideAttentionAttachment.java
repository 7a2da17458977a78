package com.ralnerio.www.dyd.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/** 引导关注: the anchor asks the room's viewers to follow; it carries no data. */
public class GuideAttentionAttachment extends CustomAttachment {

    private static final int GUIDE_ATTENTION = 9;

    public GuideAttentionAttachment() {
        super(GUIDE_ATTENTION);
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }
}
