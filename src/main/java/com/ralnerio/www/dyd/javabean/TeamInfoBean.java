/*
 * Holds one page of a user's team under a status code. The data goes data, then teamLevelInfos
 * with one entry per member, then each member's teamInfoDetails. Each member stores profile text
 * as Strings. Each count is a name and number pair in a list rather than a fixed field, so how
 * many counts there are depends on the list length. Values pass through setters and getters
 * unchanged.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * One page of a user's team members (UserTeamInfo, UserTeamInfo2): each member's head image,
 * name, phone, when they registered (milliseconds since 1970), whether they came directly or through
 * another member, and counts about them (their own direct members, their whole team).
 */
public class TeamInfoBean {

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
         * Null until set; a page with no members may instead come as an empty list, and callers
         * handle both.
         */
        private List<TeamLevelInfosBean> teamLevelInfos;

        public List<TeamLevelInfosBean> getTeamLevelInfos() {
            return teamLevelInfos;
        }

        public void setTeamLevelInfos(List<TeamLevelInfosBean> teamLevelInfos) {
            this.teamLevelInfos = teamLevelInfos;
        }

        public static class TeamLevelInfosBean {

            private String headimgUrl;
            private String userName;
            private String telPhone;
            /**
             * A String of milliseconds. Parse it with Long.parseLong, not as an int, because such
             * counts go far past int's limit of about 2.1 billion.
             */
            private String timespan;
            /**
             * Kept as text; this class does not turn it into a direct or indirect flag.
             */
            private String userFrom;
            private List<TeamInfoDetailsBean> teamInfoDetails;

            public String getHeadimgUrl() {
                return headimgUrl;
            }

            public void setHeadimgUrl(String headimgUrl) {
                this.headimgUrl = headimgUrl;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getTelPhone() {
                return telPhone;
            }

            public void setTelPhone(String telPhone) {
                this.telPhone = telPhone;
            }

            public String getTimespan() {
                return timespan;
            }

            public void setTimespan(String timespan) {
                this.timespan = timespan;
            }

            public String getUserFrom() {
                return userFrom;
            }

            public void setUserFrom(String userFrom) {
                this.userFrom = userFrom;
            }

            public List<TeamInfoDetailsBean> getTeamInfoDetails() {
                return teamInfoDetails;
            }

            public void setTeamInfoDetails(List<TeamInfoDetailsBean> teamInfoDetails) {
                this.teamInfoDetails = teamInfoDetails;
            }

            /**
             * One labelled count about a member, such as the number of their direct members.
             * Because counts are rows, a new kind of count adds a list entry instead of a new
             * field.
             */
            public static class TeamInfoDetailsBean {

                private String name;
                /**
                 * Defaults to 0 when unset, so a missing count shows as zero.
                 */
                private int number;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }
            }
        }
    }
}
