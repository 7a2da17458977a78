package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The search and goods-details calls: hot words and counted searches, the Taobao keyword search over
 * the home catalogue ({@link HomeEndpoints#goods()}), the Taobao / JD / PDD goods' details with the
 * links and Taobao passwords that carry the user's relation ids, recognising such a password or link
 * in a copied text (IsValidInfo, AnalysisKl) and converting it into the user's own (GetCopyTkl),
 * favourites, the anchor's live-room selection, buying goods with the free balance that the mine
 * area's wallet keeps ({@link MineEndpoints#account}), and free orders (chances, claims, handed-in
 * order numbers). Per user it keeps {@link #FAVOURITES}, {@link #LIVE_SELECTION} and {@link #FREE_CLAIMS};
 * the searches' counts and the free goods claimed are shared.
 */
public final class SearchEndpoints implements Endpoints {

    /** Per user: favourite item ids by tp (1 Taobao, 2 PDD, 3 JD), newest last. */
    public static final String FAVOURITES = "search.favourites";
    /** Per user (an anchor): the live room's item ids by source (1 Taobao, 2 JD, 3 PDD). */
    public static final String LIVE_SELECTION = "search.liveSelection";
    /** Per user: the free goods claimed, each {zeroId, itemId, orderId (null until handed in)}. */
    public static final String FREE_CLAIMS = "search.freeClaims";
    private static final String COUNTS = "search.counts";

    private static final Pattern TKL = Pattern.compile("[￥$€]([0-9A-Za-z]{2,16})[￥$€]");
    private static final Pattern LINK = Pattern.compile(
            "(?i)(?:[?&'](?:item)?id=|[?&']sku=|[?&']goods_id=|item\\.jd\\.example/)(\\d+)");

    @Override
    public void register(ShopApi api) {
        api.route("GET", "/api/ShopUser/GetShopPopulars", this::hotWords);
        api.route("GET", "/api/ShopUser/NewShophHstory", this::countSearch);
        api.route("GET", "/api/ShopNew/TaboDetailsSearch", this::taobaoSearch);
        api.route("GET", "/api/ShopNew/IsValidInfo", c -> c.ok(itemIdIn(c.ex.param("kl")) != null));
        api.route("GET", "/api/ShopNew/AnalysisKl", this::analyse);
        api.route("GET", "/api/ShopNew/GetCopyTkl", this::convert);
        api.route("GET", "/api/ShopNew/TaoBaoDetailsHead", this::taobaoHead);
        api.route("GET", "/api/ShopNew/TaoBaoDetailsMiddle", this::taobaoShare);
        api.route("GET", "/api/ShopNew/TaoBaoDetailsMiddleShare", this::taobaoShare);
        api.route("GET", "/api/ShopNew/TaoBaoDetailsFoot", this::taobaoFoot);
        api.route("GET", "/api/ShopNew/JDDetails", this::jdDetails);
        api.route("GET", "/api/ShopNew/GetSingleproduct", this::pddDetails);
        api.route("GET", "/api/Relation/PddBind", this::pddBind);
        api.route("GET", "/api/ShopUser/IsCollection", c -> c.ok(favourites(c.user(), c.ex.param("tp")).contains(c.ex.param("itemid"))));
        api.route("GET", "/api/ShopUser/CollectionConfirm", this::favourite);
        api.route("GET", "/api/ShopUser/CollectionList", this::favouriteList);
        api.route("POST", "/api/LiveChat/AddOrDelShopCollectionApp", this::liveSelect);
        api.route("POST", "/api/User/ReduceFreeBalance", this::payByFreeBalance);
        api.route("GET", "/api/Order/GetFreeproductInfoListNew", this::freeProducts);
        api.route("GET", "/api/Order/CreateTaoLiJin", this::claim);
        api.route("POST", "/api/Order/FreeOrderRequest", this::handInOrder);
        api.route("GET", "/api/Order/GetMoreFreeChanceNew", this::chances);
    }

    private static JSONObject seed() {
        return ShopState.seed("search.json");
    }

    private static List<JSONObject> catalogue() {
        return HomeEndpoints.goods();
    }

    private static JSONObject goods(String itemId) {
        for (JSONObject g : catalogue()) {
            if (g.getString("itemid").equals(itemId)) {
                return g;
            }
        }
        return null;
    }

    /** True when every word of the keyword is in the goods' title; a missing keyword matches all. */
    public static boolean matches(JSONObject goods, String keyword) {
        if (keyword == null) {
            return true;
        }
        String title = goods.getString("title").toLowerCase(Locale.ROOT);
        for (String word : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!title.contains(word)) {
                return false;
            }
        }
        return true;
    }

    // ---- search ----

    private static Map<String, Integer> counts(ShopState state) {
        @SuppressWarnings("unchecked")
        Map<String, Integer> counts = (Map<String, Integer>) state.data.computeIfAbsent(COUNTS, k -> new ConcurrentHashMap<String, Integer>());
        return counts;
    }

    /** The seed's hot words and every searched word, the most searched first (at most ten). */
    private Object hotWords(ShopApi.Call c) {
        Map<String, Integer> counts = counts(c.state);
        List<String> words = new ArrayList<>(seed().getJSONArray("hotWords").toJavaList(String.class));
        for (String w : counts.keySet()) {
            if (!words.contains(w)) {
                words.add(w);
            }
        }
        words.sort(Comparator.comparingInt((String w) -> counts.getOrDefault(w, 0)).reversed());
        JSONArray data = new JSONArray();
        for (String w : words.subList(0, Math.min(10, words.size()))) {
            data.add(new JSONObject(Collections.singletonMap("keyword", w)));
        }
        return c.ok(data);
    }

    /** A search the app is about to show (Tp, KeyWord): counted for the hot words. */
    private Object countSearch(ShopApi.Call c) {
        String word = c.ex.param("KeyWord");
        if (word == null || word.trim().isEmpty()) {
            return c.fail("keyword missing");
        }
        counts(c.state).merge(word.trim(), 1, Integer::sum);
        return c.ok(null);
    }

    /** Taobao and Tmall goods whose titles hold the keyword; sort by sales, commission or price. */
    private Object taobaoSearch(ShopApi.Call c) {
        String keyword = c.ex.param("keyword");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : catalogue()) {
            if (g.getIntValue("user_type") <= 1 && matches(g, keyword)) {
                list.add(g);
            }
        }
        String sort = String.valueOf(c.ex.param("sort"));
        String key = sort.startsWith("tk_total_commi") ? "commission" : sort.startsWith("price") ? "shop_price" : "volume";
        Comparator<JSONObject> by = Comparator.comparingDouble(g -> g.getDoubleValue(key));
        list.sort(sort.endsWith("_asc") ? by : by.reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : list) {
            JSONObject row = new JSONObject(true);
            row.putAll(g);
            row.remove("category");
            row.remove("flash");
            rows.add(row);
        }
        return c.page(rows, c.ex.intParam("pageindex", 1), c.ex.intParam("pagesize", 20));
    }

    // ---- passwords and links ----

    /** The Taobao password of an item: its id in base 36 between yuan signs. */
    static String tkl(String itemId) {
        return "￥" + Long.toString(Long.parseLong(itemId), 36).toUpperCase(Locale.ROOT) + "￥";
    }

    /** The item id that a Taobao password or a goods link in the text names, else null. */
    static String itemIdIn(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = TKL.matcher(text);
        if (m.find()) {
            return String.valueOf(Long.parseLong(m.group(1), 36));
        }
        m = LINK.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /**
     * The goods of a copied text or a Taobao page's link: msg the words the app shows, data its item
     * id and platform (1 Taobao, 2 PDD, 3 JD); code -1 when it names none.
     */
    private Object analyse(ShopApi.Call c) {
        String itemId = itemIdIn(c.ex.param("kl"));
        JSONObject g = itemId == null ? null : goods(itemId);
        if (g == null) {
            return c.fail(-1, "未识别到商品");
        }
        JSONObject data = new JSONObject(true);
        data.put("itemid", itemId);
        int type = g.getIntValue("user_type");
        data.put("user_type", type <= 1 ? 1 : type);
        JSONObject o = c.ok(data);
        o.put("msg", g.getString("title") + "\n券后价 ¥" + g.getString("shop_price"));
        return o;
    }

    /** A copied share text made the user's own: the goods' promotion text with the user's password or link. */
    private Object convert(ShopApi.Call c) {
        ShopState.User user = c.user();
        String itemId = itemIdIn(c.ex.param("content"));
        JSONObject g = itemId == null ? null : goods(itemId);
        JSONObject data = new JSONObject(true);
        JSONArray goodLists = new JSONArray();
        String content = "";
        if (g != null) {
            int type = g.getIntValue("user_type");
            String link = type <= 1 ? "复制这条信息" + tkl(itemId) + "打开手机淘宝即可查看"
                    : type == 2 ? "https://mobile.yangkeduo.example/" + pddCoupon(itemId, relation(user, "pddRelationID", "pdd"))
                    : jdCoupon(itemId, relation(user, "jdRelationID", "jd"));
            content = g.getString("title") + "\n◆原价:" + g.getString("price") + "元\n◆券后:" + g.getString("shop_price")
                    + "元\n◆节省:" + g.getString("coupon") + "元\n" + link;
            JSONObject row = new JSONObject(true);
            row.put("shopTittle", g.getString("title"));
            row.put("shopPic", g.getString("url"));
            row.put("coupon", g.getString("coupon"));
            row.put("couponPrice", g.getString("shop_price"));
            row.put("commison", g.getString("commission"));
            goodLists.add(row);
        }
        data.put("content", content);
        data.put("goodLists", goodLists);
        return c.ok(data);
    }

    private static String relation(ShopState.User user, String key, String prefix) {
        return (String) user.data.getOrDefault(key, prefix + user.id);
    }

    static String taobaoCoupon(String itemId, String relation) {
        return "https://uland.taobao.example/coupon/edetail?itemId=" + itemId + "&pid=" + relation;
    }

    static String jdCoupon(String itemId, String relation) {
        return "https://coupon.jd.example/coupon?sku=" + itemId + "&pid=" + relation;
    }

    /** A PDD page as the PDD app opens it (pinduoduo://com.xunmeng.pinduoduo/ + this). */
    static String pddCoupon(String itemId, String relation) {
        return "duo_coupon_landing.html?goods_id=" + itemId + "&pid=" + relation;
    }

    // ---- details ----

    private static JSONObject goodsOf(ShopApi.Call c, String param, int... types) {
        JSONObject g = goods(String.valueOf(c.ex.param(param)));
        if (g != null) {
            for (int t : types) {
                if (g.getIntValue("user_type") == t) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The fields all three details answers share, from a catalogue goods. */
    private static JSONObject details(ShopState.User user, JSONObject g, int source) {
        String id = g.getString("itemid");
        BigDecimal shopPrice = g.getBigDecimal("shop_price");
        BigDecimal commission = g.getBigDecimal("commission");
        JSONObject d = new JSONObject(true);
        d.put("title", g.getString("title"));
        d.put("pict_url", g.getString("url"));
        d.put("zk_final_price", g.getString("price"));
        d.put("coupon_price", g.getString("shop_price"));
        d.put("coupon_amount", g.getString("coupon"));
        d.put("commission", g.getString("commission"));
        d.put("max_commission_rate", commission.multiply(BigDecimal.valueOf(100))
                .divide(shopPrice, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        d.put("volume", g.getString("volume"));
        d.put("coupon_total_count", "10000");
        d.put("coupon_remain_count", String.valueOf(10000 - g.getIntValue("volume") % 10000));
        d.put("user_type", g.getIntValue("user_type"));
        d.put("collection", liveSelection(user, source).contains(id));
        return d;
    }

    private static JSONObject images(String id) {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            list.add("https://img.shop.example/goods/" + id + "_" + i + ".png");
        }
        return new JSONObject(Collections.singletonMap("string", list));
    }

    private static boolean missing(String relation) {
        return relation == null || relation.isEmpty() || relation.equals("null");
    }

    /** A Taobao / Tmall goods' head (itemid, tbrelationid): -1 when it isn't sold here, 1001 without a relation id. */
    private Object taobaoHead(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject g = goodsOf(c, "itemid", 0, 1);
        if (g == null) {
            return c.fail(-1, "该商品已下架");
        }
        String relation = c.ex.param("tbrelationid");
        if (missing(relation)) {
            return c.fail(1001, "请先授权淘宝");
        }
        String id = g.getString("itemid");
        JSONObject d = details(user, g, 1);
        LocalDate today = LocalDate.now();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        d.put("coupon_start_time", today.format(day));
        d.put("coupon_end_time", today.plusDays(7).format(day));
        d.put("coupon_click_url", taobaoCoupon(id, relation));
        d.put("small_images", images(id));
        d.put("video", g.getBooleanValue("isVideo") ? "https://img.shop.example/goods/" + id + ".mp4" : "");
        d.put("nick", seed().getJSONObject("shops").getString(g.getString("category")));
        int n = Integer.parseInt(id);
        d.put("score", new JSONArray(java.util.Arrays.asList("4." + (6 + n % 4), "4." + (7 + n % 3), "4." + (8 + n % 2))));
        d.put("copywriting", g.getString("title") + "，券后只要" + g.getString("shop_price") + "元");
        d.put("subsidy", "");
        // the lists' duodou count, in the hundredths that the details screen reads
        d.put("duodou_num", g.getIntValue("duodou_num") * 100);
        return c.ok(d);
    }

    /** A Taobao goods' password and share page, carrying the user's relation id and invite code. */
    private Object taobaoShare(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject g = goodsOf(c, "itemid", 0, 1);
        if (g == null) {
            return c.fail(-1, "该商品已下架");
        }
        if (missing(c.ex.param("tbrelationid"))) {
            return c.fail(1001, "请先授权淘宝");
        }
        JSONObject d = new JSONObject(true);
        d.put("tkl", tkl(g.getString("itemid")));
        d.put("wctUrl", "https://h5.shop.example/goods/share.html?itemid=" + g.getString("itemid") + "&code=" + user.inviteCode);
        return c.ok(d);
    }

    /** A Taobao goods' description: its page and pictures. */
    private Object taobaoFoot(ShopApi.Call c) {
        JSONObject g = goodsOf(c, "itemid", 0, 1);
        if (g == null) {
            return c.fail(-1, "该商品已下架");
        }
        String id = g.getString("itemid");
        JSONObject d = new JSONObject(true);
        d.put("detailUrl", "https://h5.shop.example/goods/desc.html?itemid=" + id);
        d.put("detailUrlFirst", "");
        JSONArray img = new JSONArray();
        if (seed().getJSONArray("descPages").contains(id)) {
            // its pictures are only on its description page, which the app reads them from
            d.put("detailUrlFirst", "https://h5.shop.example/goods/desc.json?itemid=" + id);
        } else {
            for (int i = 1; i <= 3; i++) {
                img.add("https://img.shop.example/goods/" + id + "_desc" + i + ".jpg");
            }
        }
        d.put("img", img);
        return c.ok(d);
    }

    /** A JD goods (skuid, jdrelationid). */
    private Object jdDetails(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject g = goodsOf(c, "skuid", 3);
        if (g == null) {
            return c.fail(-1, "该商品已下架");
        }
        String id = g.getString("itemid");
        String relation = c.ex.param("jdrelationid");
        JSONObject d = details(user, g, 2);
        d.put("coupon_click_url", jdCoupon(id, missing(relation) ? relation(user, "jdRelationID", "jd") : relation));
        d.put("item_url", "https://item.jd.example/" + id + ".html");
        return c.ok(d);
    }

    /** A PDD goods (goodsid, pddrelationid). */
    private Object pddDetails(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject g = goodsOf(c, "goodsid", 2);
        if (g == null) {
            return c.fail(-1, "该商品已下架");
        }
        String id = g.getString("itemid");
        String relation = c.ex.param("pddrelationid");
        relation = missing(relation) ? relation(user, "pddRelationID", "pdd") : relation;
        JSONObject d = details(user, g, 3);
        d.put("coupon_click_url", pddCoupon(id, relation));
        d.put("coupon_info", pddCoupon(id, relation) + "&self=1");
        d.put("item_url", "https://mobile.yangkeduo.example/goods.html?goods_id=" + id);
        d.put("small_images", images(id));
        return c.ok(d);
    }

    /** Whether the user has bound a PDD account ("pddBound"): no data when bound, else the page that binds it. */
    private Object pddBind(ShopApi.Call c) {
        ShopState.User user = c.user();
        if (Boolean.TRUE.equals(user.data.get("pddBound"))) {
            return c.ok(null);
        }
        JSONObject url = new JSONObject(Collections.singletonMap("mobile_url",
                "duo_auth.html?pid=" + relation(user, "pddRelationID", "pdd")));
        JSONObject list = new JSONObject(Collections.singletonMap("url_list", new JSONArray(Collections.singletonList(url))));
        return c.ok(new JSONObject(Collections.singletonMap("rp_promotion_url_generate_response", list)));
    }

    // ---- favourites and the live room ----

    @SuppressWarnings("unchecked")
    private static Set<String> favourites(ShopState.User user, String tp) {
        Map<String, Set<String>> all = (Map<String, Set<String>>) user.data.computeIfAbsent(FAVOURITES, k -> new ConcurrentHashMap<String, Set<String>>());
        return all.computeIfAbsent(String.valueOf(tp), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** IsConfirm 1 adds the item to the user's favourites of tp, 2 takes it out. */
    private Object favourite(ShopApi.Call c) {
        ShopState.User user = c.user();
        String itemId = c.ex.param("itemid");
        if (goods(String.valueOf(itemId)) == null) {
            return c.fail("该商品已下架");
        }
        Set<String> set = favourites(user, c.ex.param("tp"));
        String confirm = String.valueOf(c.ex.param("IsConfirm"));
        if (confirm.equals("1")) {
            set.add(itemId);
        } else if (confirm.equals("2")) {
            set.remove(itemId);
        } else {
            return c.fail("IsConfirm must be 1 or 2");
        }
        return c.ok(null);
    }

    /** The user's favourites of tp, the newest first, ten a page. */
    private Object favouriteList(ShopApi.Call c) {
        List<String> ids = new ArrayList<>(favourites(c.user(), c.ex.param("tp")));
        Collections.reverse(ids);
        List<JSONObject> rows = new ArrayList<>();
        for (String id : ids) {
            JSONObject g = goods(id);
            JSONObject row = new JSONObject(true);
            for (String k : new String[]{"itemid", "title", "url", "price", "shop_price", "coupon", "commission", "user_type"}) {
                row.put(k, g.get(k));
            }
            rows.add(row);
        }
        return c.page(rows, c.ex.intParam("pageindex", 1), 10);
    }

    /** The anchor's live-room item ids of a source (1 Taobao, 2 JD, 3 PDD). */
    @SuppressWarnings("unchecked")
    public static Set<String> liveSelection(ShopState.User user, int source) {
        Map<Integer, Set<String>> all = (Map<Integer, Set<String>>) user.data.computeIfAbsent(LIVE_SELECTION, k -> new ConcurrentHashMap<Integer, Set<String>>());
        return all.computeIfAbsent(source, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** {source, shopIds (comma-separated), type 1 add / 2 remove} for the calling anchor's live room. */
    private Object liveSelect(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        int source = body.getIntValue("source");
        int type = body.getIntValue("type");
        String ids = body.getString("shopIds");
        if (source < 1 || source > 3 || ids == null || ids.isEmpty() || (type != 1 && type != 2)) {
            return c.fail("source, shopIds and type are needed");
        }
        Set<String> selection = liveSelection(user, source);
        for (String id : ids.split(",")) {
            if (goods(id) == null) {
                return c.fail("该商品已下架");
            }
            if (type == 1) {
                selection.add(id);
            } else {
                selection.remove(id);
            }
        }
        return c.ok(null);
    }

    /** Pays a goods' coupon amount (reduceBalance, fen) for itemId out of the user's free balance. */
    private Object payByFreeBalance(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        long fen = body.getLongValue("reduceBalance");
        if (fen <= 0 || goods(String.valueOf(body.getString("itemId"))) == null) {
            return c.fail("reduceBalance and itemId are needed");
        }
        JSONObject account = MineEndpoints.account(c);
        synchronized (account) {
            long free = account.getLongValue("freeBalance");
            if (free < fen) {
                return c.fail("余额不足，请先充值");
            }
            account.put("freeBalance", free - fen);
        }
        return c.ok(null);
    }

    // ---- free orders ----

    @SuppressWarnings("unchecked")
    private static List<JSONObject> claims(ShopState.User user) {
        return (List<JSONObject>) user.data.computeIfAbsent(FREE_CLAIMS, k -> new CopyOnWriteArrayList<JSONObject>());
    }

    /** All users' claims of a free goods, plus those the seed counts as sold. */
    private static int sold(ShopState state, JSONObject product) {
        int sold = product.getIntValue("sold");
        for (ShopState.User u : state.users) {
            for (JSONObject claim : claims(u)) {
                if (claim.getIntValue("zeroId") == product.getIntValue("id")) {
                    sold++;
                }
            }
        }
        return sold;
    }

    /** Chances: one for a new user, one per order number handed in, one per invited friend, less those used. */
    private static int[] chances(ShopState state, ShopState.User user) {
        List<JSONObject> claims = claims(user);
        int handedIn = 0;
        for (JSONObject claim : claims) {
            if (claim.getString("orderId") != null) {
                handedIn++;
            }
        }
        int invited = state.invitedBy(user).size();
        return new int[]{1, handedIn, invited, 1 + handedIn + invited - claims.size()};
    }

    private static JSONObject openClaim(ShopState.User user) {
        for (JSONObject claim : claims(user)) {
            if (claim.getString("orderId") == null) {
                return claim;
            }
        }
        return null;
    }

    private Object freeProducts(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject free = seed().getJSONObject("freeOrder");
        int left = chances(c.state, user)[3];
        JSONArray items = new JSONArray();
        for (Object o : free.getJSONArray("groups")) {
            JSONObject group = (JSONObject) o;
            JSONArray products = new JSONArray();
            for (Object p : group.getJSONArray("products")) {
                JSONObject product = (JSONObject) p;
                JSONObject g = goods(product.getString("itemId"));
                int sold = sold(c.state, product);
                JSONObject row = new JSONObject(true);
                row.put("id", product.getIntValue("id"));
                row.put("itemId", product.getString("itemId"));
                row.put("productName", g.getString("title"));
                row.put("productImage", g.getString("url"));
                row.put("shopName", seed().getJSONObject("shops").getString(g.getString("category")));
                row.put("showName", "免单价 ¥0（原价 ¥" + g.getString("price") + "）");
                row.put("sales", String.valueOf(sold));
                row.put("isDelete", sold >= product.getIntValue("stock") ? 1 : 0);
                products.add(row);
            }
            JSONObject item = new JSONObject(true);
            item.put("titleName", group.getString("titleName"));
            item.put("color", group.getString("color"));
            item.put("isZeroNewUserBuy", group.getIntValue("isZeroNewUserBuy"));
            item.put("products", products);
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("headImage", free.getJSONArray("headImage"));
        data.put("freeOrderNum", left);
        data.put("isNewUser", claims(user).isEmpty() ? 1 : 0);
        data.put("canBuyProduct", left <= 0 && openClaim(user) == null ? 1 : 0);
        data.put("refuceMsg", free.getString("refuceMsg"));
        data.put("items", items);
        return c.ok(data);
    }

    /** Claims a free goods (zeroId) with one chance; data the Taobao gift-money link to buy it by. */
    private Object claim(ShopApi.Call c) {
        ShopState.User user = c.user();
        int zeroId = c.ex.intParam("zeroId", -1);
        JSONObject product = null;
        boolean newUsersOnly = false;
        for (Object o : seed().getJSONObject("freeOrder").getJSONArray("groups")) {
            for (Object p : ((JSONObject) o).getJSONArray("products")) {
                if (((JSONObject) p).getIntValue("id") == zeroId) {
                    product = (JSONObject) p;
                    newUsersOnly = ((JSONObject) o).getIntValue("isZeroNewUserBuy") == 1;
                }
            }
        }
        if (product == null) {
            return c.fail("没有这个免单商品");
        }
        if (sold(c.state, product) >= product.getIntValue("stock")) {
            return c.fail("该商品已被抢光");
        }
        if (newUsersOnly && !claims(user).isEmpty()) {
            return c.fail("该商品只对新用户开放");
        }
        if (chances(c.state, user)[3] <= 0) {
            return c.fail(seed().getJSONObject("freeOrder").getString("refuceMsg"));
        }
        JSONObject claim = new JSONObject(true);
        claim.put("zeroId", zeroId);
        claim.put("itemId", product.getString("itemId"));
        claim.put("orderId", null);
        claims(user).add(claim);
        return c.ok("https://uland.taobao.example/taolijin/edetail?itemId=" + product.getString("itemId")
                + "&pid=" + relation(user, "tbRelationID", "tb") + "&zeroId=" + zeroId);
    }

    /** Hands in the Taobao order number (orderId) of the open claim's purchase, for its refund. */
    private Object handInOrder(ShopApi.Call c) {
        ShopState.User user = c.user();
        String orderId = c.ex.json().getString("orderId");
        if (orderId == null || !orderId.matches("\\d{10,20}")) {
            return c.fail("订单号应为10到20位数字");
        }
        for (ShopState.User u : c.state.users) {
            for (JSONObject claim : claims(u)) {
                if (orderId.equals(claim.getString("orderId"))) {
                    return c.fail("该订单号已提交过");
                }
            }
        }
        JSONObject claim = openClaim(user);
        if (claim == null) {
            return c.fail("请先领取免单商品再提交订单号");
        }
        claim.put("orderId", orderId);
        JSONObject o = c.ok(null);
        o.put("msg", "提交成功，审核通过后返还购买金额");
        return o;
    }

    private Object chances(ShopApi.Call c) {
        int[] n = chances(c.state, c.user());
        JSONObject data = new JSONObject(true);
        data.put("newTimes", n[0]);
        data.put("newMessage", "新用户注册即得1次免单机会");
        data.put("orderTimes", n[1]);
        data.put("orderMessage", "每提交一笔免单订单号再得1次机会");
        data.put("childTimes", n[2]);
        data.put("childMessage", "每邀请1位好友注册得1次机会");
        return c.ok(data);
    }
}
