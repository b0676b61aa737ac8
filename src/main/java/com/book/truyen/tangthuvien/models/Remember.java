/*
 * Mutable holder of a story, its storyID, the current chapter, a chapter list and a content
 * string. All five are set independently, so nothing keeps storyID in step with story or
 * curChapter within listChapter.
 */
package com.book.truyen.tangthuvien.models;

import java.util.List;

public class Remember {
    private String content;
    private Chapter curChapter;
    private List<Chapter> listChapter;
    private Story story;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int storyID;
    
    public String getContent() {
        return content;
    }
    
    public Chapter getCurChapter() {
        return curChapter;
    }
    
    public List<Chapter> getListChapter() {
        return listChapter;
    }
    
    public Story getStory() {
        return story;
    }
    
    public int getStoryID() {
        return storyID;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setCurChapter(Chapter curChapter) {
        this.curChapter = curChapter;
    }
    
    public void setListChapter(List<Chapter> listChapter) {
        this.listChapter = listChapter;
    }
    
    public void setStory(Story story) {
        this.story = story;
    }
    
    public void setStoryID(int storyID) {
        this.storyID = storyID;
    }
}
