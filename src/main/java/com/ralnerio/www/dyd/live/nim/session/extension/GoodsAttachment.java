/*
 * Attachment that shares a product, tagged with the goods type code. It carries a shop id, a
 * picture string and an integer source. packData writes the three fields under the keys "shopId",
 * "pic" and "source", and parseData reads the same keys back.
 */
package com.ralnerio.www.dyd.live.nim.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义商品分享消息附件
 */
public class GoodsAttachment extends CustomAttachment {

    private String shopId;
    private String pic;
    private int source;

    public GoodsAttachment() {
        super(CustomAttachmentType.goods);
    }

    public GoodsAttachment(String shopId, String pic, int source) {
        this();
        this.shopId = shopId;
        this.pic = pic;
        this.source = source;
    }

    @Override
    protected void parseData(JSONObject data) {
        // "source" is unboxed from getInteger into an int, so it is expected in the data. shopId
        // and pic come from getString and stay null when their keys are missing.
        source = data.getInteger("source");
        shopId = data.getString("shopId");
        pic = data.getString("pic");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("shopId", shopId);
        data.put("pic", pic);
        data.put("source", source);
        return data;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
