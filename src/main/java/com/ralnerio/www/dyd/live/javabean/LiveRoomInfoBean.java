/*
 * Holds a status code, a message and one data object with two string ids. Both ids stay null until
 * set, so callers check data and each id before use.
 */
package com.ralnerio.www.dyd.live.javabean;

public class LiveRoomInfoBean {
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
     * Static and nested, so it can be created alone.
     */
    public static class DataBean {
        private String id;
        private String playerId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlayerId() {
            return playerId;
        }

        public void setPlayerId(String playerId) {
            this.playerId = playerId;
        }
    }
}
