/*
 * register has to run before any of these routes is served, because it puts the seeded arrays into
 * the shared state map, and the room, anchor, report-type and report handlers read them back by
 * key and cast them to JSONArray. Rooms and anchors are found by a linear scan of those arrays, so
 * the first match wins. Views, likes and fan counts are changed in place on the shared JSONObjects
 * while the handler holds that room's or anchor's own monitor, and playCount and roomSupport are
 * read and rewritten as strings. A follow or unfollow moves the anchor's fan count only when the
 * user's set of followed ids really changed. The list handlers pass their filtered rows to c.page
 * with the body's page and size, and use 20 when size is not positive.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The live rooms (LiveChat / LiveUserApp): anchors and their rooms (live, finished with a playback
 * address, or announced), who follows whom, likes, the goods each room shows, the share code of a
 * room, and reports; seeded from live.json. A user's follows are kept in the user's data
 * ("live.follows"); rooms, anchors and reports for all ("live.rooms", "live.anchors",
 * "live.reports", "live.images").
 */
public final class LiveEndpoints implements Endpoints {

    private static final int GOODS_PAGE_SIZE = 10;

    @Override
    public void register(ShopApi api) {
        JSONObject seed = ShopState.seed("live.json");
        api.state.data.put("live.anchors", seed.getJSONArray("anchors"));
        api.state.data.put("live.rooms", seed.getJSONArray("rooms"));
        api.state.data.put("live.reportTypes", seed.getJSONArray("reportTypes"));
        api.state.data.put("live.reports", new JSONArray());
        api.state.data.put("live.images", new JSONArray());
        api.route("GET", "/api/LiveChat/PlayerInfoById", this::roomInfo);
        api.route("POST", "/api/LiveChat/PlayersList", this::roomList);
        api.route("POST", "/api/LiveChat/PlayerListByUserId", this::followedRoomList);
        api.route("POST", "/api/LiveChat/PlayerDetails", this::anchorDetails);
        api.route("POST", "/api/LiveChat/PlayerShops", this::roomGoods);
        api.route("POST", "/api/LiveChat/FansFollow", this::like);
        api.route("GET", "/api/LiveChat/GetWxShare", this::shareCode);
        api.route("GET", "/api/LiveUserApp/CheckUserAttend", c -> c.ok(follows(c.user()).contains(c.ex.param("liveid"))));
        api.route("GET", "/api/LiveUserApp/addUserAttend", c -> follow(c, true));
        api.route("GET", "/api/LiveUserApp/DelUserAttend", c -> follow(c, false));
        api.route("GET", "/api/LiveChat/VerifyTypes", c -> c.ok(c.state.data.get("live.reportTypes")));
        api.route("POST", "/api/LiveChat/UploadImages", this::uploadImages);
        api.route("POST", "/api/LiveChat/VerifyInfo", this::report);
    }

    public static JSONArray rooms(ShopState state) {
        return (JSONArray) state.data.get("live.rooms");
    }

    private static JSONObject room(ShopState state, String key, String value) {
        for (Object o : rooms(state)) {
            JSONObject room = (JSONObject) o;
            if (value != null && value.equals(room.getString(key))) {
                return room;
            }
        }
        return null;
    }

    private static JSONObject anchor(ShopState state, String playerId) {
        for (Object o : (JSONArray) state.data.get("live.anchors")) {
            if (((JSONObject) o).getString("playerId").equals(playerId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Set<String> follows(ShopState.User user) {
        return (Set<String>) user.data.computeIfAbsent("live.follows", k -> ConcurrentHashMap.newKeySet());
    }

    private static List<JSONObject> shownGoods(JSONObject room) {
        List<JSONObject> goods = new ArrayList<>();
        for (Object o : room.getJSONArray("goods")) {
            if (((JSONObject) o).getIntValue("isShow") == 1) {
                goods.add((JSONObject) o);
            }
        }
        return goods;
    }

    /** A room as the room screens read it (AudienceLiveRoomInfoBean.DataBean); viewing it counts a view. */
    private Object roomInfo(ShopApi.Call c) {
        JSONObject room = room(c.state, "id", c.ex.param("id"));
        if (room == null) {
            return c.fail("直播间不存在");
        }
        JSONObject anchor = anchor(c.state, room.getString("playerId"));
        JSONObject data = new JSONObject(true);
        synchronized (room) {
            room.put("playCount", String.valueOf(room.getIntValue("playCount") + 1));
            for (String key : new String[]{"id", "roomId", "playerId", "liverCcId", "num", "isPlay", "title", "pic",
                    "playCount", "roomSupport", "contents", "pt", "playUrl", "videoUrl"}) {
                data.put(key, room.get(key));
            }
        }
        data.put("nickName", anchor.getString("name"));
        data.put("userPic", anchor.getString("pic"));
        ShopState.User user = c.userOrNull();
        data.put("isFollow", user != null && follows(user).contains(room.getString("playerId")));
        List<JSONObject> goods = shownGoods(room);
        data.put("shopCount", goods.size());
        JSONArray shopInfo = new JSONArray();
        if (!goods.isEmpty()) {
            JSONObject window = new JSONObject(true);
            window.put("shopId", goods.get(0).getString("shopId"));
            window.put("pic", goods.get(0).getString("thumbImageUrl"));
            window.put("source", goods.get(0).getIntValue("source"));
            shopInfo.add(window);
        }
        data.put("shopInfo", shopInfo);
        return c.ok(data);
    }

    /** A room in the anchor lists (LiveAnchorListBean.DataBean). */
    private JSONObject listItem(ShopState state, JSONObject room) {
        JSONObject anchor = anchor(state, room.getString("playerId"));
        JSONObject item = new JSONObject(true);
        item.put("id", room.getString("id"));
        item.put("isPlay", room.getIntValue("isPlay"));
        item.put("nickName", anchor.getString("name"));
        item.put("userPic", anchor.getString("pic"));
        item.put("pic", room.getString("pic"));
        item.put("title", room.getString("title"));
        item.put("playCount", room.getString("playCount"));
        item.put("support", room.getString("roomSupport"));
        return item;
    }

    /** Rooms on air, then finished ones, newest first; a keyword matches the anchor's name or the title. */
    private Object roomList(ShopApi.Call c) {
        String keyword = c.ex.value("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : rooms(c.state)) {
            JSONObject room = (JSONObject) o;
            JSONObject item = listItem(c.state, room);
            if (room.getIntValue("isPlay") == 0 || (keyword != null && !keyword.isEmpty()
                    && !item.getString("nickName").contains(keyword) && !item.getString("title").contains(keyword))) {
                continue;
            }
            item.put("pt", room.getString("pt"));
            found.add(item);
        }
        found.sort((a, b) -> a.getIntValue("isPlay") != b.getIntValue("isPlay")
                ? a.getIntValue("isPlay") - b.getIntValue("isPlay") : b.getString("pt").compareTo(a.getString("pt")));
        return c.page(found, c.ex.json().getIntValue("page"), size(c));
    }

    private static int size(ShopApi.Call c) {
        int size = c.ex.json().getIntValue("size");
        return size > 0 ? size : 20;
    }

    /** The rooms (on air or finished) of the anchors the caller follows. */
    private Object followedRoomList(ShopApi.Call c) {
        Set<String> follows = follows(c.user());
        List<JSONObject> found = new ArrayList<>();
        for (Object o : rooms(c.state)) {
            JSONObject room = (JSONObject) o;
            if (room.getIntValue("isPlay") != 0 && follows.contains(room.getString("playerId"))) {
                found.add(listItem(c.state, room));
            }
        }
        return c.page(found, c.ex.json().getIntValue("page"), size(c));
    }

    /** An anchor's page: fans, likes over all rooms, announced rooms (plays) and playbacks (videos). */
    private Object anchorDetails(ShopApi.Call c) {
        String playerId = c.ex.value("playerId");
        JSONObject anchor = anchor(c.state, playerId);
        if (anchor == null) {
            return c.fail("主播不存在");
        }
        ShopState.User user = c.userOrNull();
        JSONArray plays = new JSONArray();
        JSONArray videos = new JSONArray();
        int support = 0;
        for (Object o : rooms(c.state)) {
            JSONObject room = (JSONObject) o;
            if (!playerId.equals(room.getString("playerId"))) {
                continue;
            }
            support += room.getIntValue("roomSupport");
            JSONObject item = new JSONObject(true);
            item.put("id", room.getString("id"));
            item.put("title", room.getString("title"));
            item.put("pic", room.getString("pic"));
            item.put("pt", room.getString("pt"));
            if (room.getIntValue("isPlay") == 0) {
                item.put("liverCcId", room.getString("liverCcId"));
                item.put("isNotice", false);
                plays.add(item);
            } else if (room.getIntValue("isPlay") == 2) {
                item.put("name", anchor.getString("name"));
                item.put("userPic", anchor.getString("pic"));
                item.put("playCount", room.getString("playCount"));
                item.put("support", room.getString("roomSupport"));
                item.put("shopCount", String.valueOf(shownGoods(room).size()));
                item.put("videoUrl", room.getString("videoUrl"));
                videos.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("name", anchor.getString("name"));
        data.put("pic", anchor.getString("pic"));
        data.put("backgroundPic", anchor.getString("backgroundPic"));
        data.put("fans", String.valueOf(anchor.getIntValue("fans")));
        data.put("support", String.valueOf(support));
        data.put("isFollow", user != null && follows(user).contains(playerId));
        data.put("plays", plays);
        data.put("videos", videos);
        return c.ok(data);
    }

    /** The goods a room shows (isShow "1") or has taken off (isShow "0"), a page at a time. */
    private Object roomGoods(ShopApi.Call c) {
        JSONObject room = room(c.state, "id", c.ex.value("id"));
        if (room == null) {
            return c.fail("直播间不存在");
        }
        String isShow = c.ex.value("isShow");
        List<JSONObject> goods = new ArrayList<>();
        for (Object o : room.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if (isShow == null || isShow.equals(g.getString("isShow"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(g);
                item.put("id", room.getString("id") + "-" + g.getString("shopId"));
                goods.add(item);
            }
        }
        return c.page(goods, c.ex.json().getIntValue("page"), GOODS_PAGE_SIZE);
    }

    /** Likes (type "2"): the room's and so the anchor's like count grows by count. */
    private Object like(ShopApi.Call c) {
        c.user();
        JSONObject body = c.ex.json();
        JSONObject room = room(c.state, "id", body.getString("id"));
        if (room == null || !"2".equals(body.getString("type"))) {
            return c.fail(room == null ? "直播间不存在" : "类型错误");
        }
        int count = Math.max(1, body.getIntValue("count"));
        synchronized (room) {
            room.put("roomSupport", String.valueOf(room.getIntValue("roomSupport") + count));
            return c.ok(Integer.parseInt(room.getString("roomSupport")));
        }
    }

    private Object follow(ShopApi.Call c, boolean on) {
        ShopState.User user = c.user();
        String playerId = c.ex.param("liveid");
        JSONObject anchor = anchor(c.state, playerId);
        if (anchor == null) {
            return c.fail("主播不存在");
        }
        boolean changed = on ? follows(user).add(playerId) : follows(user).remove(playerId);
        if (!changed) {
            return c.fail(on ? "已关注" : "未关注");
        }
        synchronized (anchor) {
            anchor.put("fans", anchor.getIntValue("fans") + (on ? 1 : -1));
        }
        return c.ok(true);
    }

    /** The mini-program code that opens the room: a QR code of its page, as base64 PNG. */
    private Object shareCode(ShopApi.Call c) throws Exception {
        c.user();
        JSONObject room = room(c.state, "liverCcId", c.ex.param("liverCcId"));
        if (room == null) {
            return c.fail("直播间不存在");
        }
        String page = (room.getIntValue("isPlay") == 2 ? "pages/user_live_video/index?id=" : "pages/user_live/index?id=")
                + room.getString("id");
        BitMatrix matrix = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return c.ok(Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    /** Keeps the uploaded pictures and answers their addresses, comma-separated. */
    private Object uploadImages(ShopApi.Call c) {
        c.user();
        JSONArray images = (JSONArray) c.state.data.get("live.images");
        List<String> urls = new ArrayList<>();
        synchronized (images) {
            for (Exchange.Part part : c.ex.parts()) {
                if (part.filename != null && part.data.length > 0) {
                    images.add(part.data);
                    urls.add("https://img.shop.example/upload/" + images.size() + "-" + part.filename);
                }
            }
        }
        return urls.isEmpty() ? c.fail("请选择图片") : c.ok(String.join(",", urls));
    }

    /** A report on a room: its type, the room, the evidence picture and the text. */
    private Object report(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        boolean typeKnown = false;
        for (Object o : (JSONArray) c.state.data.get("live.reportTypes")) {
            typeKnown |= ((JSONObject) o).getString("typeId").equals(body.getString("typeId"));
        }
        if (!typeKnown) {
            return c.fail("请选择举报的类型");
        }
        if (room(c.state, "id", body.getString("infoId")) == null) {
            return c.fail("直播间不存在");
        }
        if (body.getString("pic") == null || body.getString("pic").isEmpty()) {
            return c.fail("请上传您的凭证");
        }
        JSONObject report = new JSONObject(true);
        report.putAll(body);
        report.put("userId", user.id);
        ((JSONArray) c.state.data.get("live.reports")).add(report);
        return c.ok(true);
    }
}
