package standin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API gateway (api.shop.example, RequestApi's paths). It checks every call
 * as the gateway would: the hmac signature in proxy-authorization over "x-date: …\ncontent-md5: …"
 * with the secret the config file hands out, and an X-Date within {@link #DATE_WINDOW_MS} of its
 * clock (401 otherwise); calls that need a user check the authorization token (401 when it is
 * missing, unknown or expired). Answers are {code, msg, data} JSON, computed by the handlers that
 * each area registers (see {@link Endpoints}) from the request and {@link #state}.
 */
public final class ShopApi implements StandInServer.Site {

    static final long DATE_WINDOW_MS = 15 * 60 * 1000L;

    public final ShopState state = new ShopState();
    private final ConfigSite config;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    ShopApi(ConfigSite config) {
        this.config = config;
        for (Endpoints endpoints : Endpoints.all()) {
            endpoints.register(this);
        }
    }

    /** Registers a handler for a method ("GET"/"POST") and a path; each path has one handler. */
    public void route(String method, String path, Handler handler) {
        if (routes.put(method + " " + path, handler) != null) {
            throw new IllegalStateException("registered twice: " + method + " " + path);
        }
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        Handler handler = routes.get(ex.method() + " " + ex.path());
        if (handler == null) {
            ex.sendJson(404, error(404, "no such path: " + ex.path()));
            return;
        }
        String refusal = checkSignature(ex);
        if (refusal != null) {
            ex.sendJson(401, error(401, refusal));
            return;
        }
        try {
            Object answer = handler.handle(new Call(ex, state));
            ex.sendJson(200, answer);
        } catch (Unauthorized e) {
            ex.sendJson(401, error(401, e.getMessage()));
        }
    }

    private String checkSignature(Exchange ex) throws Exception {
        String date = ex.header("X-Date");
        String md5 = ex.header("Content-md5");
        String auth = ex.header("proxy-authorization");
        if (date == null || md5 == null || auth == null) {
            return "HMAC headers missing";
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date sent;
        try {
            sent = format.parse(date);
        } catch (java.text.ParseException e) {
            return "bad X-Date";
        }
        if (Math.abs(System.currentTimeMillis() - sent.getTime()) > DATE_WINDOW_MS) {
            return "X-Date out of window";
        }
        String signature = attribute(auth, "signature");
        String expected = Crypto.hmacBase64("x-date: " + date + "\ncontent-md5: " + md5, config.hmacSecret);
        if (!auth.startsWith("hmac ") || !expected.equals(signature)) {
            return "HMAC signature cannot be verified";
        }
        return null;
    }

    private static String attribute(String header, String name) {
        String marker = name + "=\"";
        int i = header.indexOf(marker);
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        int to = header.indexOf('"', from);
        return to < 0 ? null : header.substring(from, to);
    }

    static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** The fields of a WeChat pay request (PayReq) for a prepay id: what the app hands to the WeChat SDK. */
    static JSONObject wechatPayRequest(String prepayId) {
        JSONObject wx = new JSONObject(true);
        wx.put("appid", "YOUR_WXAPP_ID");
        wx.put("partnerid", "YOUR_PARTNER_ID");
        wx.put("prepayid", prepayId);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", Crypto.token(16));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("sign", Crypto.token(32));
        return wx;
    }

    /** Computes the answer to one call. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by {@link Call#user()}: the gateway answers 401. */
    public static final class Unauthorized extends RuntimeException {
        Unauthorized(String msg) {
            super(msg);
        }
    }

    /** One call: the request, the state, and the answer's usual shapes. */
    public static final class Call {
        public final Exchange ex;
        public final ShopState state;

        Call(Exchange ex, ShopState state) {
            this.ex = ex;
            this.state = state;
        }

        /** The user whose access token the call carries; 401 when there is none or it has expired. */
        public ShopState.User user() {
            ShopState.User user = state.userByAccessToken(token());
            if (user == null) {
                throw new Unauthorized("token invalid or expired");
            }
            return user;
        }

        /** The caller when it carries a valid token, else null (calls that work logged out too). */
        public ShopState.User userOrNull() {
            return state.userByAccessToken(token());
        }

        /** The access token of the authorization header, which may carry its type first ("bearer …"). */
        private String token() {
            String header = ex.header("authorization");
            return header != null && header.regionMatches(true, 0, "bearer ", 0, 7) ? header.substring(7) : header;
        }

        public JSONObject ok(Object data) {
            JSONObject o = new JSONObject(true);
            o.put("code", 1);
            o.put("msg", "success");
            if (data != null) {
                o.put("data", data);
            }
            return o;
        }

        /** A paged list: {code, data: page, hasMore}. */
        public JSONObject page(java.util.List<?> all, int pageIndex, int pageSize) {
            int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            JSONObject o = ok(from < to ? all.subList(from, to) : java.util.Collections.emptyList());
            o.put("hasMore", to < all.size());
            return o;
        }

        public JSONObject fail(int code, String msg) {
            return error(code, msg);
        }

        public JSONObject fail(String msg) {
            return error(0, msg);
        }
    }
}
