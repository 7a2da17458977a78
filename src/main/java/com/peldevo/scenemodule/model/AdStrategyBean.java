/*
 * Holds a status, a message and a list of Data entries, and each Data entry carries its own list
 * of Ads entries, giving a two-level tree. Beyond plain accessors there is no logic: nothing
 * sorts, filters or validates. A reader walks getData() and then each entry's getAds(). Either
 * list stays null until its setter runs, so both levels need a null check before iterating.
 */
package com.peldevo.scenemodule.model;

import java.util.List;

public class AdStrategyBean {

    /**
     * Primitive, so an unset status reads 0 and cannot be told apart from a status explicitly set
     * to 0.
     */
    private int status;
    private String msg;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter hands back that same
     * list, so edits made through either side show up in the other.
     */
    private List<Data> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Static nested, so an entry can be built without an outer AdStrategyBean; each of its int
     * fields reads 0 if never set.
     */
    public static class Data {

        private String channel;
        private int strategy_type;
        private int listorder;
        private int num;
        private int plarform_id;
        private List<Ads> ads;

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setStrategy_type(int strategy_type) {
            this.strategy_type = strategy_type;
        }

        public int getStrategy_type() {
            return strategy_type;
        }

        public void setListorder(int listorder) {
            this.listorder = listorder;
        }

        public int getListorder() {
            return listorder;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setPlarform_id(int plarform_id) {
            this.plarform_id = plarform_id;
        }

        public int getPlarform_id() {
            return plarform_id;
        }

        public void setAds(List<Ads> ads) {
            this.ads = ads;
        }

        public List<Ads> getAds() {
            return ads;
        }
    }

    public static class Ads {

        private int ad_type;
        private String ad_posid;
        private String app_id;
        private String packagename;

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_posid(String ad_posid) {
            this.ad_posid = ad_posid;
        }

        public String getAd_posid() {
            return ad_posid;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getPackagename() {
            return packagename;
        }
    }
}
