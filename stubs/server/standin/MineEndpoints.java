package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The mine area's calls: the user's level and invite code; the balances (commission balance,
 * wallet, duodou, share gold, points, recharge-code balance) with their logs; withdrawals to the
 * Alipay account bound through the account calls; daily sign-in; recharge codes; share gold to
 * balance or to shares; and the commission orders of each platform (Taobao, JD, PDD, live,
 * Ele.me) with the estimates, settlements and charts computed from them. A user's account is
 * copied from "account" in stubs/data/mine.json the first time it is asked for (days ago become
 * dates), then changes with what the user does, so a withdrawal lowers the balance reported next.
 * Amounts are kept in fen.
 */
public final class MineEndpoints implements Endpoints {

    private static final DateTimeFormatter T = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String IMAGE = "https://img.shop.example/order/";
    private static final int PAGE = 10;

    @Override
    public void register(ShopApi api) {
        api.route("GET", "/api/Relation/GetUseLevel", this::level);
        api.route("GET", "/api/User/GetUserBalance", this::userBalance);
        api.route("GET", "/api/Duodou/GetDouduoInfo", this::douduoInfo);
        api.route("GET", "/api/User/GetBlanceChangeList", c -> c.page(log(c, "balanceLog", "tradeInfo", "changeBalance"),
                c.ex.intParam("page", 1), c.ex.intParam("size", 20)));
        api.route("GET", "/api/Duodou/GetBalanceLog", this::walletLog);
        api.route("GET", "/api/Duodou/GetDouduoIncomeLog", c -> c.page(log(c, "duodouLog", "remark", "amount"),
                c.ex.intParam("page", 1), c.ex.intParam("pagesize", 20)));
        api.route("GET", "/api/Duodou/GetShareMoneyLog", c -> c.page(log(c, "shareLog", null, "changeAmount"),
                c.ex.intParam("page", 1), c.ex.intParam("size", 20)));
        api.route("GET", "/api/Duodou/GetDuodouReleasePre", this::releasePre);
        api.route("GET", "/api/User/BalanceRequestMsg", this::balanceRequestMsg);
        api.route("POST", "/api/User/UserWithdraw", c -> withdraw(c, c.ex.json().getIntValue("AccountType") == 1 ? "wallet" : "balance",
                c.ex.json().getLongValue("requestMoney")));
        api.route("POST", "/api/Duodou/WithDrawMoney", c -> withdraw(c, "wallet", amount(c)));
        api.route("GET", "/api/User/GetUserWithdrawLists", this::withdrawals);
        api.route("GET", "/api/User/GetUserSignDays", this::signDays);
        api.route("GET", "/api/User/SetUserSignIn", this::signIn);
        api.route("GET", "/api/User/GetUserCodeList", this::usedCodes);
        api.route("POST", "/api/User/UseFreeBalanceCode", this::useCode);
        api.route("GET", "/api/User/GetCodeBalanceList", this::codeRewards);
        api.route("GET", "/api/User/GetCommissionBalanceList", this::commissionSettlements);
        api.route("GET", "/api/Duodou/GetStockConfig", c -> c.ok(seed().getIntValue("stockPrice")));
        api.route("POST", "/api/Duodou/DuodouTransToMoney", this::shareGoldToBalance);
        api.route("POST", "/api/Duodou/DuodouTransToStock", this::shareGoldToStock);
        String[][] platforms = {{"tb", "/api/TbOrderStatistical/", "TbEstimateInfo", "TbEtsOrderList", "TbOrderList", "GetUserSettelInfo", "TbModuleChart"},
                {"jd", "/api/JDOrderStatistical/", "JDEstimateInfo", "JdEtsOrderList", "JDOrderList", "GetJDUserSettelInfo", "JDModuleChart"},
                {"pdd", "/api/PddOrderStatistical/", "PDDCountStatistical", "PddEtsOrderList", "PDDOrderList", "GetPDDUserSettelInfo", "PDDGetCommissionSettlement"},
                {"live", "/api/LiveCapital/", "LiveEstimateInfo", "getLiveComDetails", null, null, null}};
        for (String[] p : platforms) {
            String platform = p[0];
            api.route("GET", p[1] + p[2], c -> estimates(c, platform));
            api.route("GET", p[1] + p[3], c -> periodOrders(c, platform));
            if (p[4] != null) {
                api.route("GET", p[1] + p[4], c -> orderList(c, platform));
                api.route("GET", p[1] + p[5], c -> settlements(c, platform));
                api.route("GET", p[1] + p[6], c -> chart(c, platform));
            }
        }
        api.route("GET", "/api/TbOrderStatistical/GetTbOrderInfo", this::tbOrder);
        api.route("GET", "/api/elmOrderStatistical/GetElemeOrderList", c -> orderList(c, "elm"));
        api.route("GET", "/api/elmOrderStatistical/GetAnticipatedIncomeDetails", c -> c.page(elmRows(c, o -> true),
                c.ex.intParam("pageIndex", 1), PAGE));
        api.route("GET", "/api/elmOrderStatistical/GetSettledIncomeDetails", c -> c.page(elmRows(c, MineEndpoints::settled),
                c.ex.intParam("pageIndex", 1), PAGE));
        api.route("GET", "/api/elmOrderStatistical/GetNotifyMessage", c -> {
            c.user();
            JSONObject answer = c.ok(null);
            answer.put("msg", seed().getString("elmNotice"));
            return answer;
        });
        api.route("GET", "/api/elmOrderStatistical/GetAnticipatedIncomeSummary", this::elmEstimate);
        api.route("GET", "/api/elmOrderStatistical/GetSettledIncomeSummary",
                c -> c.ok(yuan(sum(orders(account(c), "elm"), MineEndpoints::settled))));
    }

    private static JSONObject seed() {
        return ShopState.seed("mine.json");
    }

    /** The user's account, made from the seed the first time. */
    static JSONObject account(ShopApi.Call c) {
        ShopState.User user = c.user();
        synchronized (user) {
            JSONObject a = (JSONObject) user.data.get("mine");
            if (a == null) {
                a = JSON.parseObject(seed().getJSONObject("account").toJSONString());
                LocalDate today = LocalDate.now();
                for (String list : new String[]{"balanceLog", "withdrawals", "walletLog", "duodouLog", "shareLog", "codesUsed", "codeRewards", "orders"}) {
                    for (Object o : a.getJSONArray(list)) {
                        JSONObject item = (JSONObject) o;
                        item.put("at", today.minusDays(item.getIntValue("daysAgo")).atTime(10, 0).format(T));
                        if (item.containsKey("settleDaysAgo")) {
                            item.put("settledAt", today.minusDays(item.getIntValue("settleDaysAgo")).atTime(12, 0).format(T));
                        }
                        item.putIfAbsent("buyer", user.phone);
                    }
                }
                JSONArray signed = new JSONArray();
                for (Object daysAgo : a.getJSONArray("signedDaysAgo")) {
                    signed.add(today.minusDays((Integer) daysAgo).toString());
                }
                a.put("signed", signed);
                user.data.put("mine", a);
            }
            return a;
        }
    }

    static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    private static LocalDateTime time(JSONObject item, String key) {
        return LocalDateTime.parse(item.getString(key), T);
    }

    private static String seconds(JSONObject item, String key) {
        return String.valueOf(time(item, key).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    /** Adds an entry, stamped now, at the head of one of the account's lists. */
    private static JSONObject add(JSONObject a, String list, String remark, long change) {
        JSONObject entry = new JSONObject(true);
        entry.put("at", LocalDateTime.now().withNano(0).format(T));
        entry.put("remark", remark);
        entry.put("change", change);
        a.getJSONArray(list).add(0, entry);
        return entry;
    }

    private static long amount(ShopApi.Call c) {
        try {
            return (long) Double.parseDouble(c.ex.param("amount"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Object level(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONArray level = seed().getJSONObject("levels").getJSONArray(String.valueOf(user.levelId));
        JSONObject data = new JSONObject(true);
        data.put("levelid", level.getString(0));
        data.put("levelName", level.getString(1));
        data.put("userCode", user.inviteCode);
        return c.ok(data);
    }

    private Object userBalance(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject a = account(c);
        JSONObject data = new JSONObject(true);
        data.put("userPhone", user.phone);
        data.put("nickName", user.nickName);
        data.put("realName", user.realName);
        data.put("headUrl", user.headUrl);
        data.put("userAlipay", user.data.getOrDefault("userAliPay", ""));
        synchronized (a) {
            long income = 0;
            for (Object o : a.getJSONArray("balanceLog")) {
                income += Math.max(0, ((JSONObject) o).getLongValue("change"));
            }
            long withdrawn = 0;
            for (Object o : a.getJSONArray("withdrawals")) {
                withdrawn += ((JSONObject) o).getLongValue("change");
            }
            data.put("userBalance", yuan(a.getLongValue("balance")));
            data.put("freeBalance", yuan(a.getLongValue("freeBalance")));
            data.put("totalBalance", yuan(income));
            data.put("totalBalanceRequest", yuan(withdrawn));
            data.put("userScores", a.getIntValue("points"));
            data.put("signInStatus", a.getJSONArray("signed").contains(LocalDate.now().toString()) ? 1 : 0);
        }
        return c.ok(data);
    }

    private Object douduoInfo(ShopApi.Call c) {
        JSONObject a = account(c);
        JSONObject data = new JSONObject(true);
        synchronized (a) {
            data.put("balance", a.getLongValue("wallet"));
            data.put("amount", a.getLongValue("duodou"));
            data.put("shareMoney", a.getLongValue("shareMoney"));
        }
        return c.ok(data);
    }

    /** One of the account's logs as rows: when, what (under the given name), and the change. */
    private static List<JSONObject> log(ShopApi.Call c, String list, String remarkName, String changeName) {
        JSONObject a = account(c);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (a) {
            for (Object o : a.getJSONArray(list)) {
                JSONObject entry = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("createTime", entry.getString("at"));
                if (remarkName != null) {
                    row.put(remarkName, entry.getString("remark"));
                } else {
                    row.put("type", entry.getIntValue("type"));
                }
                row.put(changeName, entry.getLongValue("change"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The wallet's log: the rows sit in a "data" object of the answer's data. */
    private Object walletLog(ShopApi.Call c) {
        JSONObject page = c.page(log(c, "walletLog", "remark", "changeBalance"), c.ex.intParam("page", 1), c.ex.intParam("pagesize", 20));
        JSONObject data = new JSONObject();
        data.put("data", page.get("data"));
        page.put("data", data);
        return page;
    }

    private Object releasePre(ShopApi.Call c) {
        JSONObject a = account(c);
        long duodou = a.getLongValue("duodou");
        JSONObject data = new JSONObject(true);
        data.put("item1", duodou > 0);
        data.put("item2", String.format("%.2f", duodou * seed().getDoubleValue("releaseRate")));
        return c.ok(data);
    }

    private Object balanceRequestMsg(ShopApi.Call c) {
        JSONObject a = account(c);
        long balance = a.getLongValue("1".equals(c.ex.param("AccountType")) ? "wallet" : "balance");
        JSONObject data = new JSONObject(true);
        data.put("status", balance > 0 ? 0 : 1);
        data.put("userBalance", yuan(balance));
        data.put("showMsg", seed().getString("withdrawNotice"));
        return c.ok(data);
    }

    /** Takes an amount in fen out of the balance or the wallet to the user's Alipay account. */
    private Object withdraw(ShopApi.Call c, String from, long fen) {
        ShopState.User user = c.user();
        JSONObject a = account(c);
        String alipay = (String) user.data.get("userAliPay");
        if (alipay == null || alipay.isEmpty()) {
            return c.fail("请先绑定支付宝");
        }
        if (fen <= 0) {
            return c.fail("请输入正确的提现金额");
        }
        synchronized (a) {
            long left = a.getLongValue(from) - fen;
            if (left < 0) {
                return c.fail("余额不足，当前可提现" + yuan(a.getLongValue(from)) + "元");
            }
            a.put(from, left);
            add(a, from.equals("balance") ? "balanceLog" : "walletLog", "提现", -fen);
            add(a, "withdrawals", "提现到支付宝(" + alipay + ")", fen);
            JSONObject answer = c.ok(yuan(left));
            answer.put("msg", "提现申请已提交");
            return answer;
        }
    }

    private Object withdrawals(ShopApi.Call c) {
        JSONObject a = account(c);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (a) {
            for (Object o : a.getJSONArray("withdrawals")) {
                JSONObject w = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("createTime", seconds(w, "at"));
                row.put("requestMoney", yuan(w.getLongValue("change")));
                row.put("remark", w.getString("remark"));
                rows.add(row);
            }
        }
        return c.page(rows, c.ex.intParam("PageIndex", 1), c.ex.intParam("PageSize", 20));
    }

    private Object signDays(ShopApi.Call c) {
        JSONObject a = account(c);
        YearMonth month = YearMonth.parse(c.ex.param("SignYearMonth"));
        JSONArray days = new JSONArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            JSONObject day = new JSONObject(true);
            day.put("dayTime", month.atDay(d).format(DateTimeFormatter.ofPattern("MM.dd")));
            day.put("duoDouNum", seed().getJSONObject("signIn").getIntValue("duodou"));
            day.put("isSignIn", a.getJSONArray("signed").contains(month.atDay(d).toString()));
            days.add(day);
        }
        JSONObject data = new JSONObject(true);
        data.put("days", days);
        return c.ok(data);
    }

    /** Today's sign-in: points and duodou, once a day. */
    private Object signIn(ShopApi.Call c) {
        JSONObject a = account(c);
        JSONObject reward = seed().getJSONObject("signIn");
        synchronized (a) {
            String today = LocalDate.now().toString();
            if (a.getJSONArray("signed").contains(today)) {
                return c.fail("今日已签到，明天再来");
            }
            a.getJSONArray("signed").add(today);
            a.put("points", a.getIntValue("points") + reward.getIntValue("points"));
            a.put("duodou", a.getLongValue("duodou") + reward.getIntValue("duodou"));
            add(a, "duodouLog", "签到奖励", reward.getIntValue("duodou"));
        }
        JSONObject answer = c.ok(reward);
        answer.put("msg", "签到成功");
        return answer;
    }

    private Object usedCodes(ShopApi.Call c) {
        JSONObject a = account(c);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (a) {
            for (Object o : a.getJSONArray("codesUsed")) {
                JSONObject used = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("userPhone", used.getString("buyer"));
                row.put("freeBalance", yuan(used.getLongValue("freeBalance")));
                row.put("usedTime", seconds(used, "at"));
                rows.add(row);
            }
        }
        return c.ok(rows);
    }

    /** Redeems a recharge code: each code once, its yuan added to the recharge-code balance. */
    private Object useCode(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject a = account(c);
        String code = c.ex.json().getString("czmCode");
        synchronized (c.state.data) {
            JSONObject codes = (JSONObject) c.state.data.computeIfAbsent("mine:codes", k -> {
                JSONObject all = new JSONObject();
                for (Object o : seed().getJSONArray("codes")) {
                    all.put(((JSONObject) o).getString("code"), o);
                }
                return all;
            });
            JSONObject found = code == null ? null : codes.getJSONObject(code.trim().toUpperCase());
            if (found == null) {
                return c.fail("充值码不存在");
            }
            if (found.containsKey("usedBy")) {
                return c.fail("充值码已被使用");
            }
            found.put("usedBy", user.phone);
            synchronized (a) {
                long fen = found.getLongValue("freeBalance");
                a.put("freeBalance", a.getLongValue("freeBalance") + fen);
                JSONObject used = add(a, "codesUsed", code, 0);
                used.put("freeBalance", fen);
                used.put("buyer", user.phone);
            }
        }
        JSONObject answer = c.ok(null);
        answer.put("msg", "充值成功");
        return answer;
    }

    private Object codeRewards(ShopApi.Call c) {
        JSONObject a = account(c);
        List<JSONObject> rows = new ArrayList<>();
        long total = 0;
        for (Object o : a.getJSONArray("codeRewards")) {
            JSONObject reward = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("inpourId", reward.getString("inpourId"));
            row.put("balance", yuan(reward.getLongValue("balance")));
            row.put("createTime", seconds(reward, "at"));
            rows.add(row);
            total += reward.getLongValue("balance");
        }
        JSONObject data = new JSONObject(true);
        data.put("totalBalance", yuan(total));
        data.put("balancelist", c.page(rows, c.ex.intParam("PageIndex", 1), PAGE).get("data"));
        return c.ok(data);
    }

    /** A platform's settled commissions (Type 1 Taobao, 2 PDD, 3 JD): totals by scope and the rows. */
    private Object commissionSettlements(ShopApi.Call c) {
        String platform = new String[]{"tb", "tb", "pdd", "jd"}[Math.max(0, Math.min(3, c.ex.intParam("Type", 1)))];
        List<JSONObject> settled = filter(orders(account(c), platform), MineEndpoints::settled);
        settled.sort((x, y) -> y.getString("settledAt").compareTo(x.getString("settledAt")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : settled) {
            JSONObject row = new JSONObject(true);
            row.put("remark", o.getString("title"));
            row.put("balance", yuan(o.getLongValue("commission")));
            row.put("createTime", seconds(o, "settledAt"));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("selfBalance", yuan(sum(settled, o -> o.getIntValue("scope") == 1)));
        data.put("referralBalance", yuan(sum(settled, o -> o.getIntValue("scope") == 2)));
        data.put("teamBalance", yuan(sum(settled, o -> o.getIntValue("scope") == 3)));
        data.put("balancelist", c.page(rows, c.ex.intParam("PageIndex", 1), PAGE).get("data"));
        return c.ok(data);
    }

    /** Share gold (fen) to the balance. */
    private Object shareGoldToBalance(ShopApi.Call c) {
        JSONObject a = account(c);
        long fen = amount(c);
        synchronized (a) {
            if (fen <= 0 || fen > a.getLongValue("shareMoney")) {
                return c.fail(fen <= 0 ? "请输入兑换数量" : "共享金不足");
            }
            a.put("shareMoney", a.getLongValue("shareMoney") - fen);
            a.put("balance", a.getLongValue("balance") + fen);
            add(a, "shareLog", null, fen).put("type", 1);
            add(a, "balanceLog", "共享金兑换", fen);
        }
        JSONObject answer = c.ok(null);
        answer.put("msg", "兑换成功");
        return answer;
    }

    /** Share gold to shares, at the configured yuan a share. */
    private Object shareGoldToStock(ShopApi.Call c) {
        JSONObject a = account(c);
        long shares = amount(c);
        long cost = shares * seed().getIntValue("stockPrice") * 100;
        synchronized (a) {
            if (shares <= 0 || cost > a.getLongValue("shareMoney")) {
                return c.fail(shares <= 0 ? "请输入兑换数量" : "共享金不足");
            }
            a.put("shareMoney", a.getLongValue("shareMoney") - cost);
            a.put("shares", a.getLongValue("shares") + shares);
            add(a, "shareLog", null, cost).put("type", 1);
        }
        JSONObject answer = c.ok(null);
        answer.put("msg", "兑换成功");
        return answer;
    }

    // ---- commission orders

    private static boolean settled(JSONObject o) {
        return "settled".equals(o.getString("state"));
    }

    private static boolean invalid(JSONObject o) {
        return "invalid".equals(o.getString("state"));
    }

    private static List<JSONObject> orders(JSONObject a, String platform) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (a) {
            for (Object o : a.getJSONArray("orders")) {
                if (platform.equals(((JSONObject) o).getString("platform"))) {
                    out.add((JSONObject) o);
                }
            }
        }
        return out;
    }

    private static List<JSONObject> filter(List<JSONObject> orders, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static long sum(List<JSONObject> orders, Predicate<JSONObject> keep) {
        long fen = 0;
        for (JSONObject o : filter(orders, keep)) {
            fen += o.getLongValue("commission");
        }
        return fen;
    }

    /** Whether the order's time (created "at" or "settledAt") lies in [from, to). */
    private static Predicate<JSONObject> within(String key, LocalDateTime from, LocalDateTime to) {
        return o -> o.containsKey(key) && !time(o, key).isBefore(from) && time(o, key).isBefore(to);
    }

    /** The period of a ListType: 1 today, 2 yesterday, 3 this month, 4 last month. */
    private static LocalDateTime[] period(int listType) {
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        LocalDate[] range = listType == 1 ? new LocalDate[]{today, today.plusDays(1)}
                : listType == 2 ? new LocalDate[]{today.minusDays(1), today}
                : listType == 3 ? new LocalDate[]{month, month.plusMonths(1)}
                : new LocalDate[]{month.minusMonths(1), month};
        return new LocalDateTime[]{range[0].atStartOfDay(), range[1].atStartOfDay()};
    }

    /** Estimated (created, not invalid) or settled orders of a period. */
    private static List<JSONObject> inPeriod(List<JSONObject> orders, boolean settledOnes, int listType) {
        LocalDateTime[] p = period(listType);
        return filter(orders, settledOnes ? within("settledAt", p[0], p[1]).and(MineEndpoints::settled)
                : within("at", p[0], p[1]).and(o -> !invalid(o)));
    }

    private Object estimates(ShopApi.Call c, String platform) {
        List<JSONObject> orders = orders(account(c), platform);
        JSONObject data = new JSONObject(true);
        String[] days = {"todayEstimate", "yesterdayEstimate"};
        for (int i = 0; i < 2; i++) {
            List<JSONObject> day = inPeriod(orders, false, i + 1);
            JSONObject estimate = new JSONObject(true);
            estimate.put("estimate", yuan(sum(day, o -> true)));
            estimate.put("orderNum", String.valueOf(day.size()));
            data.put(days[i], estimate);
        }
        data.put("monthEstimate", yuan(sum(inPeriod(orders, false, 3), o -> true)));
        data.put("lastMonthEstimate", yuan(sum(inPeriod(orders, false, 4), o -> true)));
        data.put("monthSettlement", yuan(sum(inPeriod(orders, true, 3), o -> true)));
        data.put("lastMonthSettlement", yuan(sum(inPeriod(orders, true, 4), o -> true)));
        return c.ok(data);
    }

    /** The orders behind an estimate (OrderType 1) or a settlement (2) of a ListType period. */
    private Object periodOrders(ShopApi.Call c, String platform) {
        List<JSONObject> orders = inPeriod(orders(account(c), platform), "2".equals(c.ex.param("OrderType")),
                c.ex.intParam("ListType", 1));
        return c.page(rows(orders, platform), c.ex.intParam("Curpage", 1), PAGE);
    }

    /** Orders by scope (OrderType 1 own, 2 direct, 3 team, 0 all) and status (OrderStatus 1 paid, 2 settled, 3 invalid, 0 all). */
    private Object orderList(ShopApi.Call c, String platform) {
        int scope = c.ex.intParam("OrderType", 0);
        String state = new String[]{null, "paid", "settled", "invalid"}[Math.max(0, Math.min(3, c.ex.intParam("OrderStatus", 0)))];
        List<JSONObject> orders = filter(orders(account(c), platform),
                o -> (scope == 0 || o.getIntValue("scope") == scope) && (state == null || state.equals(o.getString("state"))));
        return c.page(rows(orders, platform), c.ex.intParam("CurPage", 1), PAGE);
    }

    private static List<JSONObject> rows(List<JSONObject> orders, String platform) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            rows.add(platform.equals("live") ? liveRow(o) : row(o, platform.equals("elm") ? "tb" : platform));
        }
        return rows;
    }

    private static String statusName(JSONObject o) {
        return settled(o) ? "已结算" : invalid(o) ? "已失效" : "已付款";
    }

    /** An order as the Taobao, JD and PDD lists read it (field names start with tb, jd or pdd). */
    private static JSONObject row(JSONObject o, String k) {
        String cap = Character.toUpperCase(k.charAt(0)) + k.substring(1);
        long pay = o.getLongValue("pay");
        long commission = o.getLongValue("commission");
        JSONObject r = new JSONObject(true);
        r.put(k + "TradeParentID", o.getString("id"));
        r.put(k + "TradeID", o.getString("id"));
        r.put(k + "OrderSn", o.getString("id"));
        r.put(k + "GoodsID", Long.parseLong(o.getString("id")));
        r.put(k + "GoodsTitle", o.getString("title"));
        r.put(k + "SellShopTitle", o.getString("shop"));
        r.put(k + "GoodsImage", IMAGE + o.getString("id") + ".jpg");
        r.put(k + "GoodsNum", o.getIntValue("num"));
        r.put(k + "PayPrice", pay);
        r.put("s" + cap + "PayPrice", yuan(pay));
        r.put(k + "TkStatus", settled(o) ? 1 : invalid(o) ? 3 : 2);
        r.put(k + "CreateTime", o.getString("at"));
        r.put("statusName", statusName(o));
        r.put("preUserCommission", commission);
        r.put("sPreUserCommission", yuan(commission));
        r.put("userCommission", settled(o) ? commission : 0);
        r.put("sUserCommission", yuan(settled(o) ? commission : 0));
        r.put("srcUserPhone", o.getString("buyer"));
        r.put("sSrcUserPhone", o.getString("buyer"));
        r.put("createTimeSpan", seconds(o, "at"));
        return r;
    }

    private static JSONObject liveRow(JSONObject o) {
        long commission = o.getLongValue("commission");
        JSONObject r = new JSONObject(true);
        r.put("p_order_no", o.getString("id"));
        r.put("s_order_no", o.getString("id"));
        r.put("product_s_title", o.getString("title"));
        r.put("product_s_pic", IMAGE + o.getString("id") + ".jpg");
        r.put("m_name", o.getString("shop"));
        r.put("num", o.getIntValue("num"));
        r.put("pay_money", o.getLongValue("pay") / 100.0);
        r.put("create_time", o.getString("at"));
        r.put("status", settled(o) ? 2 : invalid(o) ? -1 : 0);
        r.put("live_status_name", statusName(o));
        r.put("commission_type", o.getIntValue("scope") == 1 ? 1 : 2);
        r.put("s_user_phone", o.getString("buyer"));
        r.put("show_d_pre_fee", yuan(commission));
        r.put("show_d_fee", yuan(settled(o) ? commission : 0));
        r.put("settle_time", o.getString("settledAt"));
        return r;
    }

    private Object tbOrder(ShopApi.Call c) {
        for (JSONObject o : orders(account(c), "tb")) {
            if (o.getString("id").equals(c.ex.param("orderid"))) {
                JSONObject r = row(o, "tb");
                r.put("tbAlipayTotalPrice", o.getLongValue("pay"));
                r.put("tbEarningTime", settled(o) ? o.getString("settledAt") : "1970-01-01T00:00:00");
                JSONObject answer = c.ok(r);
                answer.put("msg", statusName(o));
                return answer;
            }
        }
        return c.fail("未查到该订单");
    }

    /** Settled commission of this and last month by scope: own, direct (senior), team. */
    private Object settlements(ShopApi.Call c, String platform) {
        List<JSONObject> orders = orders(account(c), platform);
        JSONObject data = new JSONObject(true);
        String[] months = {"thisMonth", "lastMonth"};
        String[] scopes = {"Own", "Senior", "Team"};
        for (int m = 0; m < 2; m++) {
            List<JSONObject> settled = inPeriod(orders, true, m + 3);
            for (int s = 0; s < 3; s++) {
                int scope = s + 1;
                data.put(months[m] + scopes[s] + "Settle", yuan(sum(settled, o -> o.getIntValue("scope") == scope)));
            }
        }
        return c.ok(data);
    }

    /** Commission of the orders made in [starttime, endtime), by scope, with each one's share. */
    private Object chart(ShopApi.Call c, String platform) {
        Function<String, LocalDateTime> parse = s -> s.length() > 10 ? LocalDateTime.parse(s.replace(' ', 'T'))
                : LocalDate.parse(s).atStartOfDay();
        List<JSONObject> orders = filter(orders(account(c), platform), within("at", parse.apply(c.ex.param("starttime")),
                parse.apply(c.ex.param("endtime"))).and(o -> !invalid(o)));
        long total = sum(orders, o -> true);
        JSONObject data = new JSONObject(true);
        String[] names = {"ownCommission", "referralCommission", "teamCommission"};
        for (int s = 0; s < 3; s++) {
            int scope = s + 1;
            long fen = sum(orders, o -> o.getIntValue("scope") == scope);
            data.put(names[s], yuan(fen));
            data.put(names[s] + "Rate", total == 0 ? "0" : String.format("%.1f", fen * 100.0 / total));
        }
        return c.ok(data);
    }

    /** Ele.me orders with their income: status 0 paid, 1 settled, 2 cancelled. */
    private static List<JSONObject> elmRows(ShopApi.Call c, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : filter(orders(account(c), "elm"), keep)) {
            JSONObject r = new JSONObject(true);
            r.put("orderIDString", o.getString("id"));
            r.put("date", o.getString("at").replace('T', ' '));
            r.put("userPhone", o.getString("buyer"));
            r.put("amount", yuan(o.getLongValue("pay")));
            r.put("incomeAmount", yuan(o.getLongValue("commission")));
            r.put("status", settled(o) ? 1 : invalid(o) ? 2 : 0);
            rows.add(r);
        }
        return rows;
    }

    private Object elmEstimate(ShopApi.Call c) {
        List<JSONObject> orders = filter(orders(account(c), "elm"), o -> !invalid(o));
        JSONObject data = new JSONObject(true);
        data.put("anticipatedIncome", sum(inPeriod(orders, false, 3), o -> true) / 100.0);
        data.put("lastmonthIncome", sum(inPeriod(orders, false, 4), o -> true) / 100.0);
        data.put("totalIncome", sum(orders, o -> true) / 100.0);
        return c.ok(data);
    }
}
