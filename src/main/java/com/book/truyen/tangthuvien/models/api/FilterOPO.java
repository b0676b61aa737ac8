/*
 * Reads the story list under "list_stories"; unlike its neighbours, it extends BaseModel, and its
 * field has no @Expose.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.BaseModel;
import com.book.truyen.tangthuvien.models.Story;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterOPO extends BaseModel {
    @SerializedName("list_stories")
    private List<Story> stories;

    public List<Story> getStories() {
        return stories;
    }
}
