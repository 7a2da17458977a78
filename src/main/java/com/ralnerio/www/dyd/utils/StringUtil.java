/*
 * Small string helpers: a null-or-empty test, a random hex colour, and a copy of a map reordered
 * by its values.
 */
package com.ralnerio.www.dyd.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A random colour as "#RRGGBB".
     */
    public static String getRandColor() {
        // nextInt(0x1000000) gives 0 to 0xFFFFFF, and %06X pads to six upper-case digits, so 255
        // becomes "#0000FF".
        return String.format("#%06X", new Random().nextInt(0x1000000));
    }

    /**
     * The map's entries ordered by value, smallest first.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortAscend(Map<K, V> map) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // Collections.sort is stable, so entries with equal values keep the order in which the
        // input map iterated them.
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        // A LinkedHashMap keeps insertion order, which here is the sorted order; a plain HashMap
        // would lose it.
        Map<K, V> sorted = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
