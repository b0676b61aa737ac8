/*
 * Wraps the chapters list of an answer together with the common status fields. getChapters returns
 * null when the chapters key is missing.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.Chapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The chapter list of a downloaded story, read from its <id>_0.json file.
 */
public class ChapterOffline extends BaseOPO {
    @SerializedName("chapters")
    @Expose
    private List<Chapter> chapters;

    public List<Chapter> getChapters() {
        return chapters;
    }
}
