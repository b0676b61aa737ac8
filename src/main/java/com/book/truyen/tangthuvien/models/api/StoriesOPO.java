/*
 * Holds the two story lists a response may send, under "story" and under "list_stories".
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.Story;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoriesOPO extends BaseOPO {

    /**
     * This list has no initializer, so it is null when "story" is absent, while listStories starts
     * as an empty list.
     */
    @SerializedName("story")
    @Expose
    private List<Story> story;

    public List<Story> getStory() {
        return story;
    }

    public void setStory(List<Story> story) {
        this.story = story;
    }

    @SerializedName("list_stories")
    @Expose
    private List<Story> listStories = new ArrayList<>();

    public List<Story> getListStories() {
        return listStories;
    }

    public void setListStories(List<Story> listStories) {
        this.listStories = listStories;
    }
}
