/*
 * Keeps the attribution channel values (channel, ad channel, ad media, union site) in static
 * fields mirrored in the "sp_name_sdk" preferences. init reloads them. updateConfig accepts new
 * values only until a matched result is stored, then saves them and pushes them to the registered
 * listeners. resolveChannel derives the install channel from ChannelHelper and prefers HumeSDK's
 * channel when ChannelHelper.containsJrtt accepts the sub channel.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.DisplayFormatUtils;
import com.to.base.common.SharedPrefs;

import java.util.HashSet;
import java.util.Set;

public class ChannelManager {
    private static String channel;

    private static String adChannel;

    private static String adMedia;

    private static String unionSite;

    private static boolean channelLoaded;

    private static boolean isMatched;

    private static Set<ChannelInfoListener> listeners = new HashSet<>();

    /**
     * A null or empty input keeps the previous value, as in the other three setters, so a blank
     * value never erases a known one.
     */
    private static void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channelLoaded = true;
            ChannelManager.channel = channel;
        }
    }

    /**
     * Run this before updateConfig, since it loads the saved isMatched flag that updateConfig
     * checks first.
     */
    public static void init() {
        isMatched = SharedPrefs.getInstance("sp_name_sdk").getBoolean("sp_key_to_is_matched");
        String channel = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_channel");
        String adChannel = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_ad_channel");
        String adMedia = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_ad_medial");
        String unionSite = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_union_site");
        setChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(adMedia);
        setUnionSite(unionSite);
    }

    private static void setUnionSite(String unionSite) {
        if (!TextUtils.isEmpty(unionSite)) {
            ChannelManager.unionSite = unionSite;
        }
    }

    private static void setAdChannel(String adChannel) {
        if (!TextUtils.isEmpty(adChannel)) {
            ChannelManager.adChannel = adChannel;
        }
    }

    private static void setAdMedia(String adMedia) {
        if (!TextUtils.isEmpty(adMedia)) {
            ChannelManager.adMedia = adMedia;
        }
    }

    public interface ChannelCallback {
        void onChannel(String channel);
    }

    public static String resolveChannel(Context context) {
        String channel = ChannelHelper.getSubChannel(context);
        String newChannel = null;
        if (ChannelHelper.containsJrtt(channel)) {
            newChannel = HumeSDK.getChannel(context);
        }
        if (!TextUtils.isEmpty(newChannel)) {
            channel = newChannel;
        }
        return channel;
    }

    public static void requestChannel(Context context, final ChannelCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onChannel(resolveChannel(context));
    }

    public static String getChannelForSdk(Context context) {
        return ChannelHelper.getChannelName(context);
    }

    public static String getBaseChannel(Context context) {
        String channel = resolveChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            // Keeps the text before the first underscore: "abc_def_1" and "abc" both give "abc",
            // and "_x" gives "". A string of only underscores splits to an empty array and yields
            // null.
            String[] channelArr = channel.split("_");
            if (channelArr.length >= 1) {
                return channelArr[0];
            }
        }
        return null;
    }

    public static void updateConfig(boolean isMatched, String channel, String adChannel, String adMedia, String unionSite) {
        // Once a matched result is held, whether loaded from preferences or set by an earlier
        // call, every later update is ignored.
        if (ChannelManager.isMatched) {
            return;
        }
        ChannelManager.isMatched = isMatched;
        setChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(adMedia);
        setUnionSite(unionSite);

        // Preferences get the raw arguments, blank ones included, while the setters above skip
        // blank values in memory.
        SharedPrefs.getInstance("sp_name_sdk").putBoolean("sp_key_to_is_matched", isMatched);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_channel", channel);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_ad_channel", adChannel);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_ad_medial", adMedia);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_union_site", unionSite);
        if (listeners.size() > 0) {
            for (ChannelInfoListener listener : listeners) {
                // Listeners receive the raw arguments, not the merged values kept in memory.
                listener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
            }
        }
    }

    public interface ChannelInfoListener {
        void onGetAdChannelInfo(String channel, String adChannel, String adMedia, String unionSite);
    }

    public static void registerListener(ChannelInfoListener listener) {
        listeners.add(listener);
        // Replays the current values at once when any of them is known, so a listener that
        // registers late still gets an earlier update.
        if (DisplayFormatUtils.isNotEmpty(channel) || DisplayFormatUtils.isNotEmpty(adMedia)
                || DisplayFormatUtils.isNotEmpty(adChannel) || DisplayFormatUtils.isNotEmpty(unionSite)) {
            listener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
        }
    }
}
