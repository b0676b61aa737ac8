/*
 * Holds one notification as Gson fills it from JSON. Only is_read can be changed after parsing.
 */
package com.book.truyen.tangthuvien.models;

/**
 * One notification; fields map to JSON keys by exact name.
 */
public class Notify {
    private int id;
    private String content;
    private String image;
    private String created_at;
    /**
     * NotifyFragment treats 1 as read and any other value as unread.
     */
    private int is_read;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
