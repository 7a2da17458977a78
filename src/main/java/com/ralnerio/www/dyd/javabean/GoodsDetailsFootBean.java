package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The foot of a Taobao goods' details (TaoBaoDetailsFoot): the description page (detailUrl), the
 * address of its pictures' HTML (detailUrlFirst, may be empty) and the description pictures (img).
 */
public class GoodsDetailsFootBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String detailUrl;
        private String detailUrlFirst;
        private List<String> img;

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getDetailUrlFirst() {
            return detailUrlFirst;
        }

        public void setDetailUrlFirst(String detailUrlFirst) {
            this.detailUrlFirst = detailUrlFirst;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
