/*
 * JSON body for the face update and compare uploads built by uploadFaceWithFlag. Gson writes each
 * field under its annotated name, which here matches the field name. The class has no toString.
 */
package com.garneren.lib.face.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 人脸比对 参数
 */

public class FaceVerifyRequest {

    @SerializedName("token")
    public String  token;
    @SerializedName("idCard")
    public String idCard;
    @SerializedName("userName")
    public String userName;
    @SerializedName("plat")
    public String  plat;
    @SerializedName("version")
    public String  version;
    @SerializedName("model")
    public String  model;
    @SerializedName("type")
    public String  type;


    /**
     * Arguments are stored as received, and uploadFaceWithFlag passes them straight through from
     * its caller.
     */
    public FaceVerifyRequest(String token, String idCard, String userName, String plat, String version, String model,
            String type) {
        this.token = token;
        this.idCard = idCard;
        this.userName = userName;
        this.plat = plat;
        this.version = version;
        this.model = model;
        this.type = type;
    }

}
