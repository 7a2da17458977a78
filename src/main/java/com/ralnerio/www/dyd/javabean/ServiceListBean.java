package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The user's service contacts (GetCustomerService).
 */
public class ServiceListBean {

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
     * A contact: typeId 1 is the one a team leader set (its nickname in unicode escapes), 2 the platform's;
     * its WeChat id and the address of its WeChat QR picture.
     */
    public static class DataBean {

        private int typeId;
        private String nickName;
        private String weChatID;
        private String imageUrl;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getWeChatID() {
            return weChatID;
        }

        public void setWeChatID(String weChatID) {
            this.weChatID = weChatID;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
