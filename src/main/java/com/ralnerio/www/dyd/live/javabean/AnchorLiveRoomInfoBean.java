/*
 * Holds an anchor's live room info as a code plus one DataBean. The DataBean is plain fields with
 * getter and setter pairs and no logic, and unset fields stay null, 0 or false.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike the audience and personal-centre beans, this response has no msg field.
 */
public class AnchorLiveRoomInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so a room can travel in an Intent extra or a Bundle. The outer response class
     * is not Serializable, so only this part can.
     */
    public static class DataBean implements Serializable {
        private String contents;
        private String id;
        /**
         * An int here and in the audience room bean, but a String in the personal centre's
         * PlaysBean.
         */
        private int liverCcId;
        private String nickName;
        private String notice;
        /**
         * num, playCount and roomSupport are kept as strings, so any arithmetic on them needs
         * parsing first.
         */
        private String num;
        private String pic;
        private String playCount;
        private String playerId;
        private String pulgUrl;
        private String roomId;
        private String roomSupport;
        /**
         * Serializing a DataBean also serializes these elements, which is why ShopInfoBean is
         * Serializable too; a null list serializes as null.
         */
        private List<ShopInfoBean> shopInfo;
        private String title;
        private String userPic;
        /**
         * A plain boolean, so a value that was never set reads as false and isOff cannot tell it
         * apart from an explicit false.
         */
        private boolean off;

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLiverCcId() {
            return liverCcId;
        }

        public void setLiverCcId(int liverCcId) {
            this.liverCcId = liverCcId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPlayCount() {
            return playCount;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public String getPlayerId() {
            return playerId;
        }

        public void setPlayerId(String playerId) {
            this.playerId = playerId;
        }

        public String getPulgUrl() {
            return pulgUrl;
        }

        public void setPulgUrl(String pulgUrl) {
            this.pulgUrl = pulgUrl;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomSupport() {
            return roomSupport;
        }

        public void setRoomSupport(String roomSupport) {
            this.roomSupport = roomSupport;
        }

        public List<ShopInfoBean> getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(List<ShopInfoBean> shopInfo) {
            this.shopInfo = shopInfo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public boolean isOff() {
            return off;
        }

        public void setOff(boolean off) {
            this.off = off;
        }

        /**
         * Holds only a pic string, while the audience bean's ShopInfoBean adds shopId and source.
         */
        public static class ShopInfoBean implements Serializable {
            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
