/*
 * Models a user account as a response returns it: identity (id, names, email, avatar), login and
 * device tokens, display markup (opentag, closetag), rank, title and a few counters. Each field
 * maps to the JSON key in its annotation. Every field has a plain getter and setter with no
 * checks, so the object only stores what was parsed or set.
 */
package com.book.truyen.tangthuvien.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User extends BaseOPO {

    /**
     * This is a boxed Integer, so a missing "id" stays null and can be told apart from 0; the int
     * fields below default to 0 instead.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("avatar_link")
    @Expose
    private String avatar_link;

    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * The token is stored as sent and returned unchanged; nothing in this class checks or masks
     * it.
     */
    @SerializedName("remember_token")
    @Expose
    private String rememberToken;

    @SerializedName("fbid")
    @Expose
    private String fbid;
    /**
     * Here imei is a String, whereas TokenOPO parses its "imei" key as a whole User, so the same
     * key name has two different shapes.
     */
    @SerializedName("imei")
    @Expose
    private String imei;

    @SerializedName("token_ios")
    @Expose
    private String token_ios;

    @SerializedName("token_adr")
    @Expose
    private String token_adr;




    /**
     * These are kept as raw strings; this class never combines opentag or closetag with other
     * text.
     */
    @SerializedName("opentag")
    @Expose
    private String opentag;
    @SerializedName("closetag")
    @Expose
    private String closetag;
    /**
     * The JSON key "value" maps to val, so code uses getVal and setVal while the payload says
     * "value".
     */
    @SerializedName("value")
    @Expose
    private int val;
    /**
     * This maps the key spelled "bagde"; the field can be renamed freely, but the annotation
     * string must keep matching the server's key.
     */
    @SerializedName("bagde")
    @Expose
    private int bagde;
    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("usertitle")
    @Expose
    private String usertitle;
    /**
     * The counters from hiden_ads to comment_month are ints, so an absent key reads as 0, the same
     * as a real zero.
     */
    @SerializedName("hiden_ads")
    @Expose
    private int hiden_ads;
    @SerializedName("nominated_number")
    @Expose
    private int nominated_number;
    @SerializedName("comment_month")
    @Expose
    private int comment_month;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_link() {
        return avatar_link;
    }

    public int getBagde() {
        return bagde;
    }

    public String getClosetag() {
        return closetag;
    }

    public int getComment_month() {
        return comment_month;
    }

    public String getEmail() {
        return email;
    }

    public String getFbid() {
        return fbid;
    }

    public String getFullName() {
        return fullName;
    }

    public int getHiden_ads() {
        return hiden_ads;
    }

    public Integer getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public int getNominated_number() {
        return nominated_number;
    }

    public String getOpentag() {
        return opentag;
    }

    public String getRank() {
        return rank;
    }

    public String getRememberToken() {
        return rememberToken;
    }

    public String getToken_adr() {
        return token_adr;
    }

    public String getToken_ios() {
        return token_ios;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsertitle() {
        return usertitle;
    }

    public int getVal() {
        return val;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_link(String avatar_link) {
        this.avatar_link = avatar_link;
    }

    public void setBagde(int bagde) {
        this.bagde = bagde;
    }

    public void setClosetag(String closetag) {
        this.closetag = closetag;
    }

    public void setComment_month(int comment_month) {
        this.comment_month = comment_month;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHiden_ads(int hiden_ads) {
        this.hiden_ads = hiden_ads;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNominated_number(int nominated_number) {
        this.nominated_number = nominated_number;
    }

    public void setOpentag(String opentag) {
        this.opentag = opentag;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRememberToken(String rememberToken) {
        this.rememberToken = rememberToken;
    }

    public void setToken_adr(String token_adr) {
        this.token_adr = token_adr;
    }

    public void setToken_ios(String token_ios) {
        this.token_ios = token_ios;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsertitle(String usertitle) {
        this.usertitle = usertitle;
    }

    public void setVal(int val) {
        this.val = val;
    }
}
