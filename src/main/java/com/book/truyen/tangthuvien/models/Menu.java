/*
 * Menu entry with a title, a Mode, a section flag and an optional list of child Menu entries,
 * forming a tree.
 */
package com.book.truyen.tangthuvien.models;

import com.book.truyen.tangthuvien.constants.Mode;

import java.util.List;

public class Menu {

    private String mTitle;
    private List<Menu> mChild;
    private Mode mMode;
    private boolean isSection = false;

    public Menu(String title, List<Menu> child, Mode mode) {
        // Delegates to the four-argument constructor with isSection false.
        this(title, child, mode, false);
    }

    public Menu(String title, List<Menu> child, Mode mode, boolean isSection) {
        mTitle = title;
        mChild = child;
        this.isSection = isSection;
        mMode = mode;
    }

    /**
     * True only for a non-null list with at least one entry, so an empty list counts as a leaf.
     */
    public boolean isParent() {
        return getChild() != null && getChild().size() > 0;
    }

    public List<Menu> getChild() {
        return mChild;
    }

    public String getTitle() {
        return mTitle;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isSection() {
        return isSection;
    }
}
