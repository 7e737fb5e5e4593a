/*
 * Resolves the app's channel name through ChannelReaderUtil and answers whether it is one of
 * several known channels. Each is-check calls getChannel again, with nothing cached, and matches
 * by substring.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;
import com.lib.common.base.BaseApplication;

/**
 * 渠道工具类
 */
public class ChannelUtils {
    private static final String CHANNEL_KSHOU = "kshou";
    private static final String CHANNEL_GDT = "gdt";
    private static final String CHANNEL_DEFAULT = "topone";
    private static final String CHANNEL_YYB = "yyb";
    private static final String CHANNEL_QUTT = "qutt";

    /**
     * 是否是应用宝
     */
    public static boolean isYybChannel() {
        return containsChannel(CHANNEL_YYB);
    }
    /**
     * 是否是趣头条渠道
     */
    public static boolean isQuttChannel() {
        return containsChannel(CHANNEL_QUTT);
    }

    /**
     * 获取渠道
     */
    public static String getChannel() {
        // Reads the channel for the running application from BaseApplication.getInstance. A null
        // or empty result falls back to topone, so callers never get null.
        String channel = ChannelReaderUtil.getChannel(BaseApplication.getInstance());

        if (TextUtils.isEmpty(channel)) {
            return CHANNEL_DEFAULT;
        }
        return channel;
    }

    /**
     * 是否是广点通
     */
    public static boolean isGdtChannel() {
        return containsChannel(CHANNEL_GDT);
    }


    /**
     * 是否是KShou渠道
     */
    public static boolean isKshouChannel() {
        return containsChannel(CHANNEL_KSHOU);
    }

    private static boolean containsChannel(String channel) {
        String targetChannel = getChannel();

        // A null or empty needle gives false rather than matching every channel.
        if (!TextUtils.isEmpty(channel)) {
            // Substring match, so a channel such as yyb_2 also counts as yyb. targetChannel is
            // never null because getChannel substitutes the default.
            return targetChannel.contains(channel);
        }
        return false;
    }
}
