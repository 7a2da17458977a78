/*
 * Holds an anchor's personal-centre data: a code, a msg and one DataBean. The DataBean carries
 * profile strings, a follow flag and two lists, plays and videos, each with its own nested bean
 * type. Every class here is plain fields with getter and setter pairs. None of them is
 * Serializable, so unlike the room beans they cannot go into an Intent extra as Serializable.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * code and msg sit beside data at the top level, as in the audience room bean.
 */
public class AnchorPersonaCentreInfoBean {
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

    public static class DataBean {
        private String backgroundPic;
        /**
         * fans and support are strings, not numbers, so counting or comparing them needs parsing
         * first.
         */
        private String fans;
        private String name;
        private String pic;
        /**
         * plays and videos stay null when never set, so a caller must check them before iterating.
         */
        private List<PlaysBean> plays;
        private String support;
        private List<VideosBean> videos;
        /**
         * For a boolean field named isFollow, the accessors become isIsFollow and setIsFollow.
         */
        private boolean isFollow;

        public String getBackgroundPic() {
            return backgroundPic;
        }

        public void setBackgroundPic(String backgroundPic) {
            this.backgroundPic = backgroundPic;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<PlaysBean> getPlays() {
            return plays;
        }

        public void setPlays(List<PlaysBean> plays) {
            this.plays = plays;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        /**
         * Returns false when the flag was never set, the same as an explicit false.
         */
        public boolean isIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

        /**
         * One entry of the plays list. Its liverCcId is a String, while the room beans hold an int
         * under the same name.
         */
        public static class PlaysBean {
            private String id;
            private String liverCcId;
            private String pic;
            /**
             * pt appears in PlaysBean, VideosBean and the audience room bean, always as a String.
             */
            private String pt;
            private String title;
            /**
             * A plain boolean, read through isIsNotice and false when unset.
             */
            private boolean isNotice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLiverCcId() {
                return liverCcId;
            }

            public void setLiverCcId(String liverCcId) {
                this.liverCcId = liverCcId;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPt() {
                return pt;
            }

            public void setPt(String pt) {
                this.pt = pt;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isIsNotice() {
                return isNotice;
            }

            public void setIsNotice(boolean isNotice) {
                this.isNotice = isNotice;
            }
        }

        /**
         * One entry of the videos list: its own pic and userPic, playCount, shopCount and support
         * as strings, and a videoUrl.
         */
        public static class VideosBean {
            private String id;
            private String name;
            private String pic;
            private String playCount;
            private String pt;
            /**
             * A String here, but an int in the audience room bean.
             */
            private String shopCount;
            private String support;
            private String title;
            private String userPic;
            /**
             * Stored exactly as set; nothing here checks that it is a well-formed URL.
             */
            private String videoUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getPt() {
                return pt;
            }

            public void setPt(String pt) {
                this.pt = pt;
            }

            public String getShopCount() {
                return shopCount;
            }

            public void setShopCount(String shopCount) {
                this.shopCount = shopCount;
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

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
