package com.peldevo.videowake.model;

import java.io.Serializable;

/** One ADX video ad (rta/ad): whether to show it, its kind, the app it wakes, its title and video. */
public class VideoAdEntity implements Serializable {
    private int is_show_ad;
    private int type;
    private Info info;

    public int getIs_show_ad() {
        return is_show_ad;
    }

    public void setIs_show_ad(int is_show_ad) {
        this.is_show_ad = is_show_ad;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info implements Serializable {
        private String app_package;
        private String title;
        private String video_url;

        public String getApp_package() {
            return app_package;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
