/*
 * Serializable Gson model for a section's service: H5 page info, a native page name and a
 * needLogin flag, which reads as false when the key is absent.
 */
package com.garneren.lib.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleSectionService implements Serializable{
    @SerializedName("H5Info")
    public ModuleSectionInfo h5Info;
    @SerializedName("needLogin")
    public boolean needLogin;
    @SerializedName("nativePage")
    public String nativePage;
}
