package standin;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task stand-in's state, in memory: the users the guest login made (one per channel user) and
 * what each has: coins, awards (each credit, with the multiple a video may add once), sign-ins,
 * task progress, red-packet cooldowns, idiom level, game draws, exchanges; plus the seed
 * (stubs/data/tasks.json) that says what the tasks, prizes and games are.
 */
public final class TaskState {

    public final JSONObject seed;
    public final List<User> users = new CopyOnWriteArrayList<>();
    private final AtomicInteger uids = new AtomicInteger(5000);
    private final AtomicInteger awardIds = new AtomicInteger(100);

    TaskState(JSONObject seed) {
        this.seed = seed;
    }

    /** The user of a channel's user, made at the first login. */
    public synchronized User login(String channelId, String channelUserId) {
        for (User u : users) {
            if (u.channelId.equals(channelId) && u.channelUserId.equals(channelUserId)) {
                return u;
            }
        }
        User user = new User(uids.incrementAndGet(), channelId, channelUserId);
        users.add(user);
        return user;
    }

    public User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    /** One credit of coins, and whether its multiple was added since. */
    public static final class Award {
        public final int id;
        public final String kind;
        public final int amount;
        public final int bei;
        public boolean doubled;

        Award(int id, String kind, int amount, int bei) {
            this.id = id;
            this.kind = kind;
            this.amount = amount;
            this.bei = bei;
        }
    }

    public final class User {
        public final int uid;
        public final String channelId;
        public final String channelUserId;
        public int coins;
        public final Map<Integer, Award> awards = new HashMap<>();
        public final Set<LocalDate> signed = new HashSet<>();
        /** Red packet id → when it may be opened again (ms). */
        public final Map<Integer, Long> hongbaoReady = new HashMap<>();
        /** Task id → when its video may be watched again (ms). */
        public final Map<Integer, Long> videoReady = new HashMap<>();
        public int idiomIndex;
        public int correctSum;
        public final Set<Integer> extraClaimed = new HashSet<>();
        public int quizIndex;
        /** The logid of the install-by-video reward last offered. */
        public int superOffer;
        public final Map<String, Integer> pieces = new HashMap<>();
        public final List<JSONObject> exchanges = new ArrayList<>();
        /** Counts that start again each day, by name. */
        private final Map<String, Integer> daily = new HashMap<>();

        User(int uid, String channelId, String channelUserId) {
            this.uid = uid;
            this.channelId = channelId;
            this.channelUserId = channelUserId;
        }

        public synchronized int today(String name) {
            Integer n = daily.get(LocalDate.now() + name);
            return n == null ? 0 : n;
        }

        public synchronized void count(String name, int by) {
            daily.put(LocalDate.now() + name, today(name) + by);
        }

        public synchronized Award credit(String kind, int amount, int bei) {
            coins += amount;
            count("coins", amount);
            return record(kind, amount, bei);
        }

        /** An award of something other than coins (game pieces). */
        public synchronized Award record(String kind, int amount, int bei) {
            Award award = new Award(awardIds.incrementAndGet(), kind, amount, bei);
            awards.put(award.id, award);
            return award;
        }

        /**
         * Adds an award's multiple once (amount × (bei − 1), or × factor when one is given), as a
         * new award; null when the award is unknown, of another kind, or doubled already.
         */
        public synchronized Award doubleAward(int id, String kind, int factor) {
            Award award = awards.get(id);
            if (award == null || !award.kind.equals(kind) || award.doubled) {
                return null;
            }
            award.doubled = true;
            return credit(kind + "-double", award.amount * (factor > 0 ? factor : award.bei - 1), 1);
        }
    }
}
