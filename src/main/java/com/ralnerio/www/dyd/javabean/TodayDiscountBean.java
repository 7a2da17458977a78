package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of goods of a home list (today's offers, 9.9, daily picks, all-day sales, server-defined lists). Each row is a catalogue goods ({@link GoodsListInfoBean.DataBean}).
 */
public class TodayDiscountBean {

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
