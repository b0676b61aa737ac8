/*
 * Read-only title entry filled from JSON. color is kept as a String exactly as the server sends
 * it.
 */
package com.book.truyen.tangthuvien.models.api;

/**
 * One title the user owns; status 0 means not in use, any other value in use.
 */
public class Title extends BaseOPO {
    private int id;
    private String name;
    private String color;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
