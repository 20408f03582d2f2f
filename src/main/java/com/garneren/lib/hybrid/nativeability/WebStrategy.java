package com.garneren.lib.hybrid.nativeability;

import java.io.Serializable;

/**
 * What to open in the web screen and how it looks: url, title, title bar and status bar.
 */
public class WebStrategy implements Serializable {
    /** 0: title bar shown (default); any other value hides it. */
    public static final int TOOLBAR_VISIBLE = 0;
    /** 1: status bar drawn in {@link #statusBarColor}. */
    public static final int STATUS_BAR_COLORED = 1;

    public String url;
    public String title;
    public int toolBarVisibility = TOOLBAR_VISIBLE;
    public int statusBarVisibility;
    public String statusBarColor;
    /** 1: the screen is started as a new task (from a non-activity context). */
    public int activityStartModle;

    public WebStrategy setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebStrategy setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebStrategy setToolBarVisibility(int toolBarVisibility) {
        this.toolBarVisibility = toolBarVisibility;
        return this;
    }

    public WebStrategy setStatusBarVisibility(int statusBarVisibility) {
        this.statusBarVisibility = statusBarVisibility;
        return this;
    }

    public WebStrategy setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public WebStrategy setActivityStartMode(int activityStartMode) {
        this.activityStartModle = activityStartMode;
        return this;
    }
}
