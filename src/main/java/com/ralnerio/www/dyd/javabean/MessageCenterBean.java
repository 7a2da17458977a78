package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The message centre (GetMessageCenterNew): one row per message type.
 */
public class MessageCenterBean {

    private int code;
    private boolean hasMore;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A message type: its name, icon and newest message (content); isShow 0 while it has a message the
     * user has not seen, else 1; jumpType is the type the type's list is asked for by.
     */
    public static class DataBean {

        private int id;
        private String name;
        private String iconUrl;
        private String content;
        private int isShow;
        private int jumpType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }
    }
}
