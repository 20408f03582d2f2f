/*
 * Holds image addresses and redirect targets for a card's normal, expired and unbound states, in
 * large and small variants, plus a sort order and a style number. Gson fills the string fields by
 * their serialized keys. The Parcelable methods pass the object between Android components by
 * writing and reading every field in one fixed order.
 */
package com.garneren.lib.feedback.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description：样式配置
 */
public class CardStyleConfig implements Parcelable {

    /**
     * The string fields start empty, so an object made by the no-argument constructor, or filled
     * by Gson from JSON that lacks a key, keeps an empty string there rather than null.
     */
    @SerializedName("icon")      public String icon = "";                    //iconlogo
    @SerializedName("icon_expriy")      public String iconExpiry = "";       //icon过期图片

    @SerializedName("background")      public String background = "";           //背景卡片（大卡片）
    @SerializedName("background_s")      public String backgroundS = "";           //背景卡片（小卡片）

    @SerializedName("background_expriy")      public String backgroundExpiry = ""; //背景卡片,过期提醒（大卡片）
    @SerializedName("background_expriy_s")      public String backgroundExpiryS = ""; //背景卡片,过期提醒（小卡片）

    @SerializedName("redirectUri")      public String redirectUri = "";          //跳转链接
    @SerializedName("redirectUriBind")      public String redirectUriBind = "";          //没有绑定信息时的跳转链接
    @SerializedName("redirectUriExpriy")      public String redirectUriExpiry = "";          //过期的跳转链接

    /**
     * These two fields carry no SerializedName, so Gson matches them by their field names.
     */
    public int sortOrder;
    public int styleType;

    public CardStyleConfig() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one method but not the other shifts every later value.
     */
    protected CardStyleConfig(Parcel in) {
        icon = in.readString();
        iconExpiry = in.readString();
        background = in.readString();
        backgroundS = in.readString();
        backgroundExpiry = in.readString();
        backgroundExpiryS = in.readString();
        redirectUri = in.readString();
        redirectUriBind = in.readString();
        redirectUriExpiry = in.readString();
        sortOrder = in.readInt();
        styleType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(iconExpiry);
        dest.writeString(background);
        dest.writeString(backgroundS);
        dest.writeString(backgroundExpiry);
        dest.writeString(backgroundExpiryS);
        dest.writeString(redirectUri);
        dest.writeString(redirectUriBind);
        dest.writeString(redirectUriExpiry);
        dest.writeInt(sortOrder);
        dest.writeInt(styleType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CardStyleConfig> CREATOR = new Parcelable.Creator<CardStyleConfig>() {
        @Override
        public CardStyleConfig createFromParcel(Parcel source) {
            return new CardStyleConfig(source);
        }

        @Override
        public CardStyleConfig[] newArray(int size) {
            return new CardStyleConfig[size];
        }
    };
}
