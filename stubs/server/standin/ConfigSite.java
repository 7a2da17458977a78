package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the config CDN (cdnconfig.company.example): /app/conf/1.txt is {Content, AddKey},
 * where Content is {Url, HacSecret} encrypted (AES-GCM, see the app's AESEncoderUtils) with the
 * key FILE_KEY_PREFIX + AddKey. The HMAC secret it hands out is the one the API gateway checks.
 */
public final class ConfigSite implements StandInServer.Site {

    /** The key prefix shared with the app (its AppConfig.FILE_KEY_PRFIX placeholder). */
    static final String FILE_KEY_PREFIX = "YOUR_KEY";

    /** The HMAC secret of this run. */
    public final String hmacSecret = Crypto.token(24);

    @Override
    public void handle(Exchange ex) throws Exception {
        if (!ex.path().equals("/app/conf/1.txt")) {
            ex.send(404, "text/plain", new byte[0]);
            return;
        }
        // the app's key is the prefix and AddKey; AES needs 16 bytes in all
        String addKey = Crypto.token(16 - FILE_KEY_PREFIX.length());
        JSONObject content = new JSONObject(true);
        content.put("Url", "https://api.shop.example");
        content.put("HacSecret", hmacSecret);
        JSONObject file = new JSONObject(true);
        file.put("Content", Crypto.encrypt(content.toJSONString(), FILE_KEY_PREFIX + addKey));
        file.put("AddKey", addKey);
        ex.send(200, "text/plain; charset=utf-8", file.toJSONString().getBytes("UTF-8"));
    }
}
