package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The API stand-in's state, in memory: users, their tokens, and whatever each area keeps per user
 * ({@link User#data}) or for all ({@link #data}); seeded from the JSON files in stubs/data
 * (-Dstubs.data).
 */
public final class ShopState {

    /** Seconds an access token lives (the app renews it after 70% of this). */
    public volatile int tokenLifetime = 7200;

    public final List<User> users = new CopyOnWriteArrayList<>();
    /** Area state shared by all users, by name. */
    public final Map<String, Object> data = new ConcurrentHashMap<>();
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    /** A state with the seed's users (account.json "users"), registered at their levels. */
    public ShopState() {
        for (Object o : seed("account.json").getJSONArray("users")) {
            newUser(((JSONObject) o).getString("phone")).levelId = ((JSONObject) o).getIntValue("levelId");
        }
    }

    /** A seed file from stubs/data, parsed. */
    public static JSONObject seed(String name) {
        Path dir = Paths.get(System.getProperty("stubs.data", "stubs/data"));
        try {
            return JSON.parseObject(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + dir.resolve(name), e);
        }
    }

    public User newUser(String phone) {
        User user = new User(ids.incrementAndGet(), phone);
        users.add(user);
        return user;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userById(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByInviteCode(String code) {
        for (User u : users) {
            if (u.inviteCode != null && u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** The users whose inviter is the given user. */
    public List<User> invitedBy(User parent) {
        List<User> out = new ArrayList<>();
        for (User u : users) {
            if (u.parentId != null && u.parentId == parent.id) {
                out.add(u);
            }
        }
        return out;
    }

    /** Issues a new token pair for the user: the login answer's token fields. */
    public JSONObject issueTokens(User user) {
        Session session = new Session(user.id, Crypto.token(32), Crypto.token(32),
                System.currentTimeMillis() + tokenLifetime * 1000L);
        accessTokens.put(session.accessToken, session);
        refreshTokens.put(session.refreshToken, session);
        JSONObject o = new JSONObject(true);
        o.put("access_token", session.accessToken);
        o.put("refresh_token", session.refreshToken);
        o.put("expires_in", tokenLifetime);
        o.put("token_type", "bearer");
        return o;
    }

    public User userByAccessToken(String token) {
        Session s = token == null ? null : accessTokens.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return userById(s.userId);
    }

    /** The user of a refresh token (refresh tokens outlive the access token), else null. */
    public User userByRefreshToken(String token) {
        Session s = token == null ? null : refreshTokens.get(token);
        return s == null ? null : userById(s.userId);
    }

    /** The user an access token was issued to, expired or not. */
    public User userByAnyAccessToken(String token) {
        Session s = token == null ? null : accessTokens.get(token);
        return s == null ? null : userById(s.userId);
    }

    /** Ends every session of the user (log out, password or phone change). */
    public void revokeTokens(User user) {
        accessTokens.values().removeIf(s -> s.userId == user.id);
        refreshTokens.values().removeIf(s -> s.userId == user.id);
    }

    /** Makes every access token of the user expire now (as time passing would). */
    public void expireTokens(User user) {
        for (Session s : accessTokens.values()) {
            if (s.userId == user.id) {
                s.expiresAt = 0;
            }
        }
    }

    /** A user of the app, as the server keeps it. */
    public static final class User {
        public final int id;
        public volatile String phone;
        /** The password as the app sends it (upper-case MD5 hex). */
        public volatile String password;
        public volatile String tradePassword;
        public volatile String nickName;
        public volatile String headUrl = "";
        public volatile String realName = "";
        public volatile String inviteCode;
        public volatile Integer parentId;
        public volatile int levelId = 1;
        /** When the user registered (milliseconds since 1970). */
        public volatile long createdAt = System.currentTimeMillis();
        /** Per-user state that the areas keep, by name. */
        public final Map<String, Object> data = new ConcurrentHashMap<>();

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickName = phone == null ? "user" + id : "user" + phone.substring(Math.max(0, phone.length() - 4));
            this.inviteCode = Crypto.token(6).toUpperCase();
        }
    }

    private static final class Session {
        final int userId;
        final String accessToken;
        final String refreshToken;
        volatile long expiresAt;

        Session(int userId, String accessToken, String refreshToken, long expiresAt) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }
}
