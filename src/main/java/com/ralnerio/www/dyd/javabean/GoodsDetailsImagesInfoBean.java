package com.ralnerio.www.dyd.javabean;

/**
 * The description of a Taobao goods as fetched from its detailUrlFirst: HTML with its pictures.
 */
public class GoodsDetailsImagesInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String pcDescContent;

        public String getPcDescContent() {
            return pcDescContent;
        }

        public void setPcDescContent(String pcDescContent) {
            this.pcDescContent = pcDescContent;
        }
    }
}
