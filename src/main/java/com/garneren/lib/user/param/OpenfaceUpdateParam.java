/*
 * Body for updateOpenFace, serialized by Gson as one hasOpenface field.
 */
package com.garneren.lib.user.param;

import com.google.gson.annotations.SerializedName;

public class OpenfaceUpdateParam {
    @SerializedName("hasOpenface")
    public String hasOpenface;
}
