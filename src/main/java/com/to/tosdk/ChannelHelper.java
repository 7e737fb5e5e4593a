/*
 * Reads the packaged channel string through ChannelReaderUtil, splits it into a channel name and a
 * sub-channel, and answers substring checks on channel strings. Both getters parse lazily: the
 * first call that finds its field empty reads and splits the channel. The results stay in static
 * fields shared by every caller. setSubChannel fills the sub-channel in advance, so a later
 * getSubChannel skips parsing.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

public class ChannelHelper {

    private static String subChannel;
    public static String channelName;
    private static final String PDD_MARKER = "pdd";
    private static final String JRTT_MARKER = "jrtt";
    private static final String GDT_MARKER = "gdt";
    private static final String KSHOU_MARKER = "kshou";

    public static void setSubChannel(String channel) {
        subChannel = channel;
    }

    /**
     * The check ignores case because the input is lowercased first, so "AbcPDD_1" matches; null or
     * empty input returns false. The other three contains methods follow the same pattern with
     * their own marker.
     */
    public static boolean containsPdd(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(PDD_MARKER);
        }
        return false;
    }

    public static boolean containsGdt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(GDT_MARKER);
        }
        return false;
    }

    public static boolean containsJrtt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(JRTT_MARKER);
        }
        return false;
    }

    public static boolean containsKshou(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(KSHOU_MARKER);
        }
        return false;
    }

    // The packed channel is either "name|subChannel" or just "subChannel"
    private static void parseChannel(Context context) {
        final String channel = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            // The bar is a regex metacharacter, hence the escape. "a|b|c" keeps "a" and "b" and
            // drops "c". "a|" splits to just ["a"] because trailing empty parts are dropped, so
            // "a" becomes the sub-channel, not the name.
            final String[] arr = channel.split("\\|");
            if (arr.length >= 2) {
                channelName = arr[0];
                subChannel = arr[1];
            } else if (arr.length == 1) {
                subChannel = arr[0];
            }
        }
    }

    public static String getSubChannel(Context context) {
        if (TextUtils.isEmpty(subChannel)) {
            parseChannel(context);
        }
        // The "to_unknown" fallback is returned but not stored, so every later call tries parsing
        // again.
        if (TextUtils.isEmpty(subChannel)) {
            return "to_unknown";
        }
        return subChannel;
    }

    public static String getChannelName(Context context) {
        // channelName can still be null after parsing when the packed value has no bar, so callers
        // must handle null. An already-set sub-channel does not prevent this parse.
        if (TextUtils.isEmpty(channelName)) {
            parseChannel(context);
        }
        return channelName;
    }

}
