/*
 * Carries two chapter lists from a response, mapped from the keys "chapter" and "chapter_new".
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.Chapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterOPO extends BaseOPO {
    /**
     * Neither list has an initializer, so each is null when its key is missing; check before
     * iterating over it.
     */
    @SerializedName("chapter")
    @Expose
    private List<Chapter> chapters;

    @SerializedName("chapter_new")
    @Expose
    private List<Chapter> chapterNews;

    public List<Chapter> getChapterNews() {
        return chapterNews;
    }

    public void setChapterNews(List<Chapter> chapterNews) {
        this.chapterNews = chapterNews;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

}
