package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The goods of one flash-sale time slot (ShopRpbsNew). Each row is a catalogue goods ({@link GoodsListInfoBean.DataBean}).
 */
public class TimelimitnBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends GoodsListInfoBean.DataBean {
    }
}
