package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The anchor's side of the live rooms (LiveChat): the goods an anchor collects for lives (own-shop
 * goods, source 0, and the Taobao, JD and PDD catalogue, sources 1–3), creating a room now or as a
 * preview, going on air, ending and deleting it, the goods a room shows or has taken off and its
 * window item, the assistant's share code, and the anchor's own rooms. Rooms and anchors are
 * LiveEndpoints' ("live.rooms", "live.anchors"), so viewers see the changes. A user goes live once
 * the live shop counts them an anchor (user data "liveshop.anchor"); their player id is the IM
 * account UserInfo hands out, "u" + user id. An anchor's collection is kept as ids by source: the
 * live shop's in the user's data ("anchor.collections"), the others in the selection that the goods
 * details add to ({@link SearchEndpoints#liveSelection}); the seed's are added the first time.
 */
public final class AnchorEndpoints implements Endpoints {

    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    @Override
    public void register(ShopApi api) {
        api.state.data.put("anchor.seed", ShopState.seed("anchor.json"));
        route(api, "POST", "/api/LiveChat/CreatePlayer", this::create);
        route(api, "GET", "/api/LiveChat/PlayerInfo", this::info);
        route(api, "POST", "/api/LiveChat/UpdatePlayerAnchor", this::update);
        route(api, "POST", "/api/LiveChat/Players", this::mine);
        route(api, "POST", "/api/LiveChat/PlayerCollections", this::collections);
        route(api, "POST", "/api/LiveChat/AddOrDelShopCollection", this::collect);
        route(api, "POST", "/api/LiveChat/UpdateShop", this::showGoods);
        route(api, "POST", "/api/LiveChat/UpdateShopSort", this::toWindow);
        route(api, "GET", "/api/LiveChat/AssistantCode", this::assistantCode);
    }

    /** A refusal of the call, answered as {code 0, msg}. */
    private static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private static void route(ShopApi api, String method, String path, ShopApi.Handler handler) {
        api.route(method, path, c -> {
            try {
                return handler.handle(c);
            } catch (Refused e) {
                return c.fail(e.getMessage());
            }
        });
    }

    public static String playerId(ShopState.User user) {
        return "u" + user.id;
    }

    /** The caller, who must be an anchor. */
    private static ShopState.User anchor(ShopApi.Call c) {
        ShopState.User user = c.user();
        if (!user.data.containsKey("liveshop.anchor")) {
            throw new Refused("您还不是主播");
        }
        return user;
    }

    /** One of the caller's rooms, by its id. */
    private static JSONObject ownRoom(ShopApi.Call c, String id) {
        String playerId = playerId(anchor(c));
        for (Object o : LiveEndpoints.rooms(c.state)) {
            JSONObject room = (JSONObject) o;
            if (room.getString("id").equals(id)) {
                if (!room.getString("playerId").equals(playerId)) {
                    throw new Refused("不是您的直播间");
                }
                return room;
            }
        }
        throw new Refused("直播间不存在");
    }

    /** The ids of the goods the user has collected for lives from one source, newest last. */
    @SuppressWarnings("unchecked")
    public static Set<String> collection(ShopState state, ShopState.User user, int source) {
        if (user.data.putIfAbsent("anchor.seeded", true) == null) {
            for (Object o : ((JSONObject) state.data.get("anchor.seed")).getJSONArray("collections")) {
                collection(state, user, ((JSONArray) o).getIntValue(0)).add(((JSONArray) o).getString(1));
            }
        }
        return source != 0 ? SearchEndpoints.liveSelection(user, source) : (Set<String>) user.data.computeIfAbsent(
                "anchor.collections", k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    /** True when the user, an anchor, has collected this goods for lives. */
    public static boolean collected(ShopState state, ShopState.User user, int source, String shopId) {
        return user != null && user.data.containsKey("liveshop.anchor") && collection(state, user, source).contains(shopId);
    }

    /** A goods of the live shop (source 0) or of the Taobao (1), JD (2) or PDD (3) catalogue; null if none. */
    @SuppressWarnings("unchecked")
    private static JSONObject goods(ShopState state, int source, String shopId) {
        JSONObject item = new JSONObject(true);
        item.put("source", source);
        item.put("shopId", shopId);
        if (source == 0) {
            JSONObject p = shopId.matches("\\d+")
                    ? ((Map<Integer, JSONObject>) state.data.get("liveshop.products")).get(Integer.valueOf(shopId)) : null;
            if (p == null) {
                return null;
            }
            item.put("liveProuductId", p.getIntValue("id"));
            item.put("title", p.getString("title"));
            item.put("thumbImageUrl", LiveShopEndpoints.picture(p, 0));
            item.put("majorImageUrl", LiveShopEndpoints.picture(p, 1));
            item.put("marketPrice", p.getString("marketPrice"));
            item.put("lowerPrice", LiveShopEndpoints.money(LiveShopEndpoints.lowerPrice(p)));
            item.put("commission", String.valueOf(p.getIntValue("commissionRate") / 10000));
            item.put("stock", String.valueOf(LiveShopEndpoints.stock(p)));
            item.put("volume", p.getString("sales"));
            return item;
        }
        // user_type of the catalogue: 0 Taobao, 1 Tmall, 2 PDD, 3 JD
        List<Integer> types = source == 1 ? Arrays.asList(0, 1) : source == 2 ? Arrays.asList(3) : Arrays.asList(2);
        for (JSONObject g : HomeEndpoints.goods()) {
            if (g.getString("itemid").equals(shopId) && types.contains(g.getIntValue("user_type"))) {
                item.put("title", g.getString("title"));
                item.put("thumbImageUrl", g.getString("url"));
                item.put("majorImageUrl", g.getString("url"));
                item.put("marketPrice", g.getString("price"));
                item.put("lowerPrice", g.getString("shop_price"));
                item.put("commission", g.getString("commission"));
                item.put("stock", "");
                item.put("volume", g.getString("volume"));
                return item;
            }
        }
        return null;
    }

    /** The ids of a call: "shopIds" as "a,b," or "shopId" as a list. */
    private static List<String> ids(JSONObject body) {
        List<String> ids = new ArrayList<>();
        JSONArray list = body.get("shopId") instanceof JSONArray ? body.getJSONArray("shopId") : null;
        for (Object id : list != null ? list : Arrays.asList(String.valueOf(body.getString("shopIds")).split(","))) {
            if (id != null && !id.toString().trim().isEmpty() && !"null".equals(id.toString())) {
                ids.add(id.toString().trim());
            }
        }
        return ids;
    }

    /** The caller's collected goods of one source, a keyword matching the title, a page at a time; prices in fen. */
    private Object collections(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        List<JSONObject> found = new ArrayList<>();
        String keyword = body.getString("keyword");
        int source = body.getIntValue("source");
        for (String id : new ArrayList<>(collection(c.state, anchor(c), source))) {
            JSONObject g = goods(c.state, source, id);
            if (g != null && (keyword == null || g.getString("title").contains(keyword))) {
                g.put("lowerPrice", String.valueOf(HomeEndpoints.fen(g.getString("lowerPrice"))));
                g.put("marketPrice", String.valueOf(HomeEndpoints.fen(g.getString("marketPrice"))));
                found.add(g);
            }
        }
        return c.page(found, body.getIntValue("page"), body.getIntValue("size") > 0 ? body.getIntValue("size") : 20);
    }

    /** Type 1 adds goods of the live shop to the caller's collection, type 2 removes goods of any source. */
    private Object collect(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        ShopState.User user = anchor(c);
        List<String> ids = ids(body);
        if (ids.isEmpty()) {
            return c.fail("请先选择商品");
        }
        if ("1".equals(body.getString("type"))) {
            for (String id : ids) {
                if (goods(c.state, 0, id) == null) {
                    return c.fail("商品不存在");
                }
            }
            collection(c.state, user, 0).addAll(ids);
        } else if ("2".equals(body.getString("type"))) {
            for (int source = 0; source <= 3; source++) {
                collection(c.state, user, source).removeAll(ids);
            }
        } else {
            return c.fail("类型错误");
        }
        JSONObject answer = c.ok(true);
        answer.put("msg", "1".equals(body.getString("type")) ? "添加成功" : "删除成功");
        return answer;
    }

    /** A room now, or a preview at the time given (GMT+8), with the caller's collected goods; the window item first. */
    private Object create(ShopApi.Call c) throws ParseException {
        ShopState.User user = anchor(c);
        JSONObject body = c.ex.json();
        String title = decode(body.getString("title"));
        if (!playerId(user).equals(body.getString("playerId"))) {
            return c.fail("主播身份不符");
        }
        if (body.getString("pic") == null || body.getString("pic").isEmpty()) {
            return c.fail("请上传直播图片");
        }
        if (title.isEmpty()) {
            return c.fail("请输入直播主题");
        }
        double rate = body.getDoubleValue("rate");
        if (rate < 5 || rate > 95) {
            return c.fail("佣金比例须在5到95之间");
        }
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat kept = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        shown.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        kept.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date pt = body.getString("pt") == null ? new Date() : shown.parse(body.getString("pt"));
        if (body.getString("pt") != null && pt.before(new Date())) {
            return c.fail("预播时间必须大于当前时间");
        }
        List<String> ids = ids(body);
        String top = body.getString("shopIdTop");
        if (top != null && !top.isEmpty()) {
            ids.remove(top);
            ids.add(0, top);
        }
        JSONArray goods = new JSONArray();
        for (String id : ids) {
            JSONObject item = null;
            for (int source = 3; source >= 0; source--) {
                item = collection(c.state, user, source).contains(id) ? goods(c.state, source, id) : item;
            }
            if (item == null) {
                return c.fail("请先添加宝贝");
            }
            JSONObject g = new JSONObject(true);
            for (String key : new String[]{"shopId", "source", "title", "thumbImageUrl", "lowerPrice", "marketPrice",
                    "commission", "stock", "volume"}) {
                g.put(key, item.get(key));
            }
            g.put("isShow", 1);
            goods.add(g);
        }
        JSONArray rooms = LiveEndpoints.rooms(c.state);
        JSONObject room = new JSONObject(true);
        synchronized (rooms) {
            int id = 0;
            int ccId = 0;
            List<Object> used = new ArrayList<>(rooms);
            used.addAll((JSONArray) c.state.data.getOrDefault("live.deletedRooms", new JSONArray()));
            for (Object o : used) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
                ccId = Math.max(ccId, ((JSONObject) o).getIntValue("liverCcId"));
            }
            id++;
            room.put("id", String.valueOf(id));
            room.put("playerId", playerId(user));
            room.put("roomId", "900" + id);
            room.put("liverCcId", ccId + 1);
            room.put("num", "10" + id);
            room.put("isPlay", 0);
            room.put("title", title);
            room.put("pic", body.getString("pic"));
            room.put("playCount", "0");
            room.put("roomSupport", "0");
            room.put("contents", "");
            room.put("pt", kept.format(pt));
            room.put("playUrl", "");
            room.put("videoUrl", "");
            room.put("rate", String.valueOf(rate));
            room.put("goods", goods);
            rooms.add(room);
        }
        JSONArray anchors = (JSONArray) c.state.data.get("live.anchors");
        synchronized (anchors) {
            boolean known = false;
            for (Object o : anchors) {
                known |= ((JSONObject) o).getString("playerId").equals(playerId(user));
            }
            if (!known) {
                JSONObject anchor = new JSONObject(true);
                anchor.put("playerId", playerId(user));
                anchor.put("name", user.nickName);
                anchor.put("pic", user.headUrl);
                anchor.put("backgroundPic", "");
                anchor.put("fans", 0);
                anchors.add(anchor);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("id", room.getString("id"));
        data.put("playerId", playerId(user));
        return c.ok(data);
    }

    private static String decode(String text) {
        Matcher m = UNICODE.matcher(text == null ? "" : text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(out);
        return out.toString().trim();
    }

    /** The caller's room as the anchor's screen reads it (AnchorLiveRoomInfoBean), with its push address. */
    private Object info(ShopApi.Call c) {
        JSONObject room = ownRoom(c, c.ex.param("id"));
        if (!room.getString("playerId").equals(c.ex.param("playerId"))) {
            return c.fail("主播身份不符");
        }
        ShopState.User user = c.user();
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"id", "playerId", "roomId", "liverCcId", "num", "title", "pic", "playCount",
                "roomSupport", "contents"}) {
            data.put(key, room.get(key));
        }
        data.put("nickName", user.nickName);
        data.put("userPic", user.headUrl);
        JSONObject seed = (JSONObject) c.state.data.get("anchor.seed");
        data.put("notice", seed.getString("notice"));
        data.put("off", seed.getBooleanValue("off"));
        data.put("pulgUrl", "rtmp://push.shop.example/live/" + room.getString("id"));
        JSONArray shopInfo = new JSONArray();
        for (Object o : room.getJSONArray("goods")) {
            if (((JSONObject) o).getIntValue("isShow") == 1 && shopInfo.isEmpty()) {
                JSONObject window = new JSONObject(true);
                window.put("pic", ((JSONObject) o).getString("thumbImageUrl"));
                shopInfo.add(window);
            }
        }
        data.put("shopInfo", shopInfo);
        return c.ok(data);
    }

    /** Type 2 goes on air, 3 ends the live (its recording becomes the playback), 4 deletes a room that is not on air. */
    private Object update(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        JSONObject room = ownRoom(c, body.getString("id"));
        String id = room.getString("id");
        synchronized (room) {
            int isPlay = room.getIntValue("isPlay");
            switch (body.getString("type")) {
                case "2":
                    if (isPlay == 2) {
                        return c.fail("直播已结束");
                    }
                    room.put("isPlay", 1);
                    room.put("playUrl", "rtmp://play.shop.example/live/" + id);
                    SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    now.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    room.put("pt", now.format(new Date()));
                    return c.ok(true);
                case "3":
                    if (isPlay != 1) {
                        return c.fail("直播未开始");
                    }
                    room.put("isPlay", 2);
                    room.put("playUrl", "");
                    room.put("videoUrl", "https://video.shop.example/playback/" + id + ".mp4");
                    return c.ok(true);
                case "4":
                    if (isPlay == 1) {
                        return c.fail("直播中不能删除");
                    }
                    LiveEndpoints.rooms(c.state).remove(room);
                    ((JSONArray) c.state.data.computeIfAbsent("live.deletedRooms", k -> new JSONArray())).add(room);
                    JSONObject answer = c.ok(true);
                    answer.put("msg", "删除成功");
                    return answer;
                default:
                    return c.fail("类型错误");
            }
        }
    }

    /** The caller's rooms, newest first. */
    private Object mine(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        ShopState.User user = anchor(c);
        if (!playerId(user).equals(body.getString("playerId"))) {
            return c.fail("主播身份不符");
        }
        List<JSONObject> found = new ArrayList<>();
        for (Object o : LiveEndpoints.rooms(c.state)) {
            JSONObject room = (JSONObject) o;
            if (room.getString("playerId").equals(playerId(user))) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "isPlay", "liverCcId", "pic", "roomId", "title"}) {
                    item.put(key, room.get(key));
                }
                item.put("ct", room.getString("pt").replace('T', ' '));
                item.put("nickName", user.nickName);
                item.put("userPic", user.headUrl);
                found.add(item);
            }
        }
        found.sort((a, b) -> b.getString("ct").compareTo(a.getString("ct")));
        return c.page(found, body.getIntValue("page"), body.getIntValue("size") > 0 ? body.getIntValue("size") : 15);
    }

    /** Puts goods of the room up (status 1) or takes them off (0); answers how many it shows. */
    private Object showGoods(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        JSONObject room = ownRoom(c, body.getString("id"));
        List<String> ids = ids(body);
        if (ids.isEmpty()) {
            return c.fail("请先选中");
        }
        int shown = 0;
        synchronized (room) {
            for (Object o : room.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (ids.contains(g.getString("shopId"))) {
                    g.put("isShow", body.getIntValue("status") == 1 ? 1 : 0);
                }
                shown += g.getIntValue("isShow");
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("isSuccess", true);
        data.put("shopCount", shown);
        return c.ok(data);
    }

    /** Makes a goods the room shows its window item: it moves to the front of the room's goods. */
    private Object toWindow(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        String id = String.valueOf(body.getString("id"));
        JSONObject room = ownRoom(c, id.contains("-") ? id.substring(0, id.indexOf('-')) : id);
        synchronized (room) {
            JSONArray goods = room.getJSONArray("goods");
            for (Object o : goods) {
                JSONObject g = (JSONObject) o;
                if (g.getString("shopId").equals(body.getString("shopId")) && g.getIntValue("isShow") == 1) {
                    goods.remove(g);
                    goods.add(0, g);
                    return c.ok(true);
                }
            }
        }
        return c.fail("商品未上架");
    }

    /** The code of the room's assistant invitation (one per room). */
    private Object assistantCode(ShopApi.Call c) {
        JSONObject room = ownRoom(c, c.ex.param("id"));
        synchronized (room) {
            if (room.getString("assistantCode") == null) {
                room.put("assistantCode", Crypto.token(8));
            }
            return c.ok(room.getString("assistantCode"));
        }
    }
}
