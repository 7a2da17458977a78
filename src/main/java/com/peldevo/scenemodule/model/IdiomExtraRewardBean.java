/*
 * Gson target for the extra-reward tiers: each ListBean carries its ids, limits, gold amount and
 * status under the JSON keys of the same names.
 */
package com.peldevo.scenemodule.model;

import java.util.List;

/** The idiom game's extra rewards for a number of right answers (bu/reward_list). */
public class IdiomExtraRewardBean {
    /**
     * Null when the key is missing, and an empty list when it is [].
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int task_id;
        private int level;
        private int limit;
        private int max_limit;
        private float reward_gold;
        private int status;

        public int getTask_id() {
            return task_id;
        }

        public int getLevel() {
            return level;
        }

        public int getLimit() {
            return limit;
        }

        public int getMax_limit() {
            return max_limit;
        }

        public float getReward_gold() {
            return reward_gold;
        }

        public int getStatus() {
            return status;
        }
    }
}
