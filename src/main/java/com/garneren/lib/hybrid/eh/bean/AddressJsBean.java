package com.garneren.lib.hybrid.eh.bean;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * All four fields start as empty strings rather than null.
 */
public class AddressJsBean implements Serializable {

    @c("success")
    private String success = "";
    @c("type")
    private String type = "";
    @c("requestId")
    private String requestId = "";
    @c("sendId")
    private String sendId = "";
}
