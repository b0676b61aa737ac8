/*
 * Parses the "imei" key as a whole User object, not a string, so the JSON value there must be an
 * object for parsing to succeed.
 */
package com.book.truyen.tangthuvien.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenOPO extends BaseOPO{
    @SerializedName("imei")
    @Expose
    private User imei;

    public User getImei() {
        return imei;
    }

    public void setImei(User imei) {
        this.imei = imei;
    }
}
