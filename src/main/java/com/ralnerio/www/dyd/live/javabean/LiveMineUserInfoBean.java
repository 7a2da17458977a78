/*
 * Models a reply holding one user record under a code and a message. The record mixes several
 * identifiers, most as strings and one as an int, with profile data and counters. fans and support
 * are strings, so they must be parsed before any arithmetic. A caller reads data once and takes
 * the ids it needs from it, and nothing in this code ties those ids to each other.
 */
package com.ralnerio.www.dyd.live.javabean;

/**
 * The user as the live side knows them (LiveChat/UserInfo): IM account, anchor or viewer (isPlay 1
 * or 0), room, fans and likes.
 */
public class LiveMineUserInfoBean {

    /**
     * An int that reads 0 until set.
     */
    private int code;
    /**
     * Null until set; check it before reading any user field.
     */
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
     * Static, so it can be created on its own.
     */
    public static class DataBean {

        /**
         * One of several ids in this record. Each is stored exactly as given, and nothing here
         * checks that they agree with each other.
         */
        private String accId;
        /**
         * A count held as text, so it must be parsed before arithmetic and is null when absent.
         */
        private String fans;
        /**
         * An int with no range check; any value passes through unchanged.
         */
        private int isPlay;
        /**
         * The one id kept as an int: it reads 0 when absent, while the string ids read null, so
         * callers test the two kinds differently.
         */
        private int liverId;
        private String nickName;
        private String phone;
        /**
         * A string, null when absent, so callers check it before joining a room with it.
         */
        private String roomId;
        /**
         * A status as a string, with no set of allowed values enforced here.
         */
        private String status;
        /**
         * Text like fans, so parse it before adding to it.
         */
        private String support;
        private String token;
        /**
         * A string here, while liverId is an int; converting between the two is up to the caller.
         */
        private String userId;
        private String userPic;

        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public int getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(int isPlay) {
            this.isPlay = isPlay;
        }

        public int getLiverId() {
            return liverId;
        }

        public void setLiverId(int liverId) {
            this.liverId = liverId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }
    }
}
