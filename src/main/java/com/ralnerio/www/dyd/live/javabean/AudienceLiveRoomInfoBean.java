/*
 * Holds the room info a viewer sees: a code, a msg and one DataBean per room, with plain fields
 * and getter and setter pairs. LiveRoomAudiencePagerAdapter takes a list of these DataBeans,
 * builds one page for each, and shows getPic as the page's cover.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.io.Serializable;
import java.util.List;

public class AudienceLiveRoomInfoBean {
    private int code;
    private DataBean data;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Serializable, so a room can go into an Intent extra or a Bundle. The pager's ArrayList of
     * them can too, since ArrayList is Serializable.
     */
    public static class DataBean implements Serializable {
        private String contents;
        private String id;
        /**
         * isPlay is an int, not a boolean; the bean holds whatever number it is given, and 0 when
         * unset.
         */
        private int isPlay;
        /**
         * 0 when unset; the anchor room bean also holds this name as an int.
         */
        private int liverCcId;
        private String nickName;
        private String num;
        /**
         * The room pager loads this as the page cover; a null here is passed on to
         * ImageUtils.setImageWithRound unchanged.
         */
        private String pic;
        private String playCount;
        private String playerId;
        /**
         * Both playUrl and videoUrl are kept, each exactly as given; nothing here chooses between
         * them.
         */
        private String playUrl;
        private String pt;
        private String roomId;
        private String roomSupport;
        /**
         * An int here, separate from the size of shopInfo; nothing keeps the two in step.
         */
        private int shopCount;
        /**
         * Each ShopInfoBean is Serializable, so serializing a DataBean that holds this list does
         * not fail.
         */
        private List<ShopInfoBean> shopInfo;
        private String title;
        private String userPic;
        private String videoUrl;
        /**
         * Read through isIsFollow and set through setIsFollow, as in the personal-centre bean;
         * false when unset.
         */
        private boolean isFollow;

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

        public int getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(int isPlay) {
            this.isPlay = isPlay;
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

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getPt() {
            return pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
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

        public int getShopCount() {
            return shopCount;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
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

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

        /**
         * One shop entry: pic and shopId as strings, and source as an int that is 0 when unset.
         */
        public static class ShopInfoBean implements Serializable {
            private String pic;
            private String shopId;
            private int source;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public int getSource() {
                return source;
            }

            public void setSource(int source) {
                this.source = source;
            }
        }
    }
}
