package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The team area's calls (seed stubs/data/team.json, level names from mine.json). A user's team is
 * the users who registered with the user's invite code (direct members), theirs in turn, and so
 * on; it is counted and listed by level, as direct members or the whole team, and by when they
 * registered. Custom invite codes, VIP upgrade codes and service-provider applications are bought
 * through orders that stay unpaid (no payment service answers here; an order counts once its
 * status is 1), kept with the home area's pay orders, whose QueryCodePay answers for them. A
 * member is upgraded with the upgrading user's places of an upgrade activity and second password.
 * Service providers are the outlets that the home area lists (GetIspList, home.json), each run by
 * the user with the outlet's phone, and the users whose paid application made them one; a user
 * binds to one provider at a time.
 */
public final class TeamEndpoints implements Endpoints {

    static final String INVITE_PAGE = "https://www.invite-register.example/register/index.html?code=";
    private static final int PAGE = 10;
    private final AtomicInteger serials = new AtomicInteger();

    @Override
    public void register(ShopApi api) {
        for (String base : new String[]{"/api/TeamInfo/", "/api/NewTeamInfo/"}) {
            api.route("GET", base + "UserTeamNum", this::teamNum);
            api.route("GET", base + "UserTeamInfo", c -> members(c, false));
            api.route("GET", base + "UserTeamInfo2", c -> members(c, true));
        }
        api.route("GET", "/api/Relation/GetUseCodeHtml", c -> c.ok(INVITE_PAGE + c.user().inviteCode));
        api.route("POST", "/api/Other/CheckInviteCode", this::checkInviteCode);
        api.route("GET", "/api/Other/GetAliPlaySign", this::inviteCodeOrder);
        api.route("POST", "/api/Other/AddInviteCode", this::addInviteCode);
        api.route("GET", "/api/UpgradeCode/GetUpgradeCodeInfo", this::upgradeCodeInfo);
        api.route("POST", "/api/UpgradeCode/CreateCodePay", this::upgradeCodeOrder);
        api.route("GET", "/api/User/GetUserNameByPhone", this::userName);
        api.route("GET", "/api/User/GetUsableFrequencyNewType", this::frequencyTypes);
        api.route("POST", "/api/User/SetUserLevelUp", this::levelUp);
        api.route("GET", "/api/Relation/UesrUpLog", c -> c.ok(log(c.user())));
        api.route("GET", "/api/UserIsp/GetIspInfo", this::ispInfo);
        api.route("GET", "/api/UserIsp/GetMyBindList", this::bindList);
        api.route("POST", "/api/UserIsp/ApplyForIsp", this::applyForIsp);
        api.route("GET", "/api/UserIsp/GetMyBindIsp", this::myBindIsp);
        api.route("POST", "/api/UserIsp/IspBind", this::bind);
        api.route("POST", "/api/UserIsp/IspUnBind", this::unbind);
    }

    private static JSONObject seed() {
        return ShopState.seed("team.json");
    }

    private static JSONObject done(ShopApi.Call c, String msg) {
        JSONObject o = c.ok(null);
        o.put("msg", msg);
        return o;
    }

    // ---- the team

    /** The user's team, nearest first: each member with its depth (1 = direct member). */
    private static List<Object[]> team(ShopState state, ShopState.User root) {
        List<Object[]> out = new ArrayList<>();
        List<ShopState.User> level = state.invitedBy(root);
        for (int depth = 1; !level.isEmpty(); depth++) {
            List<ShopState.User> next = new ArrayList<>();
            for (ShopState.User u : level) {
                out.add(new Object[]{u, depth});
                next.addAll(state.invitedBy(u));
            }
            level = next;
        }
        return out;
    }

    /** The level names by level id ("1" to "3"), from the mine area's seed. */
    private static JSONObject levels() {
        return ShopState.seed("mine.json").getJSONObject("levels");
    }

    private static String levelName(int levelId) {
        JSONArray level = levels().getJSONArray(String.valueOf(levelId));
        return level == null ? null : level.getString(1);
    }

    private static LocalDate day(ShopState.User u) {
        return Instant.ofEpochMilli(u.createdAt).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Whether the member registered in the period: 1 yesterday, 2 this week, 3 this month. */
    private static boolean inPeriod(ShopState.User u, int period) {
        LocalDate today = LocalDate.now();
        LocalDate from = period == 1 ? today.minusDays(1)
                : period == 2 ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) : today.withDayOfMonth(1);
        LocalDate day = day(u);
        return !day.isBefore(from) && (period != 1 || day.isBefore(today));
    }

    private static JSONArray perLevel(List<Object[]> members, boolean directOnly) {
        JSONArray out = new JSONArray();
        for (String id : new java.util.TreeSet<>(levels().keySet())) {
            int n = 0;
            for (Object[] m : members) {
                n += ((ShopState.User) m[0]).levelId == Integer.parseInt(id) && (!directOnly || (int) m[1] == 1) ? 1 : 0;
            }
            JSONObject row = new JSONObject(true);
            row.put("levelid", id);
            row.put("levelname", levelName(Integer.parseInt(id)));
            row.put("levelnum", String.valueOf(n));
            out.add(row);
        }
        return out;
    }

    private Object teamNum(ShopApi.Call c) {
        List<Object[]> team = team(c.state, c.user());
        int today = 0;
        int[] periods = new int[4];
        for (Object[] m : team) {
            ShopState.User u = (ShopState.User) m[0];
            today += day(u).equals(LocalDate.now()) ? 1 : 0;
            for (int p = 1; p <= 3; p++) {
                periods[p] += inPeriod(u, p) ? 1 : 0;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("teamAllNum", String.valueOf(team.size()));
        data.put("teamTodayNum", String.valueOf(today));
        data.put("teamYesNum", String.valueOf(periods[1]));
        data.put("teamWeekNum", String.valueOf(periods[2]));
        data.put("teamMonNum", String.valueOf(periods[3]));
        data.put("teamLevelNum", perLevel(team, false));
        data.put("deLevelNum", perLevel(team, true));
        return c.ok(data);
    }

    /**
     * A page (Curpage, from 1) of the direct members (Typeid 1) or the whole team (Typeid 2), newest
     * first: of one level (Levelid), or for a period (Levelid 1 yesterday, 2 this week, 3 this month).
     */
    private Object members(ShopApi.Call c, boolean byPeriod) {
        int levelId = c.ex.intParam("Levelid", 0);
        boolean directOnly = c.ex.intParam("Typeid", 2) == 1;
        List<Object[]> rows = new ArrayList<>();
        for (Object[] m : team(c.state, c.user())) {
            ShopState.User u = (ShopState.User) m[0];
            if ((!directOnly || (int) m[1] == 1) && (byPeriod ? inPeriod(u, levelId) : u.levelId == levelId)) {
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparingLong(m -> -((ShopState.User) m[0]).createdAt));
        int from = (Math.max(1, c.ex.intParam("Curpage", 1)) - 1) * PAGE;
        JSONArray page = new JSONArray();
        for (Object[] m : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))) {
            ShopState.User u = (ShopState.User) m[0];
            JSONObject row = new JSONObject(true);
            row.put("headimgUrl", u.headUrl);
            row.put("userName", u.nickName);
            row.put("telPhone", u.phone);
            row.put("timespan", String.valueOf(u.createdAt));
            row.put("userFrom", (int) m[1] == 1 ? "(直推)" : "(间推)");
            JSONArray details = new JSONArray();
            details.add(detail("直推", c.state.invitedBy(u).size()));
            details.add(detail("团队", team(c.state, u).size()));
            row.put("teamInfoDetails", details);
            page.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("teamLevelInfos", page);
        return c.ok(data);
    }

    private static JSONObject detail(String name, int number) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("number", number);
        return o;
    }

    // ---- orders: invite codes, VIP upgrade codes, provider applications

    @SuppressWarnings("unchecked")
    static Map<String, JSONObject> orders(ShopState state) {
        return (Map<String, JSONObject>) state.data.computeIfAbsent(HomeEndpoints.PAY_ORDERS, k -> new ConcurrentHashMap<String, JSONObject>());
    }

    /** An unpaid order of the user, and what the channel's SDK needs to pay it (0 Alipay, 1 WeChat). */
    private JSONObject order(ShopApi.Call c, String kind, int channel, String subject) {
        String serialNo = kind.toUpperCase() + System.currentTimeMillis() + serials.incrementAndGet();
        JSONObject order = new JSONObject(true);
        order.put("serialNo", serialNo);
        order.put("userId", c.user().id);
        order.put("kind", kind);
        order.put("money", seed().getJSONObject("prices").getIntValue(kind));
        order.put("payChannle", channel);
        order.put("status", 0);
        orders(c.state).put(serialNo, order);
        if (channel == 1) {
            order.put("payload", ShopApi.wechatPayRequest("wx" + serialNo).toJSONString());
        } else {
            // The Alipay order string here is unsigned and puts out_trade_no, total_amount and
            // subject as plain parameters. Alipay's app payment SDK instead takes those fields
            // inside biz_content and needs a sign and sign_type, so the SDK will not accept this
            // payload as an order.
            order.put("payload", "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + serialNo
                    + "&total_amount=" + String.format("%.2f", order.getIntValue("money") / 100.0) + "&subject=" + subject);
        }
        return order;
    }

    private static boolean paid(ShopState state, String serialNo) {
        JSONObject order = serialNo == null ? null : orders(state).get(serialNo);
        return order != null && order.getIntValue("status") == 1;
    }

    /** A custom invite code: 4 to 10 letters or digits that no other user has; kept for the order. */
    private Object checkInviteCode(ShopApi.Call c) {
        ShopState.User user = c.user();
        String code = c.ex.json().getString("code");
        if (code == null || !code.matches("[A-Za-z0-9]{4,10}")) {
            return c.fail("邀请码须为4到10位字母或数字");
        }
        ShopState.User holder = c.state.userByInviteCode(code);
        if (holder != null) {
            return c.fail(holder == user ? "这已是您的邀请码" : "该邀请码已被使用");
        }
        user.data.put("team:customCode", code);
        return done(c, "邀请码可用");
    }

    private Object inviteCodeOrder(ShopApi.Call c) {
        String code = (String) c.user().data.get("team:customCode");
        if (code == null) {
            return c.fail("请先检测邀请码");
        }
        JSONObject order = order(c, "inviteCode", 0, "自定义邀请码" + code);
        order.put("code", code);
        return c.ok(order.getString("payload"));
    }

    /** Takes the custom code once an order for it is paid. */
    private Object addInviteCode(ShopApi.Call c) {
        ShopState.User user = c.user();
        String code = c.ex.json().getString("code");
        for (JSONObject order : orders(c.state).values()) {
            if (order.getIntValue("userId") == user.id && "inviteCode".equals(order.getString("kind"))
                    && order.getString("code").equals(code) && order.getIntValue("status") == 1) {
                if (c.state.userByInviteCode(code) != null) {
                    return c.fail("该邀请码已被使用");
                }
                user.inviteCode = code;
                return done(c, "邀请码设置成功");
            }
        }
        return c.fail("订单未支付");
    }

    private static int vipCodes(ShopState state) {
        return (Integer) state.data.computeIfAbsent("team:vipCodes", k -> seed().getIntValue("vipCodes"));
    }

    private Object upgradeCodeInfo(ShopApi.Call c) {
        c.user();
        JSONObject data = new JSONObject(true);
        data.put("codeAmount", vipCodes(c.state));
        return c.ok(data);
    }

    private Object upgradeCodeOrder(ShopApi.Call c) {
        int channel = c.ex.intParam("payChannle", -1);
        if (channel != 0 && channel != 1) {
            return c.fail("请选择支付方式");
        }
        if (vipCodes(c.state) <= 0) {
            return c.fail("VIP码已售罄");
        }
        JSONObject order = order(c, "vipCode", channel, "VIP升级码");
        JSONObject data = new JSONObject(true);
        data.put("serialNo", order.getString("serialNo"));
        data.put("data", order.getString("payload"));
        return c.ok(data);
    }

    // ---- upgrading a member

    private Object userName(ShopApi.Call c) {
        c.user();
        ShopState.User u = c.state.userByPhone(c.ex.param("UserPhone"));
        if (u == null) {
            return c.fail("用户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("userName", u.nickName);
        return c.ok(data);
    }

    /** The user's places per upgrade activity, copied from the seed the first time. */
    private static JSONArray places(ShopState.User user) {
        return (JSONArray) user.data.computeIfAbsent("team:places", k -> seed().getJSONArray("activities"));
    }

    private Object frequencyTypes(ShopApi.Call c) {
        JSONArray places = places(c.user());
        JSONArray levels = new JSONArray();
        for (String id : new java.util.TreeSet<>(levels().keySet())) {
            if (Integer.parseInt(id) > 1) {
                JSONObject level = new JSONObject(true);
                level.put("levelId", Integer.parseInt(id));
                level.put("levelName", levelName(Integer.parseInt(id)));
                levels.add(level);
            }
        }
        JSONObject data = new JSONObject(true);
        synchronized (places) {
            data.put("activitylist", JSONArray.parseArray(places.toJSONString()));
        }
        data.put("levellist", levels);
        return c.ok(data);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> log(ShopState.User user) {
        return (List<JSONObject>) user.data.computeIfAbsent("team:upLog", k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>());
    }

    /** Raises a member of the user's team to a higher level, spending one place of the activity. */
    private Object levelUp(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        if (user.tradePassword == null) {
            return c.fail("请先设置二级密码");
        }
        if (!user.tradePassword.equals(body.getString("tradePassWord"))) {
            return c.fail("二级密码错误");
        }
        ShopState.User child = c.state.userByPhone(body.getString("childUserPhone"));
        boolean inTeam = false;
        for (Object[] m : team(c.state, user)) {
            inTeam |= m[0] == child;
        }
        if (!inTeam) {
            return c.fail("该用户不是您的团队成员");
        }
        int level = body.containsKey("newLevelId") ? body.getIntValue("newLevelId") : body.getIntValue("levelId");
        if (levelName(level) == null) {
            return c.fail("会员等级有误");
        }
        if (child.levelId >= level) {
            return c.fail("该用户已是" + levelName(child.levelId));
        }
        JSONArray places = places(user);
        synchronized (places) {
            JSONObject place = null;
            for (Object a : places) {
                if (((JSONObject) a).getIntValue("frequencyTypeId") == body.getIntValue("frequencyTypeId")) {
                    for (Object item : ((JSONObject) a).getJSONArray("items")) {
                        place = ((JSONObject) item).getIntValue("levelId") == level ? (JSONObject) item : place;
                    }
                }
            }
            if (place == null || place.getIntValue("count") <= 0) {
                return c.fail("升级名额不足");
            }
            place.put("count", place.getIntValue("count") - 1);
        }
        JSONObject entry = new JSONObject(true);
        entry.put("userphone", child.phone);
        entry.put("oldLevelName", levelName(child.levelId));
        entry.put("levelName", levelName(level));
        entry.put("dateSpan", String.valueOf(System.currentTimeMillis()));
        log(user).add(0, entry);
        child.levelId = level;
        return done(c, "升级成功");
    }

    // ---- service providers

    /** The providers and applications: first the outlets that the home area lists (home.json). */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> isps(ShopState state) {
        return (List<JSONObject>) state.data.computeIfAbsent("team:isps", k -> {
            List<JSONObject> list = new java.util.concurrent.CopyOnWriteArrayList<>();
            for (Object o : ShopState.seed("home.json").getJSONArray("isps")) {
                ((JSONObject) o).put("status", 1);
                list.add((JSONObject) o);
            }
            return list;
        });
    }

    private static boolean active(ShopState state, JSONObject isp) {
        return isp.getIntValue("status") == 1 || paid(state, isp.getString("serialNo"));
    }

    /** The user's own application, else the seed outlet with the user's phone. */
    private static JSONObject own(ShopState state, ShopState.User user) {
        JSONObject byPhone = null;
        for (JSONObject isp : isps(state)) {
            if (isp.getIntValue("userID") == user.id) {
                return isp;
            }
            byPhone = isp.getString("serialNo") == null && isp.getString("phone").equals(user.phone) ? isp : byPhone;
        }
        return byPhone;
    }

    private static JSONObject isp(ShopState state, String userId) {
        for (JSONObject isp : isps(state)) {
            if (isp.getString("userID").equals(userId) && active(state, isp)) {
                return isp;
            }
        }
        return null;
    }

    private Object ispInfo(ShopApi.Call c) {
        JSONObject own = own(c.state, c.user());
        if (own == null) {
            return c.ok(null);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", active(c.state, own) ? 1 : 0);
        return c.ok(data);
    }

    private Object bindList(ShopApi.Call c) {
        JSONObject own = own(c.state, c.user());
        if (own == null || !active(c.state, own)) {
            return c.fail("您还不是服务商");
        }
        JSONArray out = new JSONArray();
        for (ShopState.User u : c.state.users) {
            if (own.getString("userID").equals(u.data.get("team:isp"))) {
                JSONObject row = new JSONObject(true);
                row.put("userPhone", u.phone);
                out.add(row);
            }
        }
        return c.ok(out);
    }

    /** An application with every field, an uploaded photo and a way to pay: the order to pay. */
    private Object applyForIsp(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        for (String key : new String[]{"MainBusiness", "Contact", "Phone", "Province", "City", "Area", "Address"}) {
            String value = body.getString(key);
            if (value == null || value.trim().isEmpty()) {
                return c.fail("请填写完整的申请信息");
            }
        }
        if (!c.state.data.containsKey("upload:" + body.getString("Picture"))) {
            return c.fail("请上传店铺照片");
        }
        int channel = body.getIntValue("PayType");
        if (!body.containsKey("PayType") || channel != 0 && channel != 1) {
            return c.fail("请选择支付方式");
        }
        JSONObject own = own(c.state, user);
        if (own != null && active(c.state, own)) {
            return c.fail("您已是服务商");
        }
        JSONObject order = order(c, "isp", channel, "服务商申请");
        JSONObject isp = new JSONObject(true);
        isp.put("id", 100 + isps(c.state).size());
        isp.put("userID", user.id);
        isp.put("name", body.getString("Contact"));
        isp.put("contact", body.getString("Contact"));
        isp.put("mainBusiness", body.getString("MainBusiness"));
        isp.put("phone", body.getString("Phone"));
        isp.put("province", body.getString("Province"));
        isp.put("city", body.getString("City"));
        isp.put("area", body.getString("Area"));
        isp.put("fullAddress", body.getString("Address"));
        isp.put("pic", body.getString("Picture"));
        isp.put("shopPics", body.getString("Picture"));
        isp.put("payType", channel);
        isp.put("status", 0);
        isp.put("serialNo", order.getString("serialNo"));
        if (own != null) {
            isps(c.state).remove(own);
        }
        isps(c.state).add(isp);
        return c.ok(order.getString("payload"));
    }

    /** The provider the user is bound to, with the fields the outlet page copies; no data when none. */
    private Object myBindIsp(ShopApi.Call c) {
        String bound = (String) c.user().data.get("team:isp");
        JSONObject isp = bound == null ? null : isp(c.state, bound);
        if (isp == null) {
            return c.ok(null);
        }
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"id", "userID", "provinceID", "cityID", "areaID", "payType", "status"}) {
            data.put(key, isp.getIntValue(key));
        }
        for (String key : new String[]{"name", "contact", "mainBusiness", "phone", "fullAddress", "pic"}) {
            data.put(key, isp.getString(key));
        }
        data.put("picture", isp.getString("pic"));
        data.put("showPics", isp.getString("shopPics"));
        return c.ok(data);
    }

    private Object bind(ShopApi.Call c) {
        ShopState.User user = c.user();
        String ispUserId = c.ex.param("IspUserID");
        JSONObject isp = ispUserId == null ? null : isp(c.state, ispUserId);
        if (isp == null) {
            return c.fail("服务商不存在");
        }
        if (isp == own(c.state, user)) {
            return c.fail("不能绑定自己");
        }
        if (user.data.putIfAbsent("team:isp", ispUserId) != null) {
            return c.fail("您已绑定服务商，请先解绑");
        }
        return done(c, "绑定成功");
    }

    private Object unbind(ShopApi.Call c) {
        String ispUserId = c.ex.param("IspUserID");
        if (ispUserId == null || !c.user().data.remove("team:isp", ispUserId)) {
            return c.fail("未绑定该服务商");
        }
        return done(c, "解绑成功");
    }
}
