/*
 * Pairs one Story with one Feed; both are read-only, with no setters.
 */
package com.book.truyen.tangthuvien.models;

public class Feeds {

    private Story story;

    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public Story getStory() {
        return story;
    }
}
