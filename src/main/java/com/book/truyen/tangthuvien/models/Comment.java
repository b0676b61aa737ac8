/*
 * Gson target for one comment whose comments field holds further Comment objects, so a single
 * parse builds a reply tree of any depth. Each JSON key is mapped through @SerializedName, for
 * example count_like to countLike and id_comment_parent to idCommentParent, and showMore is the
 * only field without annotations. Getters return the stored fields and setters assign them without
 * checks.
 */
package com.book.truyen.tangthuvien.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Comment {

    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    /**
     * opentag and closetag are separate strings kept apart from content; nothing in this class
     * combines them.
     */
    @SerializedName("opentag")
    @Expose
    private String opentag;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("count_like")
    @Expose
    private int countLike;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("avatar_link")
    @Expose
    private String avatar_link;
    @SerializedName("statuslike")
    @Expose
    private int statusLike;
    @SerializedName("id_comment_parent")
    @Expose
    private int idCommentParent;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Starts as an empty ArrayList, and Gson keeps it when the key is absent because the implicit
     * no-arg constructor runs first. An explicit JSON null or setComments(null) replaces it with
     * null, and getComments returns this live list, so changes made through it alter this comment.
     */
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = new ArrayList<>();
    @SerializedName("id_of_story")
    @Expose
    private int idOfStory;
    @SerializedName("time_post")
    @Expose
    private String timePost;
    @SerializedName("usertitle")
    @Expose
    private String usertitle;
    @SerializedName("count_rate")
    @Expose
    private int countRate;
    @SerializedName("closetag")
    @Expose
    private String closetag;
    @SerializedName("type")
    @Expose
    private int type;
    
    private int showMore;
    
    public String getAvatar() {
        return avatar;
    }
    
    public String getAvatar_link() {
        return avatar_link;
    }
    
    public String getClosetag() {
        return closetag;
    }
    
    public List<Comment> getComments() {
        return comments;
    }
    
    public String getContent() {
        return content;
    }
    
    public int getCountLike() {
        return countLike;
    }
    
    public int getCountRate() {
        return countRate;
    }
    
    public String getFullName() {
        return fullName;
    }
    
    public int getId() {
        return id;
    }
    
    public int getIdCommentParent() {
        return idCommentParent;
    }
    
    public int getIdOfStory() {
        return idOfStory;
    }
    
    public String getOpentag() {
        return opentag;
    }
    
    public String getRank() {
        return rank;
    }
    
    public int getShowMore() {
        return showMore;
    }
    
    public int getStatusLike() {
        return statusLike;
    }
    
    public String getTimePost() {
        return timePost;
    }
    
    public int getType() {
        return type;
    }
    
    public String getUsertitle() {
        return usertitle;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public void setAvatar_link(String avatar_link) {
        this.avatar_link = avatar_link;
    }
    
    public void setClosetag(String closetag) {
        this.closetag = closetag;
    }
    
    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * up here.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }
    
    public void setCountRate(int countRate) {
        this.countRate = countRate;
    }
    
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setIdCommentParent(int idCommentParent) {
        this.idCommentParent = idCommentParent;
    }
    
    public void setIdOfStory(int idOfStory) {
        this.idOfStory = idOfStory;
    }
    
    public void setOpentag(String opentag) {
        this.opentag = opentag;
    }
    
    public void setRank(String rank) {
        this.rank = rank;
    }
    
    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }
    
    public void setStatusLike(int statusLike) {
        this.statusLike = statusLike;
    }
    
    /**
     * Writes the same statusLike field as setStatusLike, so either spelling has the same effect.
     */
    public void setStatuslike(int statuslike) {
        this.statusLike = statuslike;
    }
    
    public void setTimePost(String timePost) {
        this.timePost = timePost;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setUsertitle(String usertitle) {
        this.usertitle = usertitle;
    }
}
