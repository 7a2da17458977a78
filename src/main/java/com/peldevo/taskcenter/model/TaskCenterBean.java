/*
 * Models the task-centre response as nested plain holders: a status and one data object grouping
 * red packets, scene games, the week's sign-in days and a task list split into novice and daily
 * tasks. Nearly all fields are read-only after parsing. The few setters, on canInvite, itemid,
 * is_sign, vtimes, task_status, sy_time, ad, logid, packagename and pullPkg, let callers change an
 * item in place after it is parsed.
 */
package com.peldevo.taskcenter.model;

import java.util.List;

/** The task centre (taskcenter/task_index): red packets, games, the week's sign-ins, the tasks. */
public class TaskCenterBean {
    private int status;
    private TaskDataBean data;

    public int getStatus() {
        return status;
    }

    public TaskDataBean getData() {
        return data;
    }

    /**
     * Each list getter returns the stored list itself, not a copy, so changes made through it
     * change this bean.
     */
    public static class TaskDataBean {
        private List<HongbaosBean> hongbaos;
        private List<GamesBean> scenes;
        private List<SignBean> signs;
        private Task_listBean task_list;

        public List<HongbaosBean> getHongbaos() {
            return hongbaos;
        }

        public List<GamesBean> getScenes() {
            return scenes;
        }

        public List<SignBean> getSigns() {
            return signs;
        }

        public Task_listBean getTask_list() {
            return task_list;
        }

        /**
         * Holds two timer values, cdtime and now_cdtime, as ints; no unit is stated here.
         */
        public static class HongbaosBean {
            private int itemid;
            private int cdtime;
            private int now_cdtime;
            /**
             * The only writable field in this class; a boolean left unset is false.
             */
            private boolean canInvite;

            public int getItemid() {
                return itemid;
            }

            public int getCdtime() {
                return cdtime;
            }

            public int getNow_cdtime() {
                return now_cdtime;
            }

            public boolean isCanInvite() {
                return canInvite;
            }

            public void setCanInvite(boolean canInvite) {
                this.canInvite = canInvite;
            }
        }

        /**
         * A scene entry: an item id, an action code with its value string, and an icon string.
         */
        public static class GamesBean {
            private int itemid;
            private int action;
            private String actionvalue;
            private String icon;

            public int getItemid() {
                return itemid;
            }

            /**
             * itemid is the only field of a scene entry that can be overwritten after parsing.
             */
            public void setItemid(int itemid) {
                this.itemid = itemid;
            }

            public int getAction() {
                return action;
            }

            public String getActionvalue() {
                return actionvalue;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * One sign-in day; is_bei, can_sign and is_sign are int flags, not booleans, so checks
         * compare numbers.
         */
        public static class SignBean {
            private int id;
            private int type;
            private int amount;
            private int is_bei;
            private int can_sign;
            private int is_sign;
            private String unit;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getAmount() {
                return amount;
            }

            public int getIs_bei() {
                return is_bei;
            }

            public int getCan_sign() {
                return can_sign;
            }

            public int getIs_sign() {
                return is_sign;
            }

            /**
             * is_sign is the only writable field here, so a day's sign-in flag can be changed in
             * place.
             */
            public void setIs_sign(int is_sign) {
                this.is_sign = is_sign;
            }

            public String getUnit() {
                return unit;
            }
        }

        /**
         * A task item used by both the novice and daily lists; fields with setters can be changed
         * on the item after parsing, the rest cannot.
         */
        public static class TaskDailyBean {
            private int id;
            private int itemid;
            private String title;
            private String desc;
            private String icon;
            private int action;
            private String actionvalue;
            private int amount;
            private String unit;
            private int is_bei;
            private int num;
            private int vtimes;
            private int task_status;
            private int cdtime;
            private int sy_time;
            private int ad;
            /**
             * A String here, while SuperTypeInfo keeps its logid as an int.
             */
            private String logid;
            private String packagename;
            private String pullPkg;
            private boolean canInvite;

            public int getId() {
                return id;
            }

            public int getItemid() {
                return itemid;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public int getAction() {
                return action;
            }

            public String getActionvalue() {
                return actionvalue;
            }

            public int getAmount() {
                return amount;
            }

            public String getUnit() {
                return unit;
            }

            public int getIs_bei() {
                return is_bei;
            }

            public int getNum() {
                return num;
            }

            public int getVtimes() {
                return vtimes;
            }

            public void setVtimes(int vtimes) {
                this.vtimes = vtimes;
            }

            public int getTask_status() {
                return task_status;
            }

            /**
             * Plain assignment with no range check; any int is stored.
             */
            public void setTask_status(int task_status) {
                this.task_status = task_status;
            }

            public int getCdtime() {
                return cdtime;
            }

            public int getSy_time() {
                return sy_time;
            }

            public void setSy_time(int sy_time) {
                this.sy_time = sy_time;
            }

            public int getAd() {
                return ad;
            }

            public void setAd(int ad) {
                this.ad = ad;
            }

            public String getLogid() {
                return logid;
            }

            public void setLogid(String logid) {
                this.logid = logid;
            }

            public String getPackagename() {
                return packagename;
            }

            public void setPackagename(String packagename) {
                this.packagename = packagename;
            }

            public String getPullPkg() {
                return pullPkg;
            }

            public void setPullPkg(String pullPkg) {
                this.pullPkg = pullPkg;
            }

            /**
             * A boolean left unset is false.
             */
            public boolean isCanInvite() {
                return canInvite;
            }

            public void setCanInvite(boolean canInvite) {
                this.canInvite = canInvite;
            }
        }

        /**
         * Both lists hold TaskDailyBean, so code that reads a task works the same for either list.
         */
        public static class Task_listBean {
            private List<TaskDailyBean> novice;
            private List<TaskDailyBean> daily;

            public List<TaskDailyBean> getNovice() {
                return novice;
            }

            public List<TaskDailyBean> getDaily() {
                return daily;
            }
        }
    }
}
