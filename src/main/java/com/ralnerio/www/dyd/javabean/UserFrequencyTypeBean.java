/*
 * Holds the status code and one DataBean with two separate lists: activitylist, one entry per
 * upgrade activity with its frequencyTypeId, name and per-level ItemsBean rows, and levellist, the
 * levels a member can be given as id and name pairs. A screen reads both lists through the
 * getters; the classes only store values and do no lookups or checks, so linking a chosen level to
 * an activity's count is left to the caller.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * What the user may grant a member (GetUsableFrequencyNewType): per upgrade activity its
 * places left at each level, and the levels to choose from.
 */
public class UserFrequencyTypeBean {

    private int code;
    private DataBean data;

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

    public static class DataBean {

        /**
         * One entry per activity, each with its own items list, so places left are read per
         * activity and not from levellist.
         */
        private List<ActivitylistBean> activitylist;
        /**
         * The levels to pick from; levelId identifies a level and levelName labels it.
         */
        private List<LevellistBean> levellist;

        public List<ActivitylistBean> getActivitylist() {
            return activitylist;
        }

        public void setActivitylist(List<ActivitylistBean> activitylist) {
            this.activitylist = activitylist;
        }

        public List<LevellistBean> getLevellist() {
            return levellist;
        }

        public void setLevellist(List<LevellistBean> levellist) {
            this.levellist = levellist;
        }

        public static class ActivitylistBean {

            /**
             * Identifies the upgrade activity; it stays 0 when never set, which a caller cannot
             * tell apart from a real id of 0.
             */
            private int frequencyTypeId;
            private String activityName;
            private List<ItemsBean> items;

            public int getFrequencyTypeId() {
                return frequencyTypeId;
            }

            public void setFrequencyTypeId(int frequencyTypeId) {
                this.frequencyTypeId = frequencyTypeId;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public static class ItemsBean {

                private String displayName;
                private String iconUrl;
                /**
                 * Places left at this level in this activity; 0 means none, and 0 is also its
                 * value when never set.
                 */
                private int count;

                public String getDisplayName() {
                    return displayName;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public String getIconUrl() {
                    return iconUrl;
                }

                public void setIconUrl(String iconUrl) {
                    this.iconUrl = iconUrl;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }
            }
        }

        public static class LevellistBean {

            private int levelId;
            private String levelName;

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }
        }
    }
}
