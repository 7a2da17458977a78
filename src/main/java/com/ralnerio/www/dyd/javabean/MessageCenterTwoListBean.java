/*
 * Wraps one page of messages of a single type: a status code, a hasMore flag for paging, and the
 * list of message rows. The class only stores values through setters and returns them through
 * getters, with no checks or conversions. The display style, offer state and tap target of each
 * row are decided by whoever reads the int fields of DataBean.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of the messages of one type (GetMessageCenterTwoList).
 */
public class MessageCenterTwoListBean {

    private int code;
    /**
     * Defaults to false, so a page whose flag was never set looks like the last one and paging
     * stops.
     */
    private boolean hasMore;
    /**
     * Null until set; an empty page and an unset list are different cases for the caller.
     */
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
     * One message: showUI 0 text, 1 small picture, 2 big picture; isOver 1 while its offer is on (only
     * then does a tap jump), 0 once it has ended; jumpType 1 goods (parameter an item id), 2 a Taobao
     * password, 3 a web page (parameter its address), 4 a mini program (smallName, parameter its path).
     */
    public static class DataBean {

        private String name;
        private String remarks;
        private String writingContent;
        private String imageUrl;
        /**
         * Kept as text and never parsed here, so any ordering or formatting is up to the caller.
         */
        private String createTime;
        /**
         * Defaults to 0, so a row whose style was never set is drawn as plain text.
         */
        private int showUI;
        /**
         * Defaults to 0, the ended state, so a row with this value unset does not jump when
         * tapped.
         */
        private int isOver;
        private int jumpType;
        /**
         * Always a String whatever jumpType is, so an item id for goods must be used as text or
         * parsed by the caller.
         */
        private String parameter;
        private String smallName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getWritingContent() {
            return writingContent;
        }

        public void setWritingContent(String writingContent) {
            this.writingContent = writingContent;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getShowUI() {
            return showUI;
        }

        public void setShowUI(int showUI) {
            this.showUI = showUI;
        }

        public int getIsOver() {
            return isOver;
        }

        public void setIsOver(int isOver) {
            this.isOver = isOver;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getParameter() {
            return parameter;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public String getSmallName() {
            return smallName;
        }

        public void setSmallName(String smallName) {
            this.smallName = smallName;
        }
    }
}
