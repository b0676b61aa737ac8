/*
 * Answer carrying one User under the key user, plus the common status fields.
 */
package com.book.truyen.tangthuvien.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWrap extends BaseOPO {
    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
