/*
 * Notice carrying a product count, sent under the goodsNumber type code and stored under the key
 * "shopCount".
 */
package com.ralnerio.www.dyd.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 商品数量提示
 */
public class GoodsNumberAttachment extends CustomAttachment {

    private int shopCount;//商品数量

    public GoodsNumberAttachment() {
        super(CustomAttachmentType.goodsNumber);
    }

    public GoodsNumberAttachment(Integer shopCount) {
        super(CustomAttachmentType.goodsNumber);
        // The Integer argument is unboxed into the int field on assignment.
        this.shopCount = shopCount;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue yields 0 when "shopCount" is absent, so a missing key reads as a count of
        // zero.
        shopCount = data.getIntValue("shopCount");
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("shopCount", shopCount);
        return jsonParams;
    }

    public int getShopCount() {
        return shopCount;
    }

}
