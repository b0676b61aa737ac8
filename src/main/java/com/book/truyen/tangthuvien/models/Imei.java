/*
 * Gson target for one user record: numeric id, user and full names, avatar, two token strings, an
 * imei string, email, fbid and a remember token. Each field takes its value from the snake_case
 * key named in its @SerializedName, and every getter and setter simply reads or assigns without
 * checks.
 */
package com.book.truyen.tangthuvien.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Imei {

    /**
     * An absent id key leaves 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * tokenAdr and tokenIos come from separate keys, token_adr and token_ios, so a response
     * carrying only one leaves the other null.
     */
    @SerializedName("token_adr")
    @Expose
    private String tokenAdr;
    @SerializedName("token_ios")
    @Expose
    private String tokenIos;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("fbid")
    @Expose
    private String fbid;
    /**
     * Maps from remember_token; like every String here it stays null when the key is missing or
     * JSON null.
     */
    @SerializedName("remember_token")
    @Expose
    private String rememberToken;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTokenAdr() {
        return tokenAdr;
    }

    public void setTokenAdr(String tokenAdr) {
        this.tokenAdr = tokenAdr;
    }

    public String getTokenIos() {
        return tokenIos;
    }

    public void setTokenIos(String tokenIos) {
        this.tokenIos = tokenIos;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public String getRememberToken() {
        return rememberToken;
    }

    public void setRememberToken(String rememberToken) {
        this.rememberToken = rememberToken;
    }

}
