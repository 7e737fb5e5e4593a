// Stand-in for the adhoc A/B SDK tracker (com.adhoc.adhocsdk), not served. Sums each metric in memory.
package com.adhoc.adhocsdk;

import java.util.concurrent.ConcurrentHashMap;

public class AdhocTracker {

    private static final ConcurrentHashMap<String, Integer> totals = new ConcurrentHashMap<>();

    public static void track(String name, int value) {
        totals.merge(name, value, Integer::sum);
    }
}
