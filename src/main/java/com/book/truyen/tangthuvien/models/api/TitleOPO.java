/*
 * Pairs the Title entries from "titles" with the user from "user"; both stay null when their keys
 * are absent.
 */
package com.book.truyen.tangthuvien.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TitleOPO extends BaseOPO {
    /**
     * This field is declared as ArrayList, not List, so setTitles accepts only that concrete type.
     */
    @SerializedName("titles")
    @Expose
    private ArrayList<Title> titles;

    @SerializedName("user")
    @Expose
    private User user;

    public ArrayList<Title> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<Title> titles) {
        this.titles = titles;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


}
