/*
 * Base for the server answer classes, giving each the status and message fields Gson reads from
 * JSON. @Expose keeps them read when Gson takes only exposed fields.
 */
package com.book.truyen.tangthuvien.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status and message that every server answer carries; status 1 means success.
 */
public class BaseModel implements Serializable {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
