/*
 * JSON body for the account-retrieve-by-face upload. It pairs an authorization code with plat,
 * version, model and type, and Gson writes each field under its annotated name.
 */
package com.garneren.lib.face.upload;

import com.google.gson.annotations.SerializedName;

public class AuthRequest {

    @SerializedName("authorizationCode")
    public String  authorizationCode;
    @SerializedName("plat")
    public String  plat;
    @SerializedName("version")
    public String  version;
    @SerializedName("model")
    public String  model;
    @SerializedName("type")
    public String  type;

    public AuthRequest(String authorizationCode, String plat, String version, String model, String type) {
        this.authorizationCode = authorizationCode;
        this.plat = plat;
        this.version = version;
        this.model = model;
        this.type = type;
    }



    @Override
    public String toString() {
        return "authorizationCode = " + authorizationCode + "; plat = " + plat + "; version = "
                + version + "; model = " + model;
    }
}
