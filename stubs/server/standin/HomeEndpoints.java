package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * The home area's calls: the icons, banners and pop-up of the home page, the goods catalogue of
 * stubs/data/home.json (Taobao, Tmall, JD and PDD goods) in the lists the home screens show — by
 * category, sort and page, 9.9, flash-sale time slots, daily picks, offers —, featured shops,
 * nearby shops, and paying a shop (a featured shop's page reads its goods' link, details and share
 * page from {@link SearchEndpoints}). Icon and banner slots that home.json leaves out are empty.
 */
public final class HomeEndpoints implements Endpoints {

    /** The flash sale's daily start times (the app's pager knows the same thirteen). */
    static final String[] FLASH_SLOTS = {"00:00", "08:00", "10:00", "11:00", "12:00", "13:00", "14:00",
            "15:00", "17:00", "19:00", "21:00", "22:00", "23:00"};
    /** Orders of shop payments by serial number (status 0 unpaid, 1 paid). */
    public static final String PAY_ORDERS = "payOrders";

    private static List<JSONObject> goods;
    private final AtomicInteger serials = new AtomicInteger();

    @Override
    public void register(ShopApi api) {
        api.route("GET", "/api/Icon/GetIconList", c -> c.ok(slot("icons", c.ex.param("IconIndex"))));
        api.route("GET", "/api/Banner/GetBannerList", c -> c.ok(slot("banners", c.ex.param("BannerIndex"))));
        api.route("GET", "/api/Other/GetPopupDetail", this::popup);
        api.route("GET", "/api/Relation/GetIsSetTbRelation", this::tbRelation);
        api.route("GET", "/api/ShopNew/ChoiceList", c -> page(c, all(g -> true), "pageIndex", 10));
        api.route("GET", "/api/ShopNew/DailyPushNew", c -> page(c, sorted(all(HomeEndpoints::taobao), "new", false), "pageindex", 6));
        api.route("GET", "/api/ShopNew/GetAllDaySales", c -> page(c, sorted(all(g -> true), "volume", false), "PageIndex", 6));
        api.route("GET", "/api/ShopNew/TodaySpecialOfferNew", c -> page(c, sorted(all(g -> true), "coupon", false), "pageindex", 6));
        api.route("GET", "/api/ShopNew/TaboDetailsNineNew", c -> page(c, nine(g -> true), "pageindex", 6));
        api.route("GET", "/api/ShopNew/TBIndexNineNew", c -> c.ok(rows(nine(HomeEndpoints::taobao))));
        api.route("GET", "/api/ShopNew/TaboDetailsNew", this::taobaoCategory);
        api.route("GET", "/api/ShopNew/SpecialOfferCategory", c -> c.ok(seed().getJSONArray("offerCategories")));
        api.route("GET", "/api/ShopNew/SpecialOfferNew", this::specialOffer);
        api.route("GET", "/api/ShopNew/JDListNew", this::jdList);
        api.route("GET", "/api/ShopNew/PddGetLeimu", c -> c.ok(seed().getJSONArray("pddCategories")));
        api.route("GET", "/api/ShopNew/Category", this::pddList);
        api.route("GET", "/api/ShopNew/GetShopRpbsTag", c -> c.ok(flashSlots(LocalTime.now(ZoneId.of("Asia/Shanghai")))));
        api.route("GET", "/api/ShopNew/ShopRpbsNew", c -> c.ok(rows(all(g -> g.getString("flash").equals(c.ex.param("time"))))));
        api.route("GET", "/api/ShopNew/GetFineStores", c -> c.ok(seed().getJSONArray("fineStores")));
        api.route("GET", "/api/ShopNew/GetFineStoresIndex", this::fineStoresIndex);
        api.route("GET", "/api/UserIsp/GetIspCg", c -> c.ok(seed().getJSONArray("ispCategories")));
        api.route("GET", "/api/UserIsp/GetIspList", this::ispList);
        api.route("POST", "/api/Duodou/IspCreatePay", this::ispCreatePay);
        api.route("POST", "/api/UpgradeCode/QueryCodePay", this::queryPay);
    }

    private static JSONObject seed() {
        return ShopState.seed("home.json");
    }

    /**
     * The catalogue, in its order: each goods as the lists answer it (itemid, title, url, price,
     * shop_price, coupon, commission, volume, from, user_type 0 Taobao / 1 Tmall / 2 PDD / 3 JD,
     * isVideo, duodou_num) plus its category (a Taobao category id, a JD category name or a PDD
     * opt_id) and flash-sale slot. Prices are yuan; shop_price is the price less the coupon.
     */
    public static synchronized List<JSONObject> goods() {
        if (goods == null) {
            JSONObject seed = seed();
            JSONArray fields = seed.getJSONArray("goodsFields");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : seed.getJSONArray("goods")) {
                JSONArray row = (JSONArray) o;
                JSONObject raw = new JSONObject();
                for (int i = 0; i < fields.size(); i++) {
                    raw.put(fields.getString(i), row.get(i));
                }
                BigDecimal price = raw.getBigDecimal("price");
                BigDecimal coupon = raw.getBigDecimal("coupon");
                BigDecimal shopPrice = price.subtract(coupon);
                JSONObject g = new JSONObject(true);
                g.put("itemid", raw.getString("itemid"));
                g.put("title", raw.getString("title"));
                g.put("url", "https://img.shop.example/goods/" + raw.getString("itemid") + ".png");
                g.put("price", plain(price));
                g.put("shop_price", plain(shopPrice));
                g.put("coupon", plain(coupon));
                g.put("commission", plain(raw.getBigDecimal("commission")));
                g.put("volume", raw.getString("volume"));
                g.put("from", "0");
                g.put("user_type", raw.getIntValue("user_type"));
                g.put("isVideo", raw.getIntValue("video") == 1);
                g.put("duodou_num", String.valueOf(shopPrice.multiply(BigDecimal.TEN).intValue()));
                g.put("category", raw.getString("category"));
                g.put("flash", raw.getString("flash"));
                list.add(g);
            }
            goods = list;
        }
        return goods;
    }

    private static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    private static boolean taobao(JSONObject g) {
        return g.getIntValue("user_type") <= 1;
    }

    private static List<JSONObject> all(Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : goods()) {
            if (filter.test(g)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Goods at 9.9 yuan or less after the coupon, cheapest first. */
    private static List<JSONObject> nine(Predicate<JSONObject> filter) {
        return sorted(all(filter.and(g -> g.getDoubleValue("shop_price") <= 9.9)), "shop_price", true);
    }

    /** Sorts by a field (shop_price, commission, coupon, volume) or by "new", newest first when descending. */
    private static List<JSONObject> sorted(List<JSONObject> list, String key, boolean ascending) {
        List<JSONObject> all = goods();
        Comparator<JSONObject> by = key.equals("new")
                ? Comparator.comparingInt(all::indexOf)
                : Comparator.comparingDouble(g -> g.getDoubleValue(key));
        list.sort(ascending ? by : by.reversed());
        return list;
    }

    /** The goods as the app reads them, without the stand-in's own fields. */
    private static List<JSONObject> rows(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list) {
            JSONObject row = new JSONObject(true);
            row.putAll(g);
            row.remove("category");
            row.remove("flash");
            out.add(row);
        }
        return out;
    }

    private static JSONObject page(ShopApi.Call c, List<JSONObject> list, String pageParam, int pageSize) {
        return c.page(rows(list), c.ex.intParam(pageParam, 1), pageSize);
    }

    private static JSONArray slot(String kind, String index) {
        JSONArray items = seed().getJSONObject(kind).getJSONArray(String.valueOf(index));
        return items == null ? new JSONArray() : items;
    }

    /** The next pop-up after the one the app saw last (SortNum); popupType 0 when none is left. */
    private Object popup(ShopApi.Call c) {
        int seen = c.ex.intParam("SortNum", 0);
        for (Object o : seed().getJSONArray("popups")) {
            JSONObject popup = (JSONObject) o;
            if (popup.getIntValue("sortNum") > seen) {
                return c.ok(popup);
            }
        }
        JSONObject none = new JSONObject(true);
        none.put("popupType", 0);
        none.put("sortNum", seen);
        return c.ok(none);
    }

    /** Code 1 (data true) once the user has a Taobao relation id, else 1001 with the authorization page. */
    private Object tbRelation(ShopApi.Call c) {
        ShopState.User user = c.user();
        if (!String.valueOf(user.data.getOrDefault("tbRelationID", "")).isEmpty()) {
            return c.ok(true);
        }
        JSONObject o = c.fail(1001, "please authorize Taobao");
        o.put("data", "https://h5.shop.example/tb/authorize.html?user=" + user.id);
        return o;
    }

    /** A Taobao category's goods: tk_total_sales_des / total_sales_des by sales, tk_total_commi_*, price_*. */
    private Object taobaoCategory(ShopApi.Call c) {
        String category = c.ex.param("category");
        String sort = String.valueOf(c.ex.param("sort"));
        List<JSONObject> list = all(g -> taobao(g) && g.getString("category").equals(category));
        if (sort.startsWith("tk_total_commi")) {
            sorted(list, "commission", sort.endsWith("_asc"));
        } else if (sort.startsWith("price")) {
            sorted(list, "shop_price", sort.endsWith("_asc"));
        } else if (sort.endsWith("sales_des")) {
            sorted(list, "volume", false);
        }
        return page(c, list, "pageindex", c.ex.intParam("pagesize", 20));
    }

    /** Taobao goods with a coupon, of a category (tbcgid, 0 all); sort 0 newest, 1/2 commission, 3/4 price, 5 sales. */
    private Object specialOffer(ShopApi.Call c) {
        String category = c.ex.param("tbcgid");
        boolean any = category == null || category.isEmpty() || category.equals("0");
        List<JSONObject> list = all(g -> taobao(g) && g.getDoubleValue("coupon") > 0
                && (any || g.getString("category").equals(category)));
        sortByCode(list, c.ex.param("sort"), "0", "1", "2", "3", "4", "5");
        return page(c, list, "pageindex", c.ex.intParam("pagesize", 20));
    }

    /** Sorts by the code that stands for newest, commission up/down, price up/down, sales; others keep the order. */
    private static void sortByCode(List<JSONObject> list, String code, String newest, String commissionUp,
                                   String commissionDown, String priceUp, String priceDown, String sales) {
        String s = String.valueOf(code);
        if (s.equals(newest)) {
            sorted(list, "new", false);
        } else if (s.equals(commissionUp) || s.equals(commissionDown)) {
            sorted(list, "commission", s.equals(commissionUp));
        } else if (s.equals(priceUp) || s.equals(priceDown)) {
            sorted(list, "shop_price", s.equals(priceUp));
        } else if (s.equals(sales)) {
            sorted(list, "volume", false);
        }
    }

    /** JD goods of a category name (精选 or none: all) and keyword (so); rank 1 price, 3 sales, 4 commission, by sortby asc/desc. */
    private Object jdList(ShopApi.Call c) {
        String cname = c.ex.param("cname");
        boolean any = cname == null || cname.isEmpty() || cname.equals("精选");
        List<JSONObject> list = all(g -> g.getIntValue("user_type") == 3 && (any || g.getString("category").equals(cname))
                && SearchEndpoints.matches(g, c.ex.param("so")));
        String rank = String.valueOf(c.ex.param("rank"));
        boolean ascending = !"desc".equals(c.ex.param("sortby"));
        if (rank.equals("1")) {
            sorted(list, "shop_price", ascending);
        } else if (rank.equals("3")) {
            sorted(list, "volume", false);
        } else if (rank.equals("4")) {
            sorted(list, "commission", ascending);
        }
        return page(c, list, "pageindex", 10);
    }

    /**
     * PDD goods of a category (opt_id, 0 all) and keyword; sort_type 11 newest, 13/14 commission, 3/4 price, 5 sales.
     * This list's price is in fen (the app's PDD list reads it so); its other prices are yuan.
     */
    private Object pddList(ShopApi.Call c) {
        String opt = c.ex.param("opt_id");
        boolean any = opt == null || opt.isEmpty() || opt.equals("0");
        List<JSONObject> list = all(g -> g.getIntValue("user_type") == 2 && (any || g.getString("category").equals(opt))
                && SearchEndpoints.matches(g, c.ex.param("keyword")));
        sortByCode(list, c.ex.param("sort_type"), "11", "13", "14", "3", "4", "5");
        List<JSONObject> rows = rows(list);
        for (JSONObject row : rows) {
            row.put("price", fen(row.getString("price")));
        }
        return c.page(rows, c.ex.intParam("PageIndex", 1), 10);
    }

    /** A yuan amount ("29.9") in fen (2990). */
    static long fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    /** Today's slots at the given time: 1 started, 2 on now (the last one started), 3 coming. */
    static JSONObject flashSlots(LocalTime now) {
        int current = 0;
        for (int i = 0; i < FLASH_SLOTS.length; i++) {
            if (!LocalTime.parse(FLASH_SLOTS[i]).isAfter(now)) {
                current = i;
            }
        }
        JSONArray cut = new JSONArray();
        for (int i = 0; i < FLASH_SLOTS.length; i++) {
            JSONObject slot = new JSONObject(true);
            slot.put("time", FLASH_SLOTS[i]);
            slot.put("type", i < current ? 1 : i == current ? 2 : 3);
            cut.add(slot);
        }
        JSONObject data = new JSONObject(true);
        data.put("position", current);
        data.put("cut", cut);
        return data;
    }

    /** The home page's featured shops: those of the first two groups that have an offer. */
    private Object fineStoresIndex(ShopApi.Call c) {
        JSONArray out = new JSONArray();
        JSONArray groups = seed().getJSONArray("fineStores");
        for (int i = 0; i < 2; i++) {
            for (Object o : groups.getJSONObject(i).getJSONArray("iconList")) {
                if (!((JSONObject) o).getString("discountInfo").isEmpty()) {
                    out.add(o);
                }
            }
        }
        return c.ok(out);
    }

    /**
     * The shops of a province, city and area (an empty one is no filter), nearest first from the
     * latitude N and longitude E when given, with their distance in metres; Page and PageSize page them.
     */
    private Object ispList(ShopApi.Call c) {
        String n = c.ex.param("N");
        String e = c.ex.param("E");
        List<JSONObject> shops = new ArrayList<>();
        for (Object o : seed().getJSONArray("isps")) {
            JSONObject isp = (JSONObject) o;
            if (matches(isp, "province", c.ex.param("Province")) && matches(isp, "city", c.ex.param("City"))
                    && matches(isp, "area", c.ex.param("Area"))) {
                JSONObject shop = new JSONObject(true);
                shop.putAll(isp);
                shop.put("distance", n == null || e == null ? 0
                        : metres(Double.parseDouble(n), Double.parseDouble(e), isp.getDoubleValue("lat"), isp.getDoubleValue("lng")));
                shop.put("status", 1);
                shops.add(shop);
            }
        }
        shops.sort(Comparator.comparingDouble(s -> s.getDoubleValue("distance")));
        return c.page(shops, c.ex.intParam("Page", 1), c.ex.intParam("PageSize", 10));
    }

    private static boolean matches(JSONObject isp, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(isp.getString(key));
    }

    /** Great-circle distance between two points, in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> orders(ShopState state) {
        return (Map<String, JSONObject>) state.data.computeIfAbsent(PAY_ORDERS, k -> new ConcurrentHashMap<String, JSONObject>());
    }

    /**
     * A payment to a shop (ispUid, the shop's user id) of money fen by payChannle 0 Alipay, 1
     * WeChat or 2 balance: an unpaid order whose serial number comes back with what the channel's
     * SDK needs; the balance (the wallet among the user's balances that the mine area keeps, in
     * fen) pays at once when it is enough.
     */
    private Object ispCreatePay(ShopApi.Call c) {
        ShopState.User user = c.user();
        int channel = c.ex.intParam("payChannle", -1);
        int money = c.ex.intParam("money", 0);
        String ispUid = c.ex.param("ispUid");
        JSONObject shop = null;
        for (Object o : seed().getJSONArray("isps")) {
            if (((JSONObject) o).getString("userID").equals(ispUid)) {
                shop = (JSONObject) o;
            }
        }
        if (shop == null) {
            return c.fail("shop not found");
        }
        if (money <= 0) {
            return c.fail("amount must be above zero");
        }
        if (channel < 0 || channel > 2) {
            return c.fail("choose a way to pay");
        }
        String serialNo = "ISP" + System.currentTimeMillis() + serials.incrementAndGet();
        JSONObject order = new JSONObject(true);
        order.put("serialNo", serialNo);
        order.put("userId", user.id);
        order.put("ispUid", ispUid);
        order.put("money", money);
        order.put("payChannle", channel);
        order.put("status", 0);
        String amount = plain(BigDecimal.valueOf(money, 2));
        String payload;
        if (channel == 0) {
            payload = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + serialNo
                    + "&total_amount=" + amount + "&subject=" + shop.getString("name");
        } else if (channel == 1) {
            payload = ShopApi.wechatPayRequest("wx" + serialNo).toJSONString();
        } else {
            JSONObject account = (JSONObject) user.data.get("mine");
            long wallet = account == null ? 0 : account.getLongValue("wallet");
            if (wallet < money) {
                return c.fail("balance too low");
            }
            account.put("wallet", wallet - money);
            order.put("status", 1);
            payload = "";
        }
        orders(c.state).put(serialNo, order);
        JSONObject data = new JSONObject(true);
        data.put("serialNo", serialNo);
        data.put("data", payload);
        return c.ok(data);
    }

    /** The state of an order by its serial number. */
    private Object queryPay(ShopApi.Call c) {
        c.user();
        JSONObject order = orders(c.state).get(c.ex.param("serialNo"));
        return order == null ? c.fail("order not found") : c.ok(order);
    }
}
