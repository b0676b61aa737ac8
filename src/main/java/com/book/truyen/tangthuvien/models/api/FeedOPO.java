/*
 * Exposes the feeds parsed from the "feeds" key, which are null when the key is missing.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.Feeds;

import java.util.List;

public class FeedOPO extends BaseOPO {
    private List<Feeds> feeds;

    public List<Feeds> getFeeds() {
        return feeds;
    }
}
