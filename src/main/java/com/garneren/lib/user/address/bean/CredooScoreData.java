/*
 * Gson-mapped holder for an integer score, a build-time string and a description; a missing score
 * stays zero.
 */
package com.garneren.lib.user.address.bean;

import com.google.gson.annotations.SerializedName;

public class CredooScoreData{
    @SerializedName("credooScore")
    public int credooScore;
    @SerializedName("dataBuildTime")
    public String dataBuildTime;
    @SerializedName("credooScoreDesc")
    public String credooScoreDesc;
}
