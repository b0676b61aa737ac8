/*
 * Holds the single value a response sends under "name_download"; it stays null if that key is
 * missing.
 */
package com.book.truyen.tangthuvien.models.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileModel extends BaseOPO {
    @SerializedName("name_download")
    @Expose
    private String name_download;



    public String getName_download() {
        return name_download;
    }

    public void setName_download(String name_download) {
        this.name_download = name_download;
    }
}
