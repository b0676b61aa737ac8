/*
 * Feed entry with content, like count, id, like status, post time and an author User, all readable
 * through getters.
 */
package com.book.truyen.tangthuvien.models;

import com.book.truyen.tangthuvien.models.api.User;

public class Feed {
    private String content;
    private int count_like;
    private int id;
    private int showMore;
    private int statuslike;
    private String time_post;
    private User user;
    
    public String getContent() {
        return content;
    }
    
    public int getCount_like() {
        return count_like;
    }
    
    public int getId() {
        return id;
    }
    
    public int getShowMore() {
        return showMore;
    }
    
    public int getStatuslike() {
        return statuslike;
    }
    
    public String getTime_post() {
        return time_post;
    }
    
    public User getUser() {
        return user;
    }
    
    /**
     * showMore is the only writable field; the others have no setter, so they are filled only by
     * reflection and otherwise stay 0 or null.
     */
    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }
}
