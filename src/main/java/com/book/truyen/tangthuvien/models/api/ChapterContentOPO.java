/*
 * Server answer for a chapter's text: the status and message from BaseModel, plus a list of
 * ChapterContent and a User. A field whose key is absent stays null.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.ChapterContent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterContentOPO extends BaseOPO {
    @SerializedName("content")
    @Expose
    private List<ChapterContent> content;

    /**
     * The chapter's uploader.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public List<ChapterContent> getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }
}
