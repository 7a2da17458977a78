/*
 * Holds the status code and one DataBean with the team's head counts as text and two per-level
 * lists. teamLevelNum counts each level across the whole team and deLevelNum only among direct
 * members; both carry the same three text fields, levelid, levelname and levelnum, in two separate
 * but alike classes. A screen reads the totals and the lists through the getters; nothing here
 * sums, checks or orders them.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The user's team counts (UserTeamNum): all members, those who registered today, yesterday,
 * this week and this month, and per level the members of the whole team and the direct ones.
 */
public class UserTeamNumBean {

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
         * Every count is a String, so a caller parses it, e.g. "12" to 12, before any arithmetic;
         * a null count fails Integer.parseInt with NumberFormatException.
         */
        private String teamAllNum;
        private String teamTodayNum;
        private String teamYesNum;
        private String teamWeekNum;
        private String teamMonNum;
        /**
         * Counts per level across the whole team; match an entry to the same level in deLevelNum
         * by levelid, not by position, since nothing here keeps the two lists in the same order.
         */
        private List<TeamLevelNumBean> teamLevelNum;
        /**
         * Counts per level among direct members only.
         */
        private List<DeLevelNumBean> deLevelNum;

        public String getTeamAllNum() {
            return teamAllNum;
        }

        public void setTeamAllNum(String teamAllNum) {
            this.teamAllNum = teamAllNum;
        }

        public String getTeamTodayNum() {
            return teamTodayNum;
        }

        public void setTeamTodayNum(String teamTodayNum) {
            this.teamTodayNum = teamTodayNum;
        }

        public String getTeamYesNum() {
            return teamYesNum;
        }

        public void setTeamYesNum(String teamYesNum) {
            this.teamYesNum = teamYesNum;
        }

        public String getTeamWeekNum() {
            return teamWeekNum;
        }

        public void setTeamWeekNum(String teamWeekNum) {
            this.teamWeekNum = teamWeekNum;
        }

        public String getTeamMonNum() {
            return teamMonNum;
        }

        public void setTeamMonNum(String teamMonNum) {
            this.teamMonNum = teamMonNum;
        }

        public List<TeamLevelNumBean> getTeamLevelNum() {
            return teamLevelNum;
        }

        public void setTeamLevelNum(List<TeamLevelNumBean> teamLevelNum) {
            this.teamLevelNum = teamLevelNum;
        }

        public List<DeLevelNumBean> getDeLevelNum() {
            return deLevelNum;
        }

        public void setDeLevelNum(List<DeLevelNumBean> deLevelNum) {
            this.deLevelNum = deLevelNum;
        }

        public static class TeamLevelNumBean {

            private String levelid;
            private String levelname;
            private String levelnum;

            public String getLevelid() {
                return levelid;
            }

            public void setLevelid(String levelid) {
                this.levelid = levelid;
            }

            public String getLevelname() {
                return levelname;
            }

            public void setLevelname(String levelname) {
                this.levelname = levelname;
            }

            public String getLevelnum() {
                return levelnum;
            }

            public void setLevelnum(String levelnum) {
                this.levelnum = levelnum;
            }
        }

        /**
         * Same fields as TeamLevelNumBean but a distinct type, so a list of one cannot be assigned
         * to a field of the other and code showing both must handle each type.
         */
        public static class DeLevelNumBean {

            private String levelid;
            private String levelname;
            private String levelnum;

            public String getLevelid() {
                return levelid;
            }

            public void setLevelid(String levelid) {
                this.levelid = levelid;
            }

            public String getLevelname() {
                return levelname;
            }

            public void setLevelname(String levelname) {
                this.levelname = levelname;
            }

            public String getLevelnum() {
                return levelnum;
            }

            public void setLevelnum(String levelnum) {
                this.levelnum = levelnum;
            }
        }
    }
}
