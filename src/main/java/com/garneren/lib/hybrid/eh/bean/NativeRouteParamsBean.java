package com.garneren.lib.hybrid.eh.bean;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Unset int limits stay 0, and unset lists, url and uploadParams stay null, so readers must check
 * them.
 */
public class NativeRouteParamsBean implements Serializable {

    @c("businessType")
    public int businessType;
    @c("imageMaxAmount")
    public int imageMaxAmount;
    @c("fileMaxAmount")
    public int fileMaxAmount;
    @c("imageMaxSize")
    public int imageMaxSize;
    @c("imageType")
    public List<String> imageType;
    @c("fileType")
    public List<String> fileType;

    @c("uploadParams")
    public UploadParams uploadParams;
    @c("uploadUrl")
    public String uploadUrl;



    /**
     * Must be Serializable too, or serializing the outer bean fails on this field.
     */
    public static class UploadParams implements Serializable{
        @c("token")
        public String token;
        @c("fileId")
        public String fileId;
        @c("affarisId")
        public String affarisId;
        @c("type")
        public String type;
    }
}
