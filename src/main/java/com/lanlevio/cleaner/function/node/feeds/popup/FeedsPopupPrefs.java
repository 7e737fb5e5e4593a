/*
 * Persists the popup's last show time, total show count and trigger count in the cleaner_cache
 * SharedPrefs, and commits each write at once.
 */
package com.lanlevio.cleaner.function.node.feeds.popup;

import com.lib.common.utils.SharedPrefs;

public class FeedsPopupPrefs {
    private static SharedPrefs prefs = SharedPrefs.getInstance("cleaner_cache");

    /**
     * Increments by reading the current value and writing that value + 1; a missing key reads as
     * 0, so the first show stores 1.
     */
    static void recordShow() {
        prefs.putLongCommit("sp_key_node_feeds_popup_time", System.currentTimeMillis());
        prefs.putIntCommit("sp_key_node_feeds_popup_count", getShowCount() + 1);
    }

    static void incrementTriggerCount() {
        prefs.putIntCommit("sp_key_node_feeds_popup_trigger_count", getTriggerCount() + 1);
    }

    static int getTriggerCount() {
        return prefs.getIntOrDefault("sp_key_node_feeds_popup_trigger_count", 0);
    }

    static void resetTriggerCount() {
        prefs.putIntCommit("sp_key_node_feeds_popup_trigger_count", 0);
    }

    static long getLastShowTime() {
        return prefs.getLongOrDefault("sp_key_node_feeds_popup_time", 0L);
    }

    static int getShowCount() {
        return prefs.getIntOrDefault("sp_key_node_feeds_popup_count", 0);
    }
}
