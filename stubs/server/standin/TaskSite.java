package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the task server of the com.peldevo modules (tasks.example, task.example,
 * api.example, api.sample-task.example; paths /index.php/controller/action, any case). Each call
 * carries the app's common parameters (CommonParam's JSON) in the form field "" or the query
 * parameter b, XOR'd with the modules' ByteEncryptUtils key (the same placeholder key), two check
 * bytes, Base64; the uid in them names the user that login/synclogin made for a channel user.
 * Answers are computed from {@link TaskState}. The mini-games (wheel, quiz, scratch card,
 * fragments) are plain HTML pages that fetch their draw here and hand it to the app's JS bridge
 * "android". Later modules add their paths with {@link #route}.
 */
public final class TaskSite implements StandInServer.Site {

    /** ByteEncryptUtils' key (a placeholder in the style of AppConfig's YOUR_* values). */
    static final byte[] KEY = "YOUR_TASK_KEY".getBytes(StandardCharsets.UTF_8);

    public final TaskState state = new TaskState(ShopState.seed("tasks.json"));
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    TaskSite() {
        route("login/synclogin", this::login);
        route("strategy", c -> ok().fluentPut("msg", "ok").fluentPut("data", seed().getJSONArray("strategy")));
        route("adreport", c -> count(c, "report" + c.ex.param("scene")));
        route("adreport/daily_active", c -> count(c, "active" + c.ex.param("type")));
        route("taskcenter", this::taskCenter);
        route("taskcenter/task_index", this::taskCenter);
        route("taskcenter/sign", this::sign);
        route("taskcenter/sign_double", c -> doubled(c, "sign", 0));
        route("taskcenter/award", this::award);
        route("taskcenter/award_double", c -> doubled(c, "task", 0));
        route("task/ad_reward", this::videoWatched);
        route("seniority/sen", this::superOffer);
        route("seniority/encourage", this::superVideo);
        route("seniority/encourage_lh", this::superApp);
        route("seniority/lh_success_report", c -> appTaskDone(c, 103));
        route("seniority/lx_success_report", c -> appTaskDone(c, 102));
        route("index/hongbao_chai", this::openRedPacket);
        route("index/fanbei", c -> doubled(c, "hongbao", seed().getIntValue("hongbaoDoubling"))
                .fluentPut("doubling", seed().getIntValue("hongbaoDoubling")));
        route("bu/idiom", c -> idiom(c.user(), ok()));
        route("bu/submit_idiom", this::submitIdiom);
        route("bu/reward_double", c -> doubled(c, "idiom", 0));
        route("bu/reward_list", this::extraRewards);
        route("bu/get_reward", this::claimExtraReward);
        route("mycenter/mycenter", this::myCoins);
        route("channeldh/convert", this::exchange);
        route("channeldh/logs", this::exchangeLogs);
        route("zhuanpan/index", c -> page(c, "幸运大转盘", "Zhuanpan/draw", "turntableReward", null));
        route("guaka", c -> page(c, "刮刮卡", "guaka/draw", "scratchReward", null));
        route("wenda/checkpoint2", this::quizPage);
        route("debris/index_xy.html", c -> page(c, "集碎片", "jsp/draw", "fragmentReward", null));
        route("zhuanpan/draw", c -> prize(c, "wheel", 1));
        route("guaka/draw", c -> prize(c, "scratch", 2));
        route("zhuanpan/doublereward", c -> doubled(c, "wheel", 0));
        route("guaka/endouble", c -> doubled(c, "scratch", 0));
        route("wenda/answer", this::answer);
        route("wenda/quesbei", c -> doubled(c, "quiz", 0));
        route("jsp/draw", this::fragmentDraw);
        route("jsp/endouble", this::fragmentDouble);
        route("channel/gold", this::channelGold);
        route("channel/sync", this::channelSync);
    }

    /** Registers a handler for a path under /index.php/ (compared in lower case). */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        String path = ex.path().replaceFirst("^/index\\.php/", "").toLowerCase(Locale.ROOT);
        Handler handler = routes.get(path);
        if (handler == null) {
            ex.sendJson(404, no("no such path: " + ex.path()));
            return;
        }
        String b = ex.param("b") != null ? ex.param("b") : ex.param("");
        Call call = new Call(ex, decode(b));
        Object answer;
        try {
            answer = handler.handle(call);
        } catch (Refusal e) {
            answer = no(e.getMessage());
        }
        if (answer instanceof String) {
            ex.sendHtml((String) answer);
        } else {
            ex.sendJson(200, answer);
        }
    }

    /** The common parameters in b, or null when b is missing or fails its check bytes. */
    static JSONObject decode(String b) {
        if (b == null || b.trim().isEmpty()) {
            return null;
        }
        byte[] raw = Base64.getMimeDecoder().decode(b.trim().replace(' ', '+'));
        int n = raw.length - 2;
        byte check = 0;
        byte[] plain = new byte[n];
        for (int i = 0; i < n; i++) {
            check ^= raw[i];
            plain[i] = (byte) (raw[i] ^ KEY[i % KEY.length]);
        }
        if (raw[n] != (byte) (KEY[0] ^ check) || raw[n + 1] != (byte) (KEY[1] ^ check)) {
            return null;
        }
        return JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
    }

    private JSONObject seed() {
        return state.seed;
    }

    private String unit() {
        return seed().getString("unit");
    }

    static JSONObject ok() {
        return new JSONObject().fluentPut("status", 1);
    }

    static JSONObject no(String msg) {
        return new JSONObject().fluentPut("status", 0).fluentPut("msg", msg);
    }

    private static JSONObject awardData(TaskState.Award award) {
        return new JSONObject().fluentPut("logid", String.valueOf(award.id)).fluentPut("award_log_id", String.valueOf(award.id));
    }

    private Object login(Call c) {
        String channelUser = c.common == null ? null : c.common.getString("channel_user_id");
        if (channelUser == null || channelUser.isEmpty()) {
            return no("缺少渠道用户");
        }
        TaskState.User user = state.login(c.common.getString("channel_id"), channelUser);
        return ok().fluentPut("member", new JSONObject().fluentPut("uid", user.uid));
    }

    private Object count(Call c, String name) {
        c.user().count(name, 1);
        return ok();
    }

    /** Adds an award's multiple once (the award named by logid, else itemid). */
    private JSONObject doubled(Call c, String kind, int factor) {
        String id = c.ex.param("logid") != null ? c.ex.param("logid") : c.ex.param("itemid");
        TaskState.Award award = c.user().doubleAward(toInt(id), kind, factor);
        if (award == null) {
            return no("奖励已翻倍或不存在");
        }
        return ok().fluentPut("data", awardData(award));
    }

    // --- task centre ---

    private Object taskCenter(Call c) {
        TaskState.User user = c.user();
        JSONArray signs = new JSONArray();
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            signs.add(new JSONObject().fluentPut("id", day.toEpochDay()).fluentPut("type", i + 1)
                    .fluentPut("amount", seed().getJSONArray("signs").getIntValue(i)).fluentPut("is_bei", seed().getIntValue("signBei"))
                    .fluentPut("can_sign", day.equals(today) ? 1 : 0).fluentPut("is_sign", user.signed.contains(day) ? 2 : 1)
                    .fluentPut("unit", unit()));
        }
        JSONArray hongbaos = new JSONArray();
        for (Object o : seed().getJSONArray("hongbaos")) {
            JSONObject h = (JSONObject) o;
            long wait = user.hongbaoReady.getOrDefault(h.getInteger("itemid"), 0L) - System.currentTimeMillis();
            hongbaos.add(new JSONObject().fluentPut("itemid", h.get("itemid")).fluentPut("cdtime", h.get("cdtime"))
                    .fluentPut("now_cdtime", wait > 0 ? (wait + 999) / 1000 : 0));
        }
        JSONObject lists = new JSONObject();
        for (String list : new String[]{"novice", "daily"}) {
            JSONArray tasks = new JSONArray();
            for (Object o : seed().getJSONObject("tasks").getJSONArray(list)) {
                tasks.add(task(user, (JSONObject) o));
            }
            lists.put(list, tasks);
        }
        return ok().fluentPut("data", new JSONObject().fluentPut("signs", signs).fluentPut("hongbaos", hongbaos)
                .fluentPut("scenes", seed().getJSONArray("scenes")).fluentPut("task_list", lists));
    }

    /** A task with the user's progress: task_status 1 to do, 3 done (claim it), 4 claimed. */
    private JSONObject task(TaskState.User user, JSONObject seedTask) {
        JSONObject t = new JSONObject(new java.util.LinkedHashMap<>(seedTask));
        int id = seedTask.getIntValue("id");
        int num = seedTask.getIntValue("num");
        int done = user.today("item" + seedTask.getIntValue("itemid"));
        int status;
        if (seedTask.getIntValue("action") == 38) {
            status = done >= num ? 4 : 1;
            long wait = user.videoReady.getOrDefault(id, 0L) - System.currentTimeMillis();
            t.put("sy_time", wait > 0 ? (wait + 999) / 1000 : 0);
        } else {
            status = user.today("claimed" + id) > 0 ? 4 : done >= num ? 3 : 1;
        }
        return t.fluentPut("vtimes", done).fluentPut("task_status", status).fluentPut("unit", unit())
                .fluentPut("is_bei", seed().getIntValue("signBei")).fluentPut("ad", 3).fluentPut("logid", "").fluentPut("icon", "");
    }

    private JSONObject findTask(int id) {
        for (Object o : seed().getJSONObject("tasks").getJSONArray("daily")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private Object sign(Call c) {
        TaskState.User user = c.user();
        LocalDate today = LocalDate.now();
        if (c.intParam("sign_id") != today.toEpochDay()) {
            return no("只能签到今天");
        }
        if (!user.signed.add(today)) {
            return no("今天已经签到过了");
        }
        int amount = seed().getJSONArray("signs").getIntValue(today.getDayOfWeek().getValue() - 1);
        TaskState.Award award = user.credit("sign", amount, seed().getIntValue("signBei"));
        return ok().fluentPut("data", awardData(award).fluentPut("amount", amount));
    }

    private Object award(Call c) {
        TaskState.User user = c.user();
        JSONObject seedTask = findTask(c.intParam("taskid"));
        if (seedTask == null || task(user, seedTask).getIntValue("task_status") != 3) {
            return no("任务还未完成");
        }
        user.count("claimed" + seedTask.getIntValue("id"), 1);
        TaskState.Award award = user.credit("task", seedTask.getIntValue("amount"), seed().getIntValue("signBei"));
        return ok().fluentPut("data", awardData(award).fluentPut("task_id", seedTask.get("id")).fluentPut("task_status", 4)
                .fluentPut("amount", award.amount).fluentPut("ad", 3));
    }

    /** A rewarded video of the video task was watched: one step of it, and its coins. */
    private Object videoWatched(Call c) {
        TaskState.User user = c.user();
        for (Object o : seed().getJSONObject("tasks").getJSONArray("daily")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("action") == 38) {
                String counter = "item" + t.getIntValue("itemid");
                if (user.today(counter) >= t.getIntValue("num")) {
                    return no("今天的视频任务已完成");
                }
                if (user.videoReady.getOrDefault(t.getInteger("id"), 0L) > System.currentTimeMillis()) {
                    return no("视频冷却中");
                }
                user.count(counter, 1);
                user.videoReady.put(t.getInteger("id"), System.currentTimeMillis() + t.getIntValue("cdtime") * 1000L);
                return ok().fluentPut("data", awardData(user.credit("video", t.getIntValue("amount"), 1)));
            }
        }
        return no("没有视频任务");
    }

    /** An app task (102 install, 103 open) reported done: it can be claimed. */
    private Object appTaskDone(Call c, int action) {
        for (Object o : seed().getJSONObject("tasks").getJSONArray("daily")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("action") == action) {
                c.user().count("item" + t.getIntValue("itemid"), t.getIntValue("num"));
                return ok().fluentPut("data", new JSONObject().fluentPut("logid", String.valueOf(t.get("id"))));
            }
        }
        return no("没有这个任务");
    }

    /**
     * The super reward on offer: opening one of the partner apps (type 2) until done today, then
     * installing the app of a video (type 1) until done today, then none (type 3).
     */
    private Object superOffer(Call c) {
        TaskState.User user = c.user();
        JSONObject sup = seed().getJSONObject("super");
        if (user.today("superApp") == 0) {
            return ok().fluentPut("type", 2).fluentPut("coin", sup.get("coin")).fluentPut("packagename", sup.get("packages"));
        }
        if (user.today("superVideo") == 0) {
            String adTypes = c.ex.param("ad_type");
            int ad = adTypes == null || adTypes.isEmpty() ? 3 : toInt(adTypes.split(",")[0]);
            user.superOffer++;
            return ok().fluentPut("type", 1).fluentPut("coin", sup.get("coin")).fluentPut("ad", ad).fluentPut("logid", user.superOffer);
        }
        return ok().fluentPut("type", 3);
    }

    private Object superVideo(Call c) {
        TaskState.User user = c.user();
        if (c.intParam("logid") != user.superOffer || user.today("superVideo") > 0) {
            return no("奖励已领取");
        }
        user.count("superVideo", 1);
        return ok().fluentPut("data", awardData(user.credit("super", seed().getJSONObject("super").getIntValue("coin"), 1)));
    }

    private Object superApp(Call c) {
        TaskState.User user = c.user();
        String pkg = c.ex.param("packagename");
        if (pkg == null || !("," + seed().getJSONObject("super").getString("packages") + ",").contains("," + pkg + ",")) {
            return no("不是体验的应用");
        }
        if (user.today("superApp") > 0) {
            return no("今天已经领过了");
        }
        user.count("superApp", 1);
        return ok().fluentPut("data", awardData(user.credit("super", seed().getJSONObject("super").getIntValue("coin"), 1)));
    }

    private Object openRedPacket(Call c) {
        TaskState.User user = c.user();
        for (Object o : seed().getJSONArray("hongbaos")) {
            JSONObject h = (JSONObject) o;
            if (h.getIntValue("itemid") == c.intParam("hid")) {
                long now = System.currentTimeMillis();
                if (user.hongbaoReady.getOrDefault(h.getInteger("itemid"), 0L) > now) {
                    return no("红包还没准备好");
                }
                user.hongbaoReady.put(h.getInteger("itemid"), now + h.getIntValue("cdtime") * 1000L);
                TaskState.Award award = user.credit("hongbao", h.getIntValue("amount"), 1);
                return ok().fluentPut("amount", award.amount).fluentPut("unit", unit())
                        .fluentPut("logid", String.valueOf(award.id)).fluentPut("award_log_id", String.valueOf(award.id));
            }
        }
        return no("没有这个红包");
    }

    // --- idiom game ---

    private JSONObject idiomSeed() {
        return seed().getJSONObject("idiom");
    }

    private JSONObject puzzle(TaskState.User user) {
        JSONArray puzzles = idiomSeed().getJSONArray("puzzles");
        return puzzles.getJSONObject(user.idiomIndex % puzzles.size());
    }

    /** The user's current idiom, its answers and the day's count, put into the answer given. */
    private JSONObject idiom(TaskState.User user, JSONObject answer) {
        JSONObject p = puzzle(user);
        JSONArray words = new JSONArray();
        for (Object cell : p.getJSONArray("cells")) {
            JSONArray pair = (JSONArray) cell;
            words.add(new JSONObject().fluentPut("index", pair.get(0)).fluentPut("word", pair.get(1)));
        }
        return answer.fluentPut("idiom_id", user.idiomIndex + 1).fluentPut("words", words).fluentPut("answer_list", p.get("options"))
                .fluentPut("correct_sum", user.correctSum).fluentPut("today_hits", idiomSeed().getIntValue("hits") - user.today("idiomHits"))
                .fluentPut("active_rule", idiomSeed().get("rule")).fluentPut("unit", unit());
    }

    private Object submitIdiom(Call c) {
        TaskState.User user = c.user();
        if (user.today("idiomHits") >= idiomSeed().getIntValue("hits")) {
            return no("今日次数已用完");
        }
        if (c.intParam("idiom_id") != user.idiomIndex + 1) {
            return no("题目已更新，请重新作答");
        }
        user.count("idiomHits", 1);
        JSONObject p = puzzle(user);
        JSONObject answer = ok();
        for (String key : new String[]{"cy1", "cy2", "explain1", "explain2", "chu1", "chu2"}) {
            answer.put(key, p.get(key));
        }
        answer.fluentPut("is_fail_award", 0).fluentPut("fail_gold", 0).fluentPut("fail_bei", 0).fluentPut("bei", idiomSeed().get("bei"));
        if (p.getString("answer").equals(c.ex.param("answer"))) {
            TaskState.Award award = user.credit("idiom", idiomSeed().getIntValue("gold"), idiomSeed().getIntValue("bei"));
            user.correctSum++;
            user.idiomIndex++;
            user.count("item42", 1);
            answer.fluentPut("is_correct", 1).fluentPut("gold", award.amount).fluentPut("logid", award.id)
                    .fluentPut("award_log_id", String.valueOf(award.id));
        } else {
            answer.fluentPut("is_correct", 0).fluentPut("gold", 0).fluentPut("logid", 0);
        }
        return idiom(user, answer);
    }

    private Object extraRewards(Call c) {
        TaskState.User user = c.user();
        JSONArray list = new JSONArray();
        for (Object o : idiomSeed().getJSONArray("extra")) {
            JSONObject e = (JSONObject) o;
            if (!user.extraClaimed.contains(e.getInteger("task_id"))) {
                int need = e.getIntValue("need");
                list.add(new JSONObject().fluentPut("task_id", e.get("task_id")).fluentPut("level", e.get("level"))
                        .fluentPut("max_limit", need).fluentPut("limit", Math.max(0, need - user.correctSum))
                        .fluentPut("reward_gold", e.get("gold")).fluentPut("status", user.correctSum >= need ? 1 : 0));
            }
        }
        return ok().fluentPut("list", list);
    }

    private Object claimExtraReward(Call c) {
        TaskState.User user = c.user();
        for (Object o : idiomSeed().getJSONArray("extra")) {
            JSONObject e = (JSONObject) o;
            if (e.getIntValue("task_id") == c.intParam("task_id") && e.getIntValue("level") == c.intParam("level")) {
                if (user.correctSum < e.getIntValue("need")) {
                    return no("还未达成");
                }
                if (!user.extraClaimed.add(e.getInteger("task_id"))) {
                    return no("奖励已领取");
                }
                return ok().fluentPut("data", awardData(user.credit("extra", e.getIntValue("gold"), 1)));
            }
        }
        return no("没有这个奖励");
    }

    // --- coins and their exchange for cash ---

    private String yuan(int coins) {
        return String.format(Locale.ROOT, "%.2f", coins / (double) seed().getIntValue("rate"));
    }

    private Object myCoins(Call c) {
        TaskState.User user = c.user();
        return ok().fluentPut("data", new JSONObject().fluentPut("credits", user.coins).fluentPut("todaycoin", user.today("coins"))
                .fluentPut("money", Double.valueOf(yuan(user.coins))).fluentPut("unit", unit())
                .fluentPut("channel_rate", seed().getIntValue("rate") + unit() + "=1元"));
    }

    private Object exchange(Call c) {
        TaskState.User user = c.user();
        int coins = c.intParam("coins");
        String token = c.ex.param("tokens");
        if (token == null || token.isEmpty()) {
            return no("请先登录");
        }
        if (coins <= 0) {
            return no("兑换数量不对");
        }
        synchronized (user) {
            if (coins > user.coins) {
                return no(unit() + "不足");
            }
            user.coins -= coins;
            user.exchanges.add(0, new JSONObject().fluentPut("coins", coins).fluentPut("amount", yuan(coins)).fluentPut("token", token)
                    .fluentPut("edittime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date())));
        }
        return ok().fluentPut("msg", "兑换成功");
    }

    /** Eight a page, the newest first. */
    private Object exchangeLogs(Call c) {
        TaskState.User user = c.user();
        int page = Math.max(1, c.intParam("page"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 8; i < Math.min(user.exchanges.size(), page * 8); i++) {
            JSONObject log = user.exchanges.get(i);
            data.add(new JSONObject().fluentPut("coins", log.get("coins")).fluentPut("amount", log.get("amount")).fluentPut("edittime", log.get("edittime")));
        }
        return ok().fluentPut("data", data);
    }

    /** The host's balance call (SceneUtil.setAmountUrl): code 0 and the channel user's coins. */
    private Object channelGold(Call c) throws Exception {
        String channel = c.ex.param("channel_id");
        String uid = c.ex.param("uid");
        if (!md5(channel + uid + md5(channel)).equals(c.ex.param("sign"))) {
            return new JSONObject().fluentPut("code", 1).fluentPut("msg", "sign error");
        }
        TaskState.User user = state.login(channel, uid);
        return new JSONObject().fluentPut("code", 0).fluentPut("data", new JSONObject().fluentPut("balance", user.coins).fluentPut("today_amount", user.today("coins")));
    }

    /** The host's reward sync (SceneUtil.setSynCoinUrl): an award the module passed on. */
    private Object channelSync(Call c) throws Exception {
        String channel = c.ex.param("channel_id");
        String order = c.ex.param("order_id");
        String uid = c.ex.param("uid");
        if (!md5(channel + order + uid + md5(channel)).equals(c.ex.param("sign"))) {
            return new JSONObject().fluentPut("code", 1).fluentPut("msg", "sign error");
        }
        state.login(channel, uid).count("synced", 1);
        return new JSONObject().fluentPut("code", 0);
    }

    // --- mini-games ---

    /** A game page: its button fetches the draw and hands it to the app's bridge. */
    private String page(Call c, String title, String draw, String bridge, String body) {
        String back = c.ex.param("backshow") == null ? "" : "<button onclick=\"android.close()\">返回</button>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + back
                + "<h1>" + title + "</h1>" + (body != null ? body : "<button onclick=\"play('')\">开始</button>")
                + "<script>var b=new URLSearchParams(location.search).get('b');"
                + "function play(more){fetch('/index.php/" + draw + "?b='+encodeURIComponent(b)+more).then(function(r){return r.text();})"
                + ".then(function(t){var j=JSON.parse(t);if(j.status==1){android." + bridge + "(t);}else{alert(j.msg);}});}"
                + "function onRewardRefresh(j){}function onDrawEnd(n,t){}</script></body></html>";
    }

    private Object quizPage(Call c) {
        JSONArray quiz = seed().getJSONArray("quiz");
        JSONObject q = quiz.getJSONObject(c.user().quizIndex % quiz.size());
        StringBuilder body = new StringBuilder("<p>" + q.getString("title") + "</p>");
        for (Object option : q.getJSONArray("options")) {
            body.append("<button onclick=\"play('&answer=").append(option).append("')\">").append(option).append("</button>");
        }
        return page(c, "答题赚金币", "Wenda/answer", "answerReward", body.toString());
    }

    /** A wheel (type 1) or scratch-card (type 2) prize: its coins now, its multiple by video. */
    private Object prize(Call c, String game, int type) {
        TaskState.User user = c.user();
        JSONObject g = seed().getJSONObject(game);
        int drawn = user.today(game);
        if (drawn >= g.getIntValue("draws")) {
            return no("今天的次数用完了");
        }
        user.count(game, 1);
        JSONArray prizes = g.getJSONArray("prizes");
        int index = drawn % prizes.size();
        TaskState.Award award = user.credit(game, prizes.getIntValue(index), g.getIntValue("bei"));
        return ok().fluentPut("itemid", index + 1).fluentPut("logid", award.id).fluentPut("award_log_id", String.valueOf(award.id))
                .fluentPut("credit", award.amount).fluentPut("mycredit", user.coins).fluentPut("rate", seed().getIntValue("rate"))
                .fluentPut("bei", award.bei).fluentPut("unit", unit()).fluentPut("icon", "").fluentPut("vonum", g.getIntValue("same")).fluentPut("vtype", type);
    }

    private Object answer(Call c) {
        TaskState.User user = c.user();
        JSONArray quiz = seed().getJSONArray("quiz");
        JSONObject q = quiz.getJSONObject(user.quizIndex % quiz.size());
        user.quizIndex++;
        JSONObject answer = ok().fluentPut("answer_title", q.get("title")).fluentPut("true_answer", q.get("answer"))
                .fluentPut("unit", unit()).fluentPut("bei", q.get("bei"));
        if (q.getString("answer").equals(c.ex.param("answer"))) {
            TaskState.Award award = user.credit("quiz", q.getIntValue("credit"), q.getIntValue("bei"));
            return answer.fluentPut("is_correct", 1).fluentPut("credit", award.amount).fluentPut("logid", String.valueOf(award.id))
                    .fluentPut("award_log_id", String.valueOf(award.id));
        }
        return answer.fluentPut("is_correct", 0).fluentPut("credit", 0);
    }

    /** A fragment draw: one piece, in turn of the pieces; its multiple by video. */
    private Object fragmentDraw(Call c) {
        TaskState.User user = c.user();
        JSONObject f = seed().getJSONObject("fragments");
        int drawn = user.today("fragments");
        if (drawn >= f.getIntValue("draws")) {
            return no("今天的次数用完了");
        }
        user.count("fragments", 1);
        JSONObject piece = f.getJSONArray("pieces").getJSONObject(drawn % f.getJSONArray("pieces").size());
        user.pieces.merge(piece.getString("name"), 1, Integer::sum);
        TaskState.Award award = user.record("fragment:" + piece.getString("name"), 1, f.getIntValue("beishu"));
        return fragments(user, piece, award, 1);
    }

    private Object fragmentDouble(Call c) {
        TaskState.User user = c.user();
        TaskState.Award award = user.awards.get(c.intParam("itemid"));
        if (award == null || !award.kind.startsWith("fragment:") || award.doubled) {
            return no("奖励已翻倍或不存在");
        }
        award.doubled = true;
        String name = award.kind.substring("fragment:".length());
        user.pieces.merge(name, award.amount * (award.bei - 1), Integer::sum);
        for (Object o : seed().getJSONObject("fragments").getJSONArray("pieces")) {
            if (((JSONObject) o).getString("name").equals(name)) {
                return fragments(user, (JSONObject) o, award, award.bei);
            }
        }
        return no("没有这个碎片");
    }

    private JSONObject fragments(TaskState.User user, JSONObject piece, TaskState.Award award, int times) {
        JSONObject f = seed().getJSONObject("fragments");
        String name = piece.getString("name");
        return ok().fluentPut("type", 1).fluentPut("itemid", award.id).fluentPut("beishu", award.bei).fluentPut("unit", unit())
                .fluentPut("number", f.getIntValue("draws") - user.today("fragments"))
                .fluentPut("fraglist", new JSONArray().fluentAdd(new JSONObject().fluentPut("name", name).fluentPut("icon", piece.get("icon")).fluentPut("num", award.amount * times)))
                .fluentPut("wholelist", new JSONArray().fluentAdd(new JSONObject().fluentPut("icon", piece.get("icon"))
                        .fluentPut("num", user.pieces.getOrDefault(name, 0)).fluentPut("all", f.getIntValue("all"))));
    }

    static int toInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** One request: the exchange and its decoded common parameters. */
    public final class Call {
        public final Exchange ex;
        /** The CommonParam JSON, or null when the request carried none. */
        public final JSONObject common;

        Call(Exchange ex, JSONObject common) {
            this.ex = ex;
            this.common = common;
        }

        /** The user the request's uid names; the call is refused (status 0) without one. */
        public TaskState.User user() {
            TaskState.User user = common == null ? null : state.user(common.getIntValue("uid"));
            if (user == null) {
                throw new Refusal("请先登录");
            }
            return user;
        }

        public int intParam(String name) {
            return toInt(ex.param(name));
        }
    }

    /** A path's handler: a JSON answer, or a String of HTML. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Ends a call with {status: 0, msg}. */
    public static final class Refusal extends RuntimeException {
        public Refusal(String msg) {
            super(msg);
        }
    }
}
