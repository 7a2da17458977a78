/*
 * Holds one banner slot's reply: a status code and an ordered list of banners, each carrying what
 * to draw and where a tap leads. A tap handler reads typeId, then whichever of noteInformation,
 * remarks and parameterName that type uses. The rows are Serializable, and every field is a String
 * or an int, both of which Java serialization can write.
 */
package com.ralnerio.www.dyd.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of one banner slot (GetBannerList, BannerIndex 1-6): picture url, name, the
 * background colour behind it, and where a tap leads (typeId with noteInformation, remarks and
 * parameterName, see JumpActivity.bannerJump; isLogin 1 when it needs a login).
 */
public class HomeBannerJavaBean {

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

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field changes it and makes earlier serialized forms unreadable.
     */
    public static class DataBean implements Serializable {

        private String url;
        private String bannerName;
        /**
         * The colour is kept as text, so drawing with it needs a parse step first.
         */
        private String backGroundColor;
        private int typeId;
        private String noteInformation;
        private String remarks;
        private String parameterName;
        /**
         * Only 1 means a login is needed; the default 0 when unset means none.
         */
        private int isLogin;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBannerName() {
            return bannerName;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public String getBackGroundColor() {
            return backGroundColor;
        }

        public void setBackGroundColor(String backGroundColor) {
            this.backGroundColor = backGroundColor;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getNoteInformation() {
            return noteInformation;
        }

        public void setNoteInformation(String noteInformation) {
            this.noteInformation = noteInformation;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getParameterName() {
            return parameterName;
        }

        public void setParameterName(String parameterName) {
            this.parameterName = parameterName;
        }

        public int getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(int isLogin) {
            this.isLogin = isLogin;
        }
    }
}
