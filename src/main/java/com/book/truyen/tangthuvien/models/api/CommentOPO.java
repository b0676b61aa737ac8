/*
 * Wraps a comment response that may hold a list of comments, one comment and a post count.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.Comment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentOPO extends BaseOPO {
    /**
     * Empty by default, unlike the single comment below, which stays null when its key is absent.
     */
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = new ArrayList<>();

    @SerializedName("comment")
    @Expose
    private Comment comment;

    /**
     * Read-only, since there is no setter; it is 0 when "count_post" is missing.
     */
    @SerializedName("count_post")
    @Expose
    private int countPost;

    public int getCountPost() {
        return countPost;
    }

    public Comment getComment() {
        return comment;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
