package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The calls of the app's start: token refresh and check, the web-view link list, the user's
 * level and relation ids, and the push registration.
 */
public final class StartEndpoints implements Endpoints {

    @Override
    public void register(ShopApi api) {
        api.route("POST", "/api/User/RefeshToken", this::refreshToken);
        api.route("GET", "/api/User/CheckTokenIsEffective", c -> c.ok(c.user().id));
        api.route("GET", "/api/ShopNew/WebviewConfigure", this::webViewConfigure);
        api.route("GET", "/api/Relation/GetUserLevelRelationInfo", this::levelRelationInfo);
        api.route("POST", "/api/User/SetJGPushRelation", this::pushRelation);
    }

    /** A new token pair for the refresh token (and the user's data); code -2 when it is no longer valid. */
    private Object refreshToken(ShopApi.Call c) {
        ShopState.User user = c.state.userByRefreshToken(c.ex.json().getString("refresh_token"));
        if (user == null || !String.valueOf(user.id).equals(c.ex.json().getString("data"))) {
            return c.fail(-2, "login expired, please log in again");
        }
        return c.ok(loginData(c.state, user));
    }

    /** The fields of a login answer (UserRegisterInfoBean.DataBean): the user and a new token pair. */
    public static JSONObject loginData(ShopState state, ShopState.User user) {
        JSONObject data = state.issueTokens(user);
        data.put("companyId", 1);
        data.put("userPhone", user.phone);
        data.put("realName", user.realName);
        data.put("nickName", user.nickName);
        data.put("headUrl", user.headUrl);
        data.put("data", String.valueOf(user.id));
        data.put("isBindWx", user.data.containsKey("wxOpenId"));
        data.put("loginStatus", 1);
        data.put("showGuide", false);
        return data;
    }

    /** Links that the app's web views hand to other apps instead of loading them. */
    private Object webViewConfigure(ShopApi.Call c) {
        JSONObject data = new JSONObject(true);
        data.put("configure", JSONArray.parseArray(ShopState.seed("start.json").getJSONArray("webViewConfigure").toJSONString()));
        return c.ok(data);
    }

    private Object levelRelationInfo(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject seed = ShopState.seed("start.json").getJSONObject("levels").getJSONObject(String.valueOf(user.levelId));
        JSONObject data = new JSONObject(true);
        data.putAll(seed);
        data.put("level", String.valueOf(user.levelId));
        data.put("tbRelationID", (String) user.data.getOrDefault("tbRelationID", ""));
        data.put("jdRelationID", (String) user.data.getOrDefault("jdRelationID", "jd" + user.id));
        data.put("pddRelationID", (String) user.data.getOrDefault("pddRelationID", "pdd" + user.id));
        data.put("defaultCode", user.inviteCode);
        data.put("isNew", user.data.containsKey("ordered") ? 0 : 1);
        return c.ok(data);
    }

    private Object pushRelation(ShopApi.Call c) {
        ShopState.User user = c.userOrNull();
        JSONObject body = c.ex.json();
        if (body.getString("equipmentId") == null) {
            return c.fail("equipmentId missing");
        }
        c.state.data.put("push:" + body.getString("equipmentId"),
                (user == null ? "" : user.id) + ":" + body.getString("registrationID"));
        return c.ok(null);
    }
}
