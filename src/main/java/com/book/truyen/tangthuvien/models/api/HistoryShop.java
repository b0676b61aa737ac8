/*
 * Read-only history row filled from JSON by field name. value, description and created_at have no
 * setters, and created_at stays a String.
 */
package com.book.truyen.tangthuvien.models.api;

/**
 * One shop purchase in the user's history.
 */
public class HistoryShop extends BaseOPO {
    private int value;
    private String description;
    private String created_at;

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }
}
