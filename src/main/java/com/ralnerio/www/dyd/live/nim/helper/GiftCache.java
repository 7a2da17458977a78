package com.ralnerio.www.dyd.live.nim.helper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The gifts each room has received while the app runs: gift type value to count, by room id. */
public class GiftCache {

    private static final GiftCache INSTANCE = new GiftCache();

    private final Map<String, Map<Integer, Integer>> gifts = new HashMap<>();

    public static GiftCache getInstance() {
        return INSTANCE;
    }

    /** The room's gifts, or null when it has received none. */
    public Map<Integer, Integer> getGift(String roomId) {
        return gifts.get(roomId);
    }

    /** Counts one more gift of the type for the room. */
    public void saveGift(String roomId, int type) {
        Map<Integer, Integer> room = gifts.get(roomId);
        if (room == null) {
            room = new LinkedHashMap<>();
            gifts.put(roomId, room);
        }
        Integer count = room.get(type);
        room.put(type, count == null ? 1 : count + 1);
    }
}
