/*
 * Gson target for one chapter body, mapping the JSON keys content, converter, count_like and
 * statuslike onto four fields with plain getters and setters.
 */
package com.book.truyen.tangthuvien.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterContent {

    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("converter")
    @Expose
    private String converter;
    /**
     * Both int fields stay 0 when their keys are absent from the JSON, and the setters accept any
     * value without checks.
     */
    @SerializedName("count_like")
    @Expose
    private int countLike;
    @SerializedName("statuslike")
    @Expose
    private int statusLike;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConverter() {
        return converter;
    }

    public void setConverter(String converter) {
        this.converter = converter;
    }

    public int getCountLike() {
        return countLike;
    }

    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }

    public int getStatusLike() {
        return statusLike;
    }

    public void setStatusLike(int statusLike) {
        this.statusLike = statusLike;
    }

}
