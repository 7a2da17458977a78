/*
 * Read-only Gson target for the fragment game's draw. Each field is filled from the JSON key of
 * the same name and read back through getters only, so a missing key leaves 0, 0.0 or null.
 * fraglist holds pieces by name, icon and num, and wholelist holds items by icon, num and all.
 */
package com.peldevo.scenemodule.model;

import java.util.List;

/** One draw of the fragment game and its doubling (jsp/endouble): pieces, collections or coins. */
public class FragRewardBean {
    private int status;
    private int type;
    private int itemid;
    private String award_log_id;
    private String unit;
    /**
     * A float, so fractional amounts keep their decimals; every other count here is an int.
     */
    private float jinbi;
    private int beishu;
    private int number;
    private int bottlenum;
    private int keling;
    private List<FraglistBean> fraglist;
    private List<WholelistBean> wholelist;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getItemid() {
        return itemid;
    }

    public String getAward_log_id() {
        return award_log_id;
    }

    public String getUnit() {
        return unit;
    }

    public float getJinbi() {
        return jinbi;
    }

    public int getBeishu() {
        return beishu;
    }

    public int getNumber() {
        return number;
    }

    public int getBottlenum() {
        return bottlenum;
    }

    public int getKeling() {
        return keling;
    }

    /**
     * Null, not empty, when the answer has no fraglist key, so callers must check before
     * iterating; the same holds for wholelist.
     */
    public List<FraglistBean> getFraglist() {
        return fraglist;
    }

    public List<WholelistBean> getWholelist() {
        return wholelist;
    }

    public static class FraglistBean {
        private String name;
        private String icon;
        private int num;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }
    }

    public static class WholelistBean {
        private String icon;
        private int num;
        private int all;

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }

        public int getAll() {
            return all;
        }
    }
}
