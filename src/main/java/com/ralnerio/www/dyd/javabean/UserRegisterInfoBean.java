/*
 * Holds the answer shared by login, register and token refresh: code and msg report the outcome,
 * and DataBean carries the profile fields together with the token fields. A caller checks code
 * first, since data stays null when it was never set, and then takes access_token, refresh_token,
 * expires_in and token_type together as one set.
 */
package com.ralnerio.www.dyd.javabean;

/**
 * Answer of the login, register and token-refresh calls: code and msg, and in data the user and
 * the new token pair.
 */
public class UserRegisterInfoBean {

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
        private int companyId;
        private String userPhone;
        private String realName;
        private String nickName;
        private String headUrl;
        /**
         * Named in snake case like the other token fields, with matching accessors such as
         * getAccess_token; renaming the field or its accessors changes the property name that any
         * bean-based mapper uses.
         */
        private String access_token;
        private String refresh_token;
        /**
         * Lifetime of access_token as a count; adding it to the time the answer arrived gives when
         * a refresh with refresh_token is due.
         */
        private int expires_in;
        private String token_type;
        /** The user's id. */
        private String data;
        /**
         * Read through isIsBindWx and written through setIsBindWx, which under JavaBeans naming
         * form the property isBindWx; false until set.
         */
        private boolean isBindWx;
        /** 0 when the user has no login password yet. */
        private int loginStatus;
        private boolean showGuide;

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public boolean isIsBindWx() {
            return isBindWx;
        }

        public void setIsBindWx(boolean isBindWx) {
            this.isBindWx = isBindWx;
        }

        public int getLoginStatus() {
            return loginStatus;
        }

        public void setLoginStatus(int loginStatus) {
            this.loginStatus = loginStatus;
        }

        public boolean isShowGuide() {
            return showGuide;
        }

        public void setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
        }
    }
}
