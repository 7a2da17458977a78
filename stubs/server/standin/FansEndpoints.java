package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fans circle, the message centre and the service and help calls: the circle's types and its
 * posts by type and child type (five a page, newest first), publishing a post with up to nine
 * pictures, counting shares; the message types with the user's unseen mark and each type's
 * messages; the FAQ, the user's service contacts (the one the user or the nearest inviter set,
 * and the platform's), setting one's own contact with its QR picture; feedback with up to nine
 * pictures; checking in a trainee by the scanned course code. Seed: stubs/data/fans.json. State:
 * {@link #POSTS}, {@link #FEEDBACK}, {@link #CHECK_INS} for all, and per user {@link #SEEN} and
 * {@link #SERVICE}. Pictures sent are kept under "upload:&lt;address&gt;" and served by
 * {@link ImageSite}; the seed's pictures are drawn in their colours.
 */
public final class FansEndpoints implements Endpoints {

    /** All posts: the seed's and those published. */
    public static final String POSTS = "fans.posts";
    /** All feedback sent: {userId, phone, typeId, content, images}. */
    public static final String FEEDBACK = "fans.feedback";
    /** The course codes checked in. */
    public static final String CHECK_INS = "fans.checkIns";
    /** Per user: message type id → when the user last opened that type. */
    public static final String SEEN = "fans.seen";
    /** Per user: the service contact the user set {nickName, weChatID, imageUrl}. */
    public static final String SERVICE = "fans.service";
    static final String IMAGE_URL = "https://img.shop.example/fans/";
    private static final int PAGE = 5;
    private static final int MAX_TEXT = 200;
    private static final int MAX_FEEDBACK = 500;
    private static final int MAX_PICTURES = 9;
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    @Override
    public void register(ShopApi api) {
        api.route("GET", "/api/HuiFenQuan/GetHfType", c -> c.ok(seed().getJSONArray("types")));
        api.route("GET", "/api/HuiFenQuan/GetHfContentV2", this::posts);
        api.route("POST", "/api/HuiFenQuan/AddHfContent", this::publish);
        api.route("POST", "/api/HuiFenQuan/AddShareNumber", this::share);
        api.route("GET", "/api/Other/GetMessageCenterNew", this::messageTypes);
        api.route("GET", "/api/Other/GetMessageCenterTwoList", this::messages);
        api.route("GET", "/api/Other/EditMessageViewLog", this::seen);
        api.route("GET", "/api/Other/GetHelpTypeList", c -> c.ok(seed().getJSONArray("help")));
        api.route("GET", "/api/Other/GetCustomerService", this::contacts);
        api.route("POST", "/api/Other/AddCustomerService", this::setContact);
        api.route("GET", "/api/Other/GetFeedBackType", c -> c.ok(seed().getJSONArray("feedbackTypes")));
        api.route("POST", "/api/Other/AddFeedBackContent", this::feedback);
        api.route("POST", "/api/Other/VerifyTrainingCourse", this::checkIn);
    }

    private static JSONObject seed() {
        return ShopState.seed("fans.json");
    }

    // ---- the fans circle ----

    @SuppressWarnings("unchecked")
    static synchronized List<JSONObject> posts(ShopState state) {
        List<JSONObject> posts = (List<JSONObject>) state.data.get(POSTS);
        if (posts != null) {
            return posts;
        }
        posts = new CopyOnWriteArrayList<>();
        long now = System.currentTimeMillis();
        for (Object o : seed().getJSONArray("posts")) {
            JSONObject post = (JSONObject) o;
            post.put("createdAt", now - post.getLongValue("minutesAgo") * 60000L);
            JSONArray pictures = new JSONArray();
            int i = 0;
            for (Object colour : post.getJSONArray("colours")) {
                String url = IMAGE_URL + post.getIntValue("id") + "_" + i++ + ".png";
                state.data.put("upload:" + url, ImageSite.png(Color.decode((String) colour)));
                JSONObject picture = new JSONObject(true);
                picture.put("imageUrl", url);
                picture.put("videoUrl", post.getBooleanValue("video") && i == 1 ? IMAGE_URL + post.getIntValue("id") + ".mp4" : "");
                pictures.add(picture);
            }
            post.put("imageVideoList", pictures);
            posts.add(post);
        }
        state.data.put(POSTS, posts);
        return posts;
    }

    /** A page of the posts of a top type: of all its children when isAll is 1, else of childId. */
    private Object posts(ShopApi.Call c) {
        int mainId = c.ex.intParam("mainId", 0);
        int childId = c.ex.intParam("childId", 0);
        boolean all = c.ex.intParam("isAll", 0) == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : posts(c.state)) {
            if (post.getIntValue("mainId") == mainId && (all || post.getIntValue("childId") == childId)) {
                JSONObject row = new JSONObject(true);
                row.putAll(post);
                row.put("timeStr", timeStr(post.getLongValue("createdAt")));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt")));
        return c.page(rows, c.ex.intParam("pageNo", 1), PAGE);
    }

    /** A post by the caller: text (at most 200 characters), a child type of the top type, up to nine pictures. */
    private Object publish(ShopApi.Call c) {
        ShopState.User user = c.user();
        String text = c.ex.param("ContentText");
        String plain = text == null ? "" : unescape(text).trim();
        JSONObject child = childType(c.ex.intParam("HfMainId", 0), c.ex.intParam("HfChildId", 0));
        if (plain.isEmpty()) {
            return c.fail("请输入内容");
        }
        if (plain.length() > MAX_TEXT) {
            return c.fail("内容不能超过" + MAX_TEXT + "字");
        }
        if (child == null || child.getIntValue("isAll") == 1) {
            return c.fail("请选择标签");
        }
        JSONArray pictures = new JSONArray();
        for (String url : pictures(c)) {
            if (url == null) {
                return c.fail("图片格式不正确");
            }
            JSONObject picture = new JSONObject(true);
            picture.put("imageUrl", url);
            picture.put("videoUrl", "");
            pictures.add(picture);
        }
        if (pictures.size() > MAX_PICTURES) {
            return c.fail("最多上传" + MAX_PICTURES + "张图片");
        }
        List<JSONObject> posts = posts(c.state);
        JSONObject post = new JSONObject(true);
        int id = 1;
        for (JSONObject p : posts) {
            id = Math.max(id, p.getIntValue("id") + 1);
        }
        post.put("id", id);
        post.put("mainId", c.ex.intParam("HfMainId", 0));
        post.put("childId", child.getIntValue("id"));
        post.put("foundName", user.nickName);
        post.put("foundImage", user.headUrl);
        post.put("contentText", text);
        post.put("imageVideoList", pictures);
        post.put("shareNumber", 0);
        post.put("indexs", 0);
        post.put("createdAt", System.currentTimeMillis());
        posts.add(post);
        return done(c, "发布成功");
    }

    private static JSONObject childType(int mainId, int childId) {
        for (Object t : seed().getJSONArray("types")) {
            if (((JSONObject) t).getIntValue("id") == mainId) {
                for (Object ch : ((JSONObject) t).getJSONArray("childHfType")) {
                    if (((JSONObject) ch).getIntValue("id") == childId) {
                        return (JSONObject) ch;
                    }
                }
            }
        }
        return null;
    }

    private Object share(ShopApi.Call c) {
        int id = c.ex.json().getIntValue("id");
        for (JSONObject post : posts(c.state)) {
            if (post.getIntValue("id") == id) {
                synchronized (post) {
                    post.put("shareNumber", post.getIntValue("shareNumber") + 1);
                }
                return c.ok(null);
            }
        }
        return c.fail("内容不存在");
    }

    // ---- messages ----

    @SuppressWarnings("unchecked")
    private static Map<Integer, Long> seen(ShopState.User user) {
        return (Map<Integer, Long>) user.data.computeIfAbsent(SEEN, k -> new ConcurrentHashMap<Integer, Long>());
    }

    /** The messages of a type (by its jumpType), newest first, each with its time. */
    private static List<JSONObject> messagesOf(int jumpType) {
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (Object o : seed().getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("typeJumpType") == jumpType) {
                m.put("createdAt", now - m.getLongValue("minutesAgo") * 60000L);
                m.put("createTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(m.getLongValue("createdAt"))));
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt")));
        return out;
    }

    /** The message types with their newest message; isShow 0 while the caller has not opened a type since it. */
    private Object messageTypes(ShopApi.Call c) {
        ShopState.User user = c.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : seed().getJSONArray("messageTypes")) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) o);
            List<JSONObject> messages = messagesOf(row.getIntValue("jumpType"));
            Long opened = user == null ? null : seen(user).get(row.getIntValue("id"));
            boolean unseen = user != null && !messages.isEmpty()
                    && (opened == null || opened < messages.get(0).getLongValue("createdAt"));
            row.put("content", messages.isEmpty() ? "" : messages.get(0).getString("name"));
            row.put("isShow", unseen ? 0 : 1);
            rows.add(row);
        }
        return c.page(rows, c.ex.intParam("pageNo", 1), 10);
    }

    private Object messages(ShopApi.Call c) {
        return c.page(messagesOf(c.ex.intParam("typeId", 0)), c.ex.intParam("pageIndex", 1), 10);
    }

    private Object seen(ShopApi.Call c) {
        seen(c.user()).put(c.ex.intParam("typeId", 0), System.currentTimeMillis());
        return c.ok(null);
    }

    // ---- service and help ----

    /** The contact the caller or the nearest inviter set (typeId 1), then the platform's (typeId 2). */
    private Object contacts(ShopApi.Call c) {
        JSONArray list = new JSONArray();
        for (ShopState.User u = c.user(); u != null; u = u.parentId == null ? null : c.state.userById(u.parentId)) {
            JSONObject own = (JSONObject) u.data.get(SERVICE);
            if (own != null) {
                JSONObject row = new JSONObject(true);
                row.put("typeId", 1);
                row.put("nickName", escape(own.getString("nickName"))); // a user's own contact is answered escaped, as the app decodes it
                row.put("weChatID", own.getString("weChatID"));
                row.put("imageUrl", own.getString("imageUrl"));
                list.add(row);
                break;
            }
        }
        list.addAll(seed().getJSONArray("platformContacts"));
        return c.ok(list);
    }

    private Object setContact(ShopApi.Call c) {
        ShopState.User user = c.user();
        String nick = c.ex.param("NickName");
        String weChat = c.ex.param("WeChatID");
        List<String> pictures = pictures(c);
        if (isBlank(nick) || isBlank(weChat)) {
            return c.fail("请输入客服昵称和微信号");
        }
        if (pictures.size() != 1 || pictures.get(0) == null) {
            return c.fail("请上传一张二维码图片");
        }
        JSONObject own = new JSONObject(true);
        own.put("nickName", nick.trim());
        own.put("weChatID", weChat.trim());
        own.put("imageUrl", pictures.get(0));
        user.data.put(SERVICE, own);
        return done(c, "设置成功");
    }

    @SuppressWarnings("unchecked")
    private Object feedback(ShopApi.Call c) {
        ShopState.User user = c.user();
        String type = c.ex.param("TypeId");
        String content = c.ex.param("Content") == null ? "" : unescape(c.ex.param("Content")).trim();
        boolean known = false;
        for (Object t : seed().getJSONArray("feedbackTypes")) {
            known |= ((JSONObject) t).getString("id").equals(type);
        }
        if (!known) {
            return c.fail("请选择反馈类型");
        }
        if (content.isEmpty() || content.length() > MAX_FEEDBACK) {
            return c.fail("反馈内容须在1到" + MAX_FEEDBACK + "字之间");
        }
        List<String> pictures = pictures(c);
        if (pictures.size() > MAX_PICTURES || pictures.contains(null)) {
            return c.fail("最多上传" + MAX_PICTURES + "张图片");
        }
        JSONObject item = new JSONObject(true);
        item.put("userId", user.id);
        item.put("phone", user.phone);
        item.put("typeId", type);
        item.put("content", content);
        item.put("images", pictures);
        ((List<JSONObject>) c.state.data.computeIfAbsent(FEEDBACK, k -> new CopyOnWriteArrayList<JSONObject>())).add(item);
        return done(c, "提交成功，感谢您的反馈");
    }

    /** result 1 unknown code, 2 the course is over, 3 checked in before, 4 checked in now (with the trainee). */
    @SuppressWarnings("unchecked")
    private Object checkIn(ShopApi.Call c) {
        c.user();
        String code = String.valueOf(c.ex.json().getString("content")).trim();
        JSONObject course = seed().getJSONObject("courses").getJSONObject(code);
        List<String> done = (List<String>) c.state.data.computeIfAbsent(CHECK_INS, k -> new CopyOnWriteArrayList<String>());
        JSONObject data = new JSONObject(true);
        String msg;
        if (course == null) {
            data.put("result", 1);
            msg = "无效的课程码";
        } else if (course.getBooleanValue("over")) {
            data.put("result", 2);
            msg = "该课程已结束";
        } else if (done.contains(code)) {
            data.put("result", 3);
            msg = "该学员已签到";
        } else {
            done.add(code);
            data.put("result", 4);
            course.remove("over");
            data.put("info", course);
            msg = "签到成功";
        }
        JSONObject answer = c.ok(data);
        answer.put("msg", msg);
        return answer;
    }

    // ---- helpers ----

    /** The addresses of the pictures of a multipart call, kept in the state; null for a part that is no picture. */
    private static List<String> pictures(ShopApi.Call c) {
        List<String> urls = new ArrayList<>();
        for (Exchange.Part part : c.ex.parts()) {
            if (part.filename != null) {
                urls.add(keep(c.state, part.data));
            }
        }
        return urls;
    }

    private static String keep(ShopState state, byte[] image) {
        boolean jpeg = image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        boolean png = image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) {
            return null;
        }
        String url = IMAGE_URL + Crypto.token(16) + (jpeg ? ".jpg" : ".png");
        state.data.put("upload:" + url, image);
        return url;
    }

    /** "刚刚", "n分钟前", "n小时前", else the date and time. */
    private static String timeStr(long at) {
        long minutes = (System.currentTimeMillis() - at) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(at));
    }

    /** The text with its unicode escapes (as the app sends texts) turned back into characters. */
    static String unescape(String text) {
        Matcher m = ESCAPE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(out).toString();
    }

    /** The text with each character past ASCII as a unicode escape. */
    static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char ch : text.toCharArray()) {
            out.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        }
        return out.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject done(ShopApi.Call c, String msg) {
        JSONObject answer = c.ok(null);
        answer.put("msg", msg);
        return answer;
    }
}
