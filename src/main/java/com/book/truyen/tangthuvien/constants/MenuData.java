/*
 * Holds MenuMode, which names three menu states: followed stories, recent stories and none.
 */
package com.book.truyen.tangthuvien.constants;

public class MenuData {

    public enum MenuMode {
        STORY_FOLLOW, STORY_RECENT, NONE
    }
}
