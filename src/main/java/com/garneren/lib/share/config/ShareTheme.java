/*
 * Carries the look of the share dialog: text colors and sizes, plus up to six platform entries.
 * The outer fields have getters only, so in the code shown they keep their defaults of null and 0.
 * ShareDialog reads the theme from ShareManager and applies a color only if the string starts with
 * "#", and a size only if it is non-zero. PlatformItem pairs a label, an icon resource id and the
 * platform code that the dialog passes on when the entry is tapped.
 */
package com.garneren.lib.share.config;

public class ShareTheme {
    /**
     * 提示文字的颜色
     */
    private String tipTextColor;
    /**
     * 标题的颜色
     */
    private String titleTextColor;
    /**
     * 取消按钮的文字的颜色
     */
    private String cancelTextColor;
    /**
     * 提示文字的文字大小
     */
    private int tipTextSize;
    /**
     * 标题的文字大小
     */
    private int titleTextSize;

    /**
     * The int sizes are passed straight to TextView.setTextSize by ShareDialog, so they are read
     * as sp values, and 0 means keep the layout size.
     */
    private int cancelTextSize;
    private PlatformItem firstPlatform;
    private PlatformItem secondPlatform;
    private PlatformItem thirdPlatform;
    private PlatformItem fourthPlatform;
    private PlatformItem fifthPlatform;
    private PlatformItem sixthPlatform;

    public String getTipTextColor() {
        return tipTextColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public int getTipTextSize() {
        return tipTextSize;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public int getCancelTextSize() {
        return cancelTextSize;
    }

    public PlatformItem getFirstPlatform() {
        return firstPlatform;
    }

    public PlatformItem getSecondPlatform() {
        return secondPlatform;
    }

    public PlatformItem getThirdPlatform() {
        return thirdPlatform;
    }

    public PlatformItem getFourthPlatform() {
        return fourthPlatform;
    }

    public PlatformItem getFifthPlatform() {
        return fifthPlatform;
    }

    public PlatformItem getSixthPlatform() {
        return sixthPlatform;
    }

    /**
     * The setters return this, so an item can be built in one chained expression. The platform
     * field is the code handed to ShareActivity and to onPlatformClick.
     */
    public static class PlatformItem {
        /**
         * 平台名称
         */
        private String text;
        /**
         * 平台图标
         */
        private int iconResId;
        /**
         * 平台标识
         */
        private int platform;

        public String getText() {
            return text;
        }

        public PlatformItem setText(String text) {
            this.text = text;
            return this;
        }

        public int getIconResId() {
            return iconResId;
        }

        public PlatformItem setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public int getPlatform() {
            return platform;
        }

        public PlatformItem setPlatform(int platform) {
            this.platform = platform;
            return this;
        }
    }

}
