/*
 * Chapter record used both as a Gson target and as a Java-serializable object. Four fields carry
 * @SerializedName and @Expose, so the JSON keys name_id_chapter and content_title_of_chapter fill
 * name and title alongside id and vol. location_file, isRead, position and group have no
 * annotation and are skipped by a Gson instance set to require @Expose.
 */
package com.book.truyen.tangthuvien.models;

import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chapter extends BaseOPO implements Serializable {
    
    /**
     * Kept at 1 so previously serialized chapters still read back as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name_id_chapter")
    @Expose
    private String name;
    @SerializedName("content_title_of_chapter")
    @Expose
    private String title;
    @SerializedName("vol")
    @Expose
    private int vol;
    private String location_file;
    private boolean isRead;
    private int position;
    private String group;
    
    /**
     * Leaves every field at its default (0, false or null); Gson calls this constructor before
     * filling fields from JSON.
     */
    public Chapter() {
    }
    
    public String getGroup() {
        return group;
    }
    
    public int getId() {
        return id;
    }
    
    public String getLocation_file() {
        return location_file;
    }
    
    public String getName() {
        return name;
    }
    
    public int getPosition() {
        return position;
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getVol() {
        return vol;
    }
    
    public boolean isRead() {
        return isRead;
    }
    
    public void setGroup(String group) {
        this.group = group;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setLocation_file(String location_file) {
        this.location_file = location_file;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setRead(boolean read) {
        isRead = read;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setVol(int vol) {
        this.vol = vol;
    }
    
    /**
     * Sets only the four JSON-mapped fields; group and location_file stay null, isRead stays false
     * and position stays 0.
     */
    public Chapter( int id,  String name,  String title,  int vol) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.vol = vol;
    }
    
    public Chapter( int id,  String name,  String title,  int vol,  String group) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.vol = vol;
        this.group = group;
    }
}
