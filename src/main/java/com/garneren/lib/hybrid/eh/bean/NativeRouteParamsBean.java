/*
 * Gson-mapped, Serializable parameter set holding a business type, amount and size limits, allowed
 * image and file type lists, an upload URL, and a nested group of upload parameters.
 */
package com.garneren.lib.hybrid.eh.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NativeRouteParamsBean implements Serializable {

    @SerializedName("businessType")
    public int businessType;
    @SerializedName("imageMaxAmount")
    public int imageMaxAmount;
    @SerializedName("fileMaxAmount")
    public int fileMaxAmount;
    @SerializedName("imageMaxSize")
    public int imageMaxSize;
    @SerializedName("imageType")
    public List<String> imageType;
    @SerializedName("fileType")
    public List<String> fileType;

    @SerializedName("uploadParams")
    public UploadParams uploadParams;
    @SerializedName("uploadUrl")
    public String uploadUrl;



    /**
     * Nested group of four strings read from the uploadParams key; it must also be Serializable,
     * or serializing the parent fails whenever this field is set.
     */
    public static class UploadParams implements Serializable{
        @SerializedName("token")
        public String token;
        @SerializedName("fileId")
        public String fileId;
        @SerializedName("affarisId")
        public String affarisId;
        @SerializedName("type")
        public String type;
    }
}
