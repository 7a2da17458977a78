package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The walk module's calls on the task stand-in (index.php/step/...): the day's step targets, coin
 * bubbles and step exchange (index), exchanging the steps the phone counted for coins
 * (step_to_award), claiming a step target (standard_award) or a bubble (qp_award), and adding a
 * claim's multiple after a video (standard_fanbei, qp_fanbei). The phone counts the steps, so a
 * target's claim trusts it; what the server knows of steps is what was exchanged today. The
 * targets, bubbles and limits are tasks.json's "step".
 */
final class StepRoutes {

    private final JSONObject seed;
    private final String unit;
    /** When a user's bubble or step exchange may be used again (ms), by uid and name. */
    private final Map<String, Long> ready = new ConcurrentHashMap<>();
    /** When a user last exchanged steps (s). */
    private final Map<Integer, Long> exchanged = new ConcurrentHashMap<>();

    private StepRoutes(JSONObject tasks) {
        seed = tasks.getJSONObject("step");
        unit = tasks.getString("unit");
    }

    static void register(TaskSite site) {
        StepRoutes r = new StepRoutes(site.state.seed);
        site.route("step/index", r::index);
        site.route("step/step_to_award", r::stepToAward);
        site.route("step/standard_award", r::standardAward);
        site.route("step/standard_fanbei", c -> r.doubled(c, "standard"));
        site.route("step/qp_award", r::bubbleAward);
        site.route("step/qp_fanbei", c -> r.doubled(c, "qp"));
    }

    /** Seconds until the user's named cooldown ends (0: ready). */
    private int wait(TaskState.User user, String name) {
        long ms = ready.getOrDefault(user.uid + name, 0L) - System.currentTimeMillis();
        return ms > 0 ? (int) ((ms + 999) / 1000) : 0;
    }

    private void coolDown(TaskState.User user, String name, int seconds) {
        ready.put(user.uid + name, System.currentTimeMillis() + seconds * 1000L);
    }

    private JSONObject find(String list, int id) {
        for (Object o : seed.getJSONArray(list)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new TaskSite.Refusal("没有这个奖励");
    }

    /** 2 once the bubble was claimed its times today, else 1. */
    private static int limit(TaskState.User user, JSONObject bubble) {
        return user.today("qp" + bubble.getIntValue("id")) >= bubble.getIntValue("times") ? 2 : 1;
    }

    private JSONObject awardData(TaskState.Award award) {
        return new JSONObject().fluentPut("award", award.amount).fluentPut("unit", unit)
                .fluentPut("logid", String.valueOf(award.id)).fluentPut("award_log_id", String.valueOf(award.id));
    }

    private Object index(TaskSite.Call c) {
        TaskState.User user = c.user();
        JSONArray standards = new JSONArray();
        JSONArray targets = seed.getJSONArray("standards");
        for (int i = 0; i < targets.size(); i++) {
            JSONObject t = targets.getJSONObject(i);
            standards.add(new JSONObject(new LinkedHashMap<>(t)).fluentPut("order", i + 1)
                    .fluentPut("status", user.today("standard" + t.getIntValue("id")) > 0 ? 1 : 2));
        }
        JSONArray bubbles = new JSONArray();
        for (Object o : seed.getJSONArray("bubbles")) {
            JSONObject b = (JSONObject) o;
            bubbles.add(new JSONObject().fluentPut("id", b.get("id")).fluentPut("cdtime", b.get("cdtime"))
                    .fluentPut("sy_time", wait(user, "qp" + b.get("id"))).fluentPut("upper_limit", limit(user, b)));
        }
        JSONObject exchange = new JSONObject().fluentPut("step_num", user.today("steps"))
                .fluentPut("lq_time_sjc", exchanged.getOrDefault(user.uid, 0L)).fluentPut("cdtime", seed.get("dhCd"))
                .fluentPut("sy_time", wait(user, "dh")).fluentPut("is_show", user.today("stepDh") < seed.getIntValue("dhTimes") ? 1 : 0);
        return TaskSite.ok().fluentPut("data", new JSONObject().fluentPut("step_standard", standards)
                .fluentPut("step_qp", bubbles).fluentPut("step_dh", exchange));
    }

    /** The steps counted since the last exchange, for a coin per stepsPerCoin steps. */
    private Object stepToAward(TaskSite.Call c) {
        TaskState.User user = c.user();
        int steps = c.intParam("step_num");
        if (steps <= 0) {
            return TaskSite.no("没有可兑换的步数");
        }
        if (user.today("stepDh") >= seed.getIntValue("dhTimes")) {
            return TaskSite.no("今日奖励已达上限，明日再来哦");
        }
        if (wait(user, "dh") > 0) {
            return TaskSite.no("兑换冷却中，稍后再来");
        }
        user.count("stepDh", 1);
        user.count("steps", steps);
        exchanged.put(user.uid, System.currentTimeMillis() / 1000);
        coolDown(user, "dh", seed.getIntValue("dhCd"));
        TaskState.Award award = user.credit("step", Math.max(1, steps / seed.getIntValue("stepsPerCoin")), 1);
        return TaskSite.ok().fluentPut("data", awardData(award).fluentPut("cdtime", seed.get("dhCd")).fluentPut("step_num", user.today("steps"))
                .fluentPut("is_show", user.today("stepDh") < seed.getIntValue("dhTimes") ? 1 : 0));
    }

    private Object standardAward(TaskSite.Call c) {
        TaskState.User user = c.user();
        JSONObject target = find("standards", c.intParam("task_id"));
        String name = "standard" + target.getIntValue("id");
        if (user.today(name) > 0) {
            return TaskSite.no("奖励已领取");
        }
        user.count(name, 1);
        return TaskSite.ok().fluentPut("data", awardData(user.credit("standard", target.getIntValue("award"), 1)));
    }

    private Object bubbleAward(TaskSite.Call c) {
        TaskState.User user = c.user();
        JSONObject bubble = find("bubbles", c.intParam("task_id"));
        String name = "qp" + bubble.getIntValue("id");
        if (limit(user, bubble) == 2 || wait(user, name) > 0) {
            return TaskSite.no(limit(user, bubble) == 2 ? "今日已达上限" : "还没到时间")
                    .fluentPut("data", new JSONObject().fluentPut("upper_limit", limit(user, bubble)));
        }
        user.count(name, 1);
        coolDown(user, name, bubble.getIntValue("cdtime"));
        return TaskSite.ok().fluentPut("data", awardData(user.credit("qp", bubble.getIntValue("award"), 1))
                .fluentPut("cdtime", bubble.get("cdtime")).fluentPut("upper_limit", limit(user, bubble)).fluentPut("task_id", bubble.get("id")));
    }

    /** The claim's coins times doubling, once. */
    private Object doubled(TaskSite.Call c, String kind) {
        int doubling = seed.getIntValue("doubling");
        TaskState.Award award = c.user().doubleAward(c.intParam("logid"), kind, doubling);
        if (award == null) {
            return TaskSite.no("奖励已翻倍或不存在");
        }
        return TaskSite.ok().fluentPut("data", new JSONObject().fluentPut("doubling", doubling).fluentPut("award_log_id", String.valueOf(award.id)));
    }
}
