/*
 * Holds one parsed API response that may carry a story list from "result", an author's stories
 * from "stories_author", one story and one user. Gson fills whichever keys the endpoint sent, and
 * callers read only the parts they expect.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.Story;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllModel extends BaseOPO {
    /**
     * Both lists start empty, so a response without these keys reads as no stories rather than
     * null, unless a setter later stores null.
     */
    @SerializedName("stories_author")
    @Expose
    private List<Story> stories_author = new ArrayList<>();

    @SerializedName("result")
    @Expose
    private List<Story> result = new ArrayList<>();

    /**
     * Unlike the lists, the single story and the user stay null when their keys are absent, so
     * callers need a null check.
     */
    @SerializedName("story")
    @Expose
    private Story story;

    @SerializedName("user")
    @Expose
    private User user;



    public List<Story> getResult() {
        return result;
    }

    public List<Story> getStories_author() {
        return stories_author;
    }

    public Story getStory() {
        return story;
    }

    public User getUser() {
        return user;
    }

    public void setResult(List<Story> result) {
        this.result = result;
    }

    public void setStories_author(List<Story> stories_author) {
        this.stories_author = stories_author;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
