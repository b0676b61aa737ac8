/*
 * Wraps a response whose "user" key holds an account record, which is parsed into the inner
 * UserTTVItem. The record holds a username, ids, group fields, email, display markup, rank, title,
 * an imei and two token fields. Callers read getUser() and then the item's getters, and getUser()
 * is null when the key is absent.
 */
package com.book.truyen.tangthuvien.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTTV extends BaseOPO {

    @SerializedName("user")
    @Expose
    private UserTTVItem user;

    public UserTTVItem getUser() {
        return user;
    }

    public void setUser(UserTTVItem user) {
        this.user = user;
    }

    /**
     * This is a non-static inner class, so code that builds one needs an enclosing UserTTV, as in
     * userTTV.new UserTTVItem().
     */
    public class UserTTVItem {

        @SerializedName("username")
        @Expose
        private String username;
        /**
         * The ids are boxed Integers, so missing keys give null rather than 0.
         */
        @SerializedName("userid")
        @Expose
        private Integer userid;
        @SerializedName("usergroupid")
        @Expose
        private Integer usergroupid;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * This is kept as one String; nothing in this class splits or parses it.
         */
        @SerializedName("membergroupids")
        @Expose
        private String membergroupids;
        @SerializedName("displaygroupid")
        @Expose
        private Integer displaygroupid;
        @SerializedName("avatarrevision")
        @Expose
        private Integer avatarrevision;

        /**
         * These share their JSON keys with the same fields in User, but the two classes are
         * separate, and nothing here copies values between them.
         */
        @SerializedName("opentag")
        @Expose
        private String opentag;
        @SerializedName("closetag")
        @Expose
        private String closetag;
        @SerializedName("rank")
        @Expose
        private String rank;
        @SerializedName("usertitle")
        @Expose
        private String usertitle;

        private String imei;
        private String token_ios;
        private String token_adr;

        public String getUsername() {
            return username;
        }

        public Integer getAvatarrevision() {
            return avatarrevision;
        }

        public String getClosetag() {
            return closetag;
        }

        public Integer getDisplaygroupid() {
            return displaygroupid;
        }

        public String getEmail() {
            return email;
        }

        public String getImei() {
            return imei;
        }

        public String getMembergroupids() {
            return membergroupids;
        }

        public String getOpentag() {
            return opentag;
        }

        public String getRank() {
            return rank;
        }

        public String getToken_adr() {
            return token_adr;
        }

        public String getToken_ios() {
            return token_ios;
        }

        public Integer getUsergroupid() {
            return usergroupid;
        }

        public Integer getUserid() {
            return userid;
        }

        public String getUsertitle() {
            return usertitle;
        }

        public void setAvatarrevision(Integer avatarrevision) {
            this.avatarrevision = avatarrevision;
        }

        public void setClosetag(String closetag) {
            this.closetag = closetag;
        }

        public void setDisplaygroupid(Integer displaygroupid) {
            this.displaygroupid = displaygroupid;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMembergroupids(String membergroupids) {
            this.membergroupids = membergroupids;
        }

        public void setOpentag(String opentag) {
            this.opentag = opentag;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setToken_adr(String token_adr) {
            this.token_adr = token_adr;
        }

        public void setToken_ios(String token_ios) {
            this.token_ios = token_ios;
        }

        public void setUsergroupid(Integer usergroupid) {
            this.usergroupid = usergroupid;
        }

        public void setUserid(Integer userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsertitle(String usertitle) {
            this.usertitle = usertitle;
        }
    }
}
