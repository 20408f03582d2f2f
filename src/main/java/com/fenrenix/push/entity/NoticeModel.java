package com.fenrenix.push.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One message shown on the lock screen: the package it is for, the message JSON and its
 * notification id.
 */
public class NoticeModel implements Serializable {

    public String packageName;
    public String message;
    public String title;
    public String content;
    public int notifyId;

    public NoticeModel(String packageName, JSONObject message) {
        this.packageName = packageName;
        this.message = message.toString();
        this.title = message.optString("title");
        this.content = message.optString("content");
    }
}
