package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;

/**
 * The account calls: SMS codes, register and log in (phone code, password, WeChat), passwords,
 * phone change, WeChat / Alipay / bank card binding, nickname, head image, picture upload, real-name
 * audit, version check, log out. The SMS code "sent" to a phone is kept in {@link ShopState#data}
 * under "sms:&lt;phone&gt;:&lt;sendType&gt;" (1 register/login, 2 reset password, 3 trade password,
 * 4 old phone, 5 new phone, 6 Alipay) until it is used. Login passwords are kept as the login
 * call sends them (upper-case MD5); the trade password as the trade screens send it.
 */
public final class AccountEndpoints implements Endpoints {

    /** The salt the app puts around a trade password ("S" + salt + "NewPwd" + password + salt + "S"). */
    static final String TRADE_SALT = "YOUR_PASSWORD_SALT";
    static final String UPLOAD_URL = "https://img.shop.example/upload/";

    @Override
    public void register(ShopApi api) {
        api.route("GET", "/api/User/GetAreaCodeList", c -> c.ok(seed().getJSONArray("areaCodes")));
        api.route("GET", "/api/User/GetSendMessageToken", this::messageToken);
        api.route("POST", "/api/User/SendUserPhoneCode", this::sendCode);
        api.route("POST", "/api/User/UserPhoneCodeLogin", this::phoneLogin);
        api.route("POST", "/api/User/UserRegister", this::register);
        api.route("POST", "/api/User/UserLogin", this::passwordLogin);
        api.route("POST", "/api/User/UserWxLogin", this::wxLogin);
        api.route("POST", "/api/User/SetUserPassWord", this::resetPassword);
        api.route("POST", "/api/User/ChangeUserPassWord", this::changePassword);
        api.route("POST", "/api/User/SetUserTradePassWord", this::tradePassword);
        api.route("GET", "/api/User/CheckOldUserPhoneCode", this::checkOldPhone);
        api.route("POST", "/api/User/ChangeUserPhone", this::changePhone);
        api.route("GET", "/api/User/GetUserAccounts", this::accounts);
        api.route("POST", "/api/User/SetUserWeixinOpenId", this::bindWx);
        api.route("POST", "/api/User/RemoveWxOpenId", this::unbindWx);
        api.route("POST", "/api/User/SetUserAlipay", this::bindAlipay);
        api.route("GET", "/api/User/GetBankName", this::bankName);
        api.route("POST", "/api/User/SetUserBankCard", this::bindBankCard);
        api.route("POST", "/api/User/BindUserNickName", this::nickName);
        api.route("POST", "/api/User/SetUserHeadImage", this::headImage);
        api.route("POST", "/api/Other/UploadImages", this::upload);
        api.route("POST", "/api/Agent/AddUserAuditInfo", this::audit);
        api.route("GET", "/api/Other/AppConfiguration", this::version);
        api.route("GET", "/api/User/DeleteJGPushRelation", this::logOut);
    }

    private static JSONObject seed() {
        return ShopState.seed("account.json");
    }

    /** A one-time token for the SMS call, AES-encrypted with "android1" + key. */
    private Object messageToken(ShopApi.Call c) throws Exception {
        String token = Crypto.token(16);
        String key = Crypto.token(8);
        c.state.data.put("smsToken:" + token, Boolean.TRUE);
        JSONObject data = new JSONObject(true);
        data.put("secretToken", Crypto.encrypt(token, "android1" + key));
        data.put("key", key);
        return c.ok(data);
    }

    private Object sendCode(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        String phone = body.getString("userPhone");
        String type = body.getString("sendType");
        if (body.getString("token") == null || c.state.data.remove("smsToken:" + body.getString("token")) == null) {
            return c.fail("验证码令牌无效");
        }
        if (phone == null || !phone.matches("\\d{5,}")) {
            return c.fail("请输入正确的手机号");
        }
        ShopState.User owner = c.state.userByPhone(phone);
        if ("2".equals(type) && owner == null) {
            return c.fail("该手机号未注册");
        }
        if ("5".equals(type) && owner != null) {
            return c.fail("该手机号已被注册");
        }
        if ("3".equals(type) || "4".equals(type) || "6".equals(type)) {
            if (c.user() != owner) {
                return c.fail("手机号与当前账号不符");
            }
        } else if (!"1".equals(type) && !"2".equals(type) && !"5".equals(type)) {
            return c.fail("sendType 有误");
        }
        c.state.data.put("sms:" + phone + ":" + type, Crypto.digits(6));
        return done(c, "验证码已发送");
    }

    /** True, and the code used up, when it is the one last sent to the phone for that purpose. */
    private static boolean useCode(ShopState state, String phone, String type, String code) {
        return code != null && !code.isEmpty() && state.data.remove("sms:" + phone + ":" + type, code);
    }

    /** Logs a registered phone in; an unregistered one gets code -3 and a register token in data. */
    private Object phoneLogin(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        String phone = body.getString("UserPhone");
        if (!useCode(c.state, phone, "1", body.getString("checkCode"))) {
            return c.fail("验证码错误");
        }
        ShopState.User user = c.state.userByPhone(phone);
        if (user != null) {
            return withMsg(c.ok(StartEndpoints.loginData(c.state, user)), "登录成功");
        }
        String token = Crypto.token(24);
        c.state.data.put("register:" + token, phone);
        JSONObject answer = c.fail(-3, "请填写邀请码完成注册");
        answer.put("data", token);
        return answer;
    }

    private Object register(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        String phone = body.getString("userPhone");
        if (body.getString("token") == null || !c.state.data.remove("register:" + body.getString("token"), phone)) {
            return c.fail("注册已失效，请重新获取验证码");
        }
        if (c.state.userByPhone(phone) != null) {
            return c.fail("该手机号已注册");
        }
        ShopState.User parent = c.state.userByInviteCode(body.getString("userCode"));
        if (parent == null) {
            c.state.data.put("register:" + body.getString("token"), phone);
            return c.fail("邀请码不存在");
        }
        ShopState.User user = c.state.newUser(phone);
        user.parentId = parent.id;
        JSONObject data = StartEndpoints.loginData(c.state, user);
        data.put("loginStatus", 0);
        return withMsg(c.ok(data), "注册成功");
    }

    private Object passwordLogin(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        ShopState.User user = c.state.userByPhone(body.getString("UserPhone"));
        if (user == null) {
            return c.fail("账号不存在");
        }
        if (user.password == null || !user.password.equals(body.getString("Password"))) {
            return c.fail("密码错误");
        }
        return withMsg(c.ok(StartEndpoints.loginData(c.state, user)), "登录成功");
    }

    private Object wxLogin(ShopApi.Call c) {
        String openId = c.ex.json().getString("weixinOpenId");
        for (ShopState.User user : c.state.users) {
            if (openId != null && openId.equals(user.data.get("wxOpenId"))) {
                return withMsg(c.ok(StartEndpoints.loginData(c.state, user)), "登录成功");
            }
        }
        return c.fail("该微信未绑定账号，请用手机号登录后绑定");
    }

    private Object resetPassword(ShopApi.Call c) {
        JSONObject body = c.ex.json();
        ShopState.User user = c.state.userByPhone(body.getString("UserPhone"));
        if (user == null) {
            return c.fail("该手机号未注册");
        }
        if (!useCode(c.state, user.phone, "2", body.getString("phoneCode"))) {
            return c.fail("验证码错误");
        }
        String refusal = setPassword(user, body.getString("newPassWord"));
        return refusal != null ? c.fail(refusal) : done(c, "密码重置成功");
    }

    private Object changePassword(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        if (user.password != null && !user.password.equals(body.getString("oldPassWord"))) {
            return c.fail("原始密码错误");
        }
        String refusal = setPassword(user, body.getString("newPassWord"));
        return refusal != null ? c.fail(refusal) : done(c, "密码设置成功");
    }

    /** Keeps the new password (sent as typed) the way the login call sends it; null when it is taken. */
    private static String setPassword(ShopState.User user, String password) {
        if (password == null || password.length() < 6 || password.length() > 15) {
            return "密码长度为6到15位";
        }
        user.password = Crypto.md5Hex(password).toUpperCase();
        return null;
    }

    private Object tradePassword(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        if (!user.phone.equals(body.getString("userPhone")) || !useCode(c.state, user.phone, "3", body.getString("phoneCode"))) {
            return c.fail("验证码错误");
        }
        String password = body.getString("newPassWord");
        if (password == null || password.length() < 6 || password.length() > 15) {
            return c.fail("密码长度为6到15位");
        }
        user.tradePassword = Crypto.md5Hex("S" + TRADE_SALT + "NewPwd" + password + TRADE_SALT + "S").toUpperCase();
        return done(c, "二级密码设置成功");
    }

    private Object checkOldPhone(ShopApi.Call c) {
        ShopState.User user = c.user();
        if (!user.phone.equals(c.ex.param("OldPhone")) || !useCode(c.state, user.phone, "4", c.ex.param("CheckCode"))) {
            return c.fail("验证码错误");
        }
        user.data.put("phoneChecked", Boolean.TRUE);
        return done(c, "验证成功");
    }

    /** Moves the account to the new phone and ends its sessions: the app logs in again. */
    private Object changePhone(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        String newPhone = body.getString("newUserPhone");
        if (!user.phone.equals(body.getString("oldUserPhone")) || user.data.remove("phoneChecked") == null) {
            return c.fail("请先验证原手机号");
        }
        if (c.state.userByPhone(newPhone) != null) {
            return c.fail("该手机号已被注册");
        }
        if (!useCode(c.state, newPhone, "5", body.getString("checkCode"))) {
            user.data.put("phoneChecked", Boolean.TRUE);
            return c.fail("验证码错误");
        }
        user.phone = newPhone;
        c.state.revokeTokens(user);
        return done(c, "手机号更换成功，请重新登录");
    }

    private Object accounts(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject data = new JSONObject(true);
        data.put("weixinAccount", user.data.getOrDefault("weixinAccount", ""));
        data.put("realName", user.realName);
        data.put("userAliPay", user.data.getOrDefault("userAliPay", ""));
        data.put("bankCard", user.data.getOrDefault("bankCard", ""));
        data.put("hasPassWord", user.password != null);
        return c.ok(data);
    }

    private Object bindWx(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        String openId = body.getString("weixinOpenId");
        if (openId == null || openId.isEmpty()) {
            return c.fail("微信授权失败");
        }
        for (ShopState.User other : c.state.users) {
            if (other != user && openId.equals(other.data.get("wxOpenId"))) {
                return c.fail("该微信已绑定其他账号");
            }
        }
        user.data.put("wxOpenId", openId);
        user.data.put("weixinAccount", body.getString("weixinAccount") == null ? "" : body.getString("weixinAccount"));
        return done(c, "绑定成功");
    }

    private Object unbindWx(ShopApi.Call c) {
        ShopState.User user = c.user();
        if (user.data.remove("wxOpenId") == null) {
            return c.fail("未绑定微信");
        }
        user.data.remove("weixinAccount");
        return done(c, "解绑成功");
    }

    private Object bindAlipay(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        if (!user.phone.equals(body.getString("userPhone")) || !useCode(c.state, user.phone, "6", body.getString("phoneCode"))) {
            return c.fail("验证码错误");
        }
        user.realName = body.getString("realName");
        user.data.put("userAliPay", body.getString("userAlipay"));
        return done(c, "支付宝绑定成功");
    }

    /** The bank and card type of a card number (12 to 19 digits, right check digit, known issuer). */
    private static String[] bankOf(String card) {
        if (card == null || !card.matches("\\d{12,19}")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        JSONArray bank = sum % 10 == 0 ? seed().getJSONObject("cardBins").getJSONArray(card.substring(0, 6)) : null;
        return bank == null ? null : new String[]{bank.getString(0), bank.getString(1)};
    }

    private Object bankName(ShopApi.Call c) {
        String[] bank = bankOf(c.ex.param("CardId"));
        if (bank == null) {
            return c.fail("无法识别该银行卡");
        }
        JSONObject data = new JSONObject(true);
        data.put("bankName", bank[0]);
        data.put("bankType", bank[1]);
        return c.ok(data);
    }

    private Object bindBankCard(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        String[] bank = bankOf(body.getString("bankCardId"));
        if (bank == null || !bank[0].equals(body.getString("bankName"))) {
            return c.fail("银行卡号有误");
        }
        String name = body.getString("realName");
        if (name == null || name.trim().isEmpty()) {
            return c.fail("请输入真实姓名");
        }
        user.realName = name.trim();
        user.data.put("bankCard", body.getString("bankCardId"));
        user.data.put("bankName", bank[0]);
        user.data.put("cardType", bank[1]);
        return done(c, "绑定成功");
    }

    private Object nickName(ShopApi.Call c) {
        ShopState.User user = c.user();
        String nick = c.ex.json().getString("nickName");
        if (nick == null || nick.trim().isEmpty()) {
            return c.fail("昵称不能为空");
        }
        user.nickName = nick.trim();
        return done(c, "昵称修改成功");
    }

    /** Keeps a picture (JPEG or PNG) and gives its address; null when the bytes are no picture. */
    private static String store(ShopState state, byte[] image) {
        boolean jpeg = image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        boolean png = image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) {
            return null;
        }
        String url = UPLOAD_URL + Crypto.token(16) + (jpeg ? ".jpg" : ".png");
        state.data.put("upload:" + url, image);
        return url;
    }

    private Object headImage(ShopApi.Call c) {
        ShopState.User user = c.user();
        String base64 = c.ex.json().getString("imageBase64");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        String url = store(c.state, image);
        if (url == null) {
            return c.fail("图片格式不正确");
        }
        user.headUrl = url;
        return c.ok(url);
    }

    private Object upload(ShopApi.Call c) {
        c.user();
        for (Exchange.Part part : c.ex.parts()) {
            if (part.filename != null) {
                String url = store(c.state, part.data);
                return url == null ? c.fail("图片格式不正确") : c.ok(url);
            }
        }
        return c.fail("没有图片");
    }

    /** A real-name request: name, phone, an 18-digit ID number with its check digit, three uploaded photos. */
    private Object audit(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject body = c.ex.json();
        String refusal = null;
        if (isBlank(body.getString("name")) || isBlank(body.getString("phone"))) {
            refusal = "请填写姓名和手机号";
        } else if (!validIdNumber(body.getString("identity"))) {
            refusal = "身份证号码有误";
        } else {
            for (String pic : new String[]{"frontPic", "backPic", "fullPic"}) {
                if (!c.state.data.containsKey("upload:" + body.getString(pic))) {
                    refusal = "请上传证件照片";
                }
            }
        }
        if (refusal != null) {
            JSONObject answer = c.fail(refusal);
            answer.put("data", refusal);
            return answer;
        }
        JSONObject audit = new JSONObject(true);
        for (String key : new String[]{"name", "phone", "identity", "frontPic", "backPic", "fullPic"}) {
            audit.put(key, body.getString(key));
        }
        audit.put("status", "审核中");
        user.data.put("audit", audit);
        return done(c, "提交成功");
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Whether a newer build than the caller's exists for its platform, and how to offer it. */
    private Object version(ShopApi.Call c) {
        JSONObject latest = seed().getJSONObject("versions").getJSONObject(c.ex.param("platform"));
        JSONObject data = new JSONObject(true);
        boolean isNew = latest != null && latest.getIntValue("versionCode") > c.ex.intParam("version", Integer.MAX_VALUE);
        data.put("isNew", isNew);
        if (isNew) {
            for (String key : new String[]{"type", "title", "content", "url"}) {
                data.put(key, latest.get(key));
            }
        }
        return c.ok(data);
    }

    /** Log out: the device's push registration goes, and so does the session. */
    private Object logOut(ShopApi.Call c) {
        ShopState.User user = c.user();
        for (Map.Entry<String, Object> e : c.state.data.entrySet()) {
            if (e.getKey().startsWith("push:") && String.valueOf(e.getValue()).startsWith(user.id + ":")) {
                c.state.data.remove(e.getKey());
            }
        }
        c.state.revokeTokens(user);
        return done(c, "已退出登录");
    }

    private static JSONObject done(ShopApi.Call c, String msg) {
        return withMsg(c.ok(null), msg);
    }

    private static JSONObject withMsg(JSONObject answer, String msg) {
        answer.put("msg", msg);
        return answer;
    }
}
