/*
 * Gives three story filters a string form: toString returns "finish", "unfinish" or "none", so ALL
 * prints as "none".
 */
package com.book.truyen.tangthuvien.constants;

public enum FilterStories {
    FINISH("finish"), UNFINISH("unfinish"), ALL("none");

    @Override
    public String toString() {
        return value;
    }

    private String value;

    FilterStories(String value) {
        this.value = value;
    }
}
