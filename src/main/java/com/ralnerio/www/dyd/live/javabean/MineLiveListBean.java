/*
 * Holds a list response as an int code and a list of DataBean entries, one per live item, each
 * with string ids, a nick name, a title, picture strings and an int isPlay. Every member is a
 * plain field with a getter and setter; nothing is checked or derived, so values stay as the last
 * setter left them.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

public class MineLiveListBean {
    private int code;
    /**
     * Null until setData is called; getData hands back this same list, so edits made through it
     * change the bean.
     */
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
     * One entry; id, liverCcId and roomId are all kept as strings, so no numeric parsing happens
     * here.
     */
    public static class DataBean {
        private String ct;
        private String id;
        /**
         * An int, not a boolean: any value set is kept as is, and an entry whose isPlay is never
         * set reads 0.
         */
        private int isPlay;
        private String liverCcId;
        private String nickName;
        private String pic;
        private String roomId;
        private String title;
        private String userPic;

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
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

        public String getLiverCcId() {
            return liverCcId;
        }

        public void setLiverCcId(String liverCcId) {
            this.liverCcId = liverCcId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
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
    }
}
