/*
 * Holds one icon slot's reply: a status code and an ordered list of icons, each with its picture,
 * label and tap target. It mirrors the banner bean without the background colour and
 * parameterName, so a tap reads only typeId, noteInformation and remarks.
 */
package com.ralnerio.www.dyd.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The icons of one icon slot (GetIconList, IconIndex 1, 2, 5, 6): picture url, name, and where a
 * tap leads (typeId with noteInformation and remarks, see JumpActivity.Jump; isLogin 1 when it
 * needs a login).
 */
public class HomeGridBean {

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
     * Serializable like the banner rows and likewise without a declared serialVersionUID, so field
     * changes alter its serial form.
     */
    public static class DataBean implements Serializable {

        private String url;
        private String iconName;
        private int typeId;
        private String noteInformation;
        private String remarks;
        /**
         * The login flag is an int, not a boolean; only 1 is described as needing a login.
         */
        private int isLogin;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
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

        public int getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(int isLogin) {
            this.isLogin = isLogin;
        }
    }
}
