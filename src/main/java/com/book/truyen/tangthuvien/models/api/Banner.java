/*
 * Read-only holder filled from JSON by field name. It has no setters, so its values come only from
 * parsing.
 */
package com.book.truyen.tangthuvien.models.api;

/**
 * One banner or news entry: its picture, the page it links to and its title.
 */
public class Banner {
    private String image;
    private String link;
    private String title;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
