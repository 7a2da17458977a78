/*
 * Holds a status code, a message, a hasMore flag and one nested DataBean of level and relation
 * settings. Every member is a plain field with a getter and a setter. Nothing is parsed or
 * derived, so numeric-looking values such as ratio and level stay strings exactly as set. Unset
 * fields keep Java defaults.
 */
package com.ralnerio.www.dyd.javabean;

public class UserLevelRelationInfoBean {

    private int code;
    /**
     * A single object, not a list, and it is null until setData is called.
     */
    private DataBean data;
    private String msg;
    private boolean hasMore;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * A different class from the other DataBean types in this package, so it must be named
     * UserLevelRelationInfoBean.DataBean wherever those types meet.
     */
    public static class DataBean {

        private String levelname;
        /**
         * ratio and sRatio are both strings that are set independently, and neither is computed
         * from the other.
         */
        private String sRatio;
        private String ratio;
        /**
         * isHide and isNew are ints, not booleans, so any number can be stored, and the meaning of
         * each value is left to the code that reads them.
         */
        private int isHide;
        private int isNew;
        private int pageType;
        /**
         * Kept as an int, while liveGradName below holds a separate string, and setting one does
         * not update the other.
         */
        private int liveGradid;
        private int liveRate;
        private String liveGradName;
        /**
         * level is a String, so comparing levels as numbers needs parsing by callers. Compared as
         * text, "10" sorts before "9".
         */
        private String level;
        private String defaultCode;
        private String otherCode;
        /**
         * The three relation IDs are kept side by side as strings. Each may be null on its own,
         * and none is checked against the others.
         */
        private String jdRelationID;
        private String pddRelationID;
        private String tbRelationID;

        public String getJdRelationID() {
            return jdRelationID;
        }

        public void setJdRelationID(String jdRelationID) {
            this.jdRelationID = jdRelationID;
        }

        public String getPddRelationID() {
            return pddRelationID;
        }

        public void setPddRelationID(String pddRelationID) {
            this.pddRelationID = pddRelationID;
        }

        public String getTbRelationID() {
            return tbRelationID;
        }

        public void setTbRelationID(String tbRelationID) {
            this.tbRelationID = tbRelationID;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getDefaultCode() {
            return defaultCode;
        }

        public void setDefaultCode(String defaultCode) {
            this.defaultCode = defaultCode;
        }

        public String getOtherCode() {
            return otherCode;
        }

        public void setOtherCode(String otherCode) {
            this.otherCode = otherCode;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getSRatio() {
            return sRatio;
        }

        public void setSRatio(String sRatio) {
            this.sRatio = sRatio;
        }

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public int getIsHide() {
            return isHide;
        }

        public void setIsHide(int isHide) {
            this.isHide = isHide;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getPageType() {
            return pageType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public int getLiveGradid() {
            return liveGradid;
        }

        public void setLiveGradid(int liveGradid) {
            this.liveGradid = liveGradid;
        }

        public int getLiveRate() {
            return liveRate;
        }

        public void setLiveRate(int liveRate) {
            this.liveRate = liveRate;
        }

        public String getLiveGradName() {
            return liveGradName;
        }

        public void setLiveGradName(String liveGradName) {
            this.liveGradName = liveGradName;
        }
    }
}
