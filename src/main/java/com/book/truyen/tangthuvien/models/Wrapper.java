/*
 * Generic envelope for list responses. Each ArrayList field is bound by @SerializedName to one
 * top-level JSON key, and a given response fills only the keys it contains, along with three
 * nomination counters. T fixes the element type for every list at once, so one Wrapper instance
 * holds a single BaseOPO subtype. Callers must deserialize with the full parameterized type, such
 * as a TypeToken for Wrapper<Story>; given only Wrapper.class, Gson has no element type to build T
 * instances from.
 */
package com.book.truyen.tangthuvien.models;

import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Wrapper<T extends BaseOPO> extends BaseOPO {
    /**
     * No list has an initializer, so a key missing from the response leaves its getter returning
     * null rather than an empty list. Check for null before iterating.
     */
    @Expose
    @SerializedName("story_hot_months")
    private ArrayList<T> story_hot_months;
    @Expose
    @SerializedName("story_news")
    private ArrayList<T> story_news;
    @Expose
    @SerializedName("story_finish")
    private ArrayList<T> story_finish;
    @Expose
    @SerializedName("story_starts")
    private ArrayList<T> story_starts;
    @Expose
    @SerializedName("data")
    private ArrayList<T> data;
    @Expose
    @SerializedName("story")
    private ArrayList<T> story;
    @Expose
    @SerializedName("histories")
    private ArrayList<T> histories;
    @Expose
    @SerializedName("titles")
    private ArrayList<T> titles;
    @Expose
    @SerializedName("users")
    private ArrayList<T> users;

    @Expose
    @SerializedName("list_file")
    private ArrayList<T> list_file;

    @Expose
    @SerializedName("story_nominateds")
    private ArrayList<T> story_nominateds;

    /**
     * The int counters default to 0 when their key is absent, which can't be told apart from a
     * real count of 0.
     */
    @Expose
    @SerializedName("nominated_month")
    private int nominated_month;

    @Expose
    @SerializedName("count_nominated")
    private int count_nominated;

    @Expose
    @SerializedName("nomination_votes")
    private int nomination_votes;

    public int getNominated_month() {
        return nominated_month;
    }

    public int getCount_nominated() {
        return count_nominated;
    }

    public ArrayList<T> getStory_hot_months() {
        return story_hot_months;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public ArrayList<T> getStory_news() {
        return story_news;
    }

    public ArrayList<T> getStory_starts() {
        return story_starts;
    }

    public ArrayList<T> getStory_finish() {
        return story_finish;
    }

    public ArrayList<T> getStory() {
        return story;
    }

    public ArrayList<T> getHistories() {
        return histories;
    }

    public ArrayList<T> getTitles() {
        return titles;
    }

    public ArrayList<T> getUsers() {
        return users;
    }

    public ArrayList<T> getList_file() {
        return list_file;
    }

    public ArrayList<T> getStory_nominateds() {
        return story_nominateds;
    }

    public int getNomination_votes() {
        return nomination_votes;
    }

    public void setCount_nominated(int count_nominated) {
        this.count_nominated = count_nominated;
    }

    /**
     * Setters store the given list reference itself, so a caller that keeps modifying its list
     * also changes what this wrapper returns.
     */
    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public void setHistories(ArrayList<T> histories) {
        this.histories = histories;
    }

    public void setList_file(ArrayList<T> list_file) {
        this.list_file = list_file;
    }

    public void setNominated_month(int nominated_month) {
        this.nominated_month = nominated_month;
    }

    public void setNomination_votes(int nomination_votes) {
        this.nomination_votes = nomination_votes;
    }

    public void setStory(ArrayList<T> story) {
        this.story = story;
    }

    public void setStory_finish(ArrayList<T> story_finish) {
        this.story_finish = story_finish;
    }

    public void setStory_hot_months(ArrayList<T> story_hot_months) {
        this.story_hot_months = story_hot_months;
    }

    public void setStory_news(ArrayList<T> story_news) {
        this.story_news = story_news;
    }

    public void setStory_nominateds(ArrayList<T> story_nominateds) {
        this.story_nominateds = story_nominateds;
    }

    public void setStory_starts(ArrayList<T> story_starts) {
        this.story_starts = story_starts;
    }

    public void setTitles(ArrayList<T> titles) {
        this.titles = titles;
    }

    public void setUsers(ArrayList<T> users) {
        this.users = users;
    }
}
