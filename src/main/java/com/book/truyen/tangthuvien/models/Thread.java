/*
 * Holds one discussion thread and its User, built for Gson. @SerializedName binds the snake_case
 * keys is_sticky, count_post, created_at and updated_at, and id, subject and user match keys by
 * their own names. The class has getters only, so it is effectively read-only once parsed. Inside
 * this package the simple name Thread means this class, not java.lang.Thread.
 */
package com.book.truyen.tangthuvien.models;

import com.book.truyen.tangthuvien.models.api.User;
import com.google.gson.annotations.SerializedName;

public class Thread {
    private int id;
    @SerializedName("is_sticky")
    private int isSticky;
    private String subject;
    @SerializedName("count_post")
    private int countPost;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    private User user;

    public int getId() {
        return id;
    }

    public int getIsSticky() {
        return isSticky;
    }

    public String getSubject() {
        return subject;
    }

    public int getCountPost() {
        return countPost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public User getUser() {
        return user;
    }
}
