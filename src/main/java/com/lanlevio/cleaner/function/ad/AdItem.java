/*
 * Wraps one FeedItem in a public, mutable config field that the constructor sets.
 */
package com.lanlevio.cleaner.function.ad;

import node.data.FeedItem;

public class AdItem {

    public FeedItem config;

    public AdItem(FeedItem config) {
        this.config = config;
    }
}
