package com.ralnerio.www.dyd.javabean;

/**
 * The home page's pop-up (GetPopupDetail): its picture, title, type (0 none, 1 Taobao goods, 2
 * web page, 3 zero-cost buy, 4 Taobao link, 5 JD goods, 6 PDD goods, 7 goods list), the link that
 * goes with the type, and its number, which the app sends back next time.
 */
public class HomePopupDetailBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String imageUrl;
        private String linkUrl;
        private String popupName;
        private int popupType;
        private int sortNum;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getPopupName() {
            return popupName;
        }

        public void setPopupName(String popupName) {
            this.popupName = popupName;
        }

        public int getPopupType() {
            return popupType;
        }

        public void setPopupType(int popupType) {
            this.popupType = popupType;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }
    }
}
