/*
 * Carries one page of anchor entries: a status code, the list, and a flag for whether another page
 * exists. Each entry pairs a stream's display data (title, cover picture, play count, support)
 * with its host's nickname and picture, plus an isPlay int. The getter hands back the stored list
 * itself, so a caller that appends a next page to it changes this bean too.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

public class LiveAnchorListBean {
    /**
     * An int, so it reads 0 when not set.
     */
    private int code;
    private List<DataBean> data;
    /**
     * Defaults to false, so a reply that leaves it out reads as the last page. Under the JavaBeans
     * naming rule, the getter isHasMore exposes it as the property hasMore.
     */
    private boolean hasMore;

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

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Has no equals or hashCode override, so two entries with the same id are still distinct
     * objects to a list or set; match on id to find duplicates.
     */
    public static class DataBean {
        /**
         * A string id, so compare it with equals rather than ==.
         */
        private String id;
        /**
         * An int flag among string fields; its values are not checked or limited here.
         */
        private int isPlay;
        private String nickName;
        private String pic;
        /**
         * Kept as text, so it can hold a preformatted count; sorting by it needs parsing first.
         */
        private String playCount;
        private String shopInfo;
        /**
         * Also text, so any arithmetic on it needs parsing and a null check.
         */
        private String support;
        private String title;
        private String userPic;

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

        public String getPlayCount() {
            return playCount;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public String getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(String shopInfo) {
            this.shopInfo = shopInfo;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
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
