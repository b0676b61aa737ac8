/*
 * Mutable holder of six values set together by the constructor: a title, an int image, a type, an
 * extra string named other, and a section and row pair.
 */
package com.book.truyen.tangthuvien.models;

public class Account {

    private String title;
    private int image;
    private int type;
    private String other;
    private int section;
    private int row;


    /**
     * Stores each argument as given with no checks, so null strings and any int values, including
     * a negative section or row, are kept.
     */
    public Account(String title, int image, int type, String other, int section, int row) {
        this.title = title;
        this.image = image;
        this.type = type;
        this.other = other;
        this.section = section;
        this.row = row;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
