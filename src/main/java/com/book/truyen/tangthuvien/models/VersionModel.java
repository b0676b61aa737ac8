/*
 * Holds a version and settings record whose fields carry no annotations, so a name-based mapper
 * such as Gson needs keys spelled exactly as the fields, for example ad_type, hidenInApp and
 * force_update. The class only stores values; nothing here compares version numbers or acts on the
 * flags.
 */
package com.book.truyen.tangthuvien.models;

import java.util.List;

public class VersionModel {
    /**
     * key, device, version, status, message, force_update, store_android and other have getters,
     * but only device has a setter. The rest change only through reflective filling and otherwise
     * stay 0 or null.
     */
    private String key;
    private String device;
    private int version;
    private int status;
    private int ad_type;
    private int isnap;
    private String message_nap;
    private String message;
    private int hidenInApp;
    private int iap;
    private int force_update;
    private String store_android;
    private String qc;
    /**
     * bq is null when its key is absent, not an empty list. setBq keeps the caller's list
     * reference, so later changes to that list show through getBq.
     */
    private List<Integer> bq;

    public String getKey() {
        return key;
    }

    public String getDevice() {
        return device;
    }

    public int getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public int getAd_type() {
        return ad_type;
    }

    public int getIsnap() {
        return isnap;
    }

    public String getMessage_nap() {
        return message_nap;
    }

    public String getMessage() {
        return message;
    }

    public int getHidenInApp() {
        return hidenInApp;
    }

    public int getIap() {
        return iap;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getStore_android() {
        return store_android;
    }

    public String getQc() {
        return qc;
    }

    public List<Integer> getBq() {
        return bq;
    }

    private String other;

    public String getOther() {
        return other;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setBq(List<Integer> bq) {
        this.bq = bq;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setHidenInApp(int hidenInApp) {
        this.hidenInApp = hidenInApp;
    }

    public void setIap(int iap) {
        this.iap = iap;
    }

    public void setIsnap(int isnap) {
        this.isnap = isnap;
    }

    public void setMessage_nap(String message_nap) {
        this.message_nap = message_nap;
    }

    public void setQc(String qc) {
        this.qc = qc;
    }
}
