/*
 * Holds the confirm dialog's display options and listeners as private fields with getters and
 * setters. It nests DialogSettingsValues, a twin with public fields that a builder fills and then
 * copies in with applyTo. ConfirmDialogFragment reads these getters in onCreateView and onStart.
 * There, 0 for an int and null for text mean unset, and the layout's own value or a hidden view is
 * used instead.
 */
package com.garneren.lib.widget.dialog.common;

import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmChoiceStateListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;

public class DialogSettings {

    /**
     * Applied to the dialog in the fragment's onStart.
     */
    private boolean cancelable;
    /**
     * Hiding either button also hides the divider between the buttons.
     */
    private boolean cancelButtonHidden;
    private boolean confirmButtonHidden;
    /**
     * Drawable resource id for the top icon. 0 hides the icon, and whether an icon exists also
     * sets the text margins.
     */
    private int iconRes;
    /**
     * Drawable id for the close icon. 0 hides the close row.
     */
    private int closeIconRes;
    private CharSequence title;
    /**
     * Size in sp, passed to setTextSize. 0 keeps the layout's size.
     */
    private int titleSize;
    /**
     * Color as an ARGB int. 0 keeps the layout's color.
     */
    private int titleColor;
    /**
     * A null message hides the message view and changes the title margin.
     */
    private CharSequence message;
    private int messageSize;
    private int messageColor;
    /**
     * When true, confirm reports the checkbox state instead of sending the confirm Message or
     * dismissing.
     */
    private boolean checkBoxVisible;
    /**
     * A null value keeps the layout's confirm text. The same holds for cancelText.
     */
    private CharSequence confirmText;
    private int confirmTextSize;
    private int confirmTextColor;
    private CharSequence cancelText;
    private int cancelTextSize;
    private int cancelTextColor;
    /**
     * Extra line spacing for the message, in dp. 0 leaves the spacing as is.
     */
    private int lineSpacingExtra;


    private OnConfirmListener<ConfirmDialogFragment> onConfirmListener;
    private OnCloseListener<ConfirmDialogFragment> onCloseListener;
    private OnConfirmChoiceStateListener<ConfirmDialogFragment> onConfirmChoiceStateListener;


    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelButtonHidden() {
        return cancelButtonHidden;
    }

    public void setCancelButtonHidden(boolean cancelButtonHidden) {
        this.cancelButtonHidden = cancelButtonHidden;
    }

    public boolean isConfirmButtonHidden() {
        return confirmButtonHidden;
    }

    public void setConfirmButtonHidden(boolean confirmButtonHidden) {
        this.confirmButtonHidden = confirmButtonHidden;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getCloseIconRes() {
        return closeIconRes;
    }

    public void setCloseIconRes(int closeIconRes) {
        this.closeIconRes = closeIconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public int getConfirmTextSize() {
        return confirmTextSize;
    }

    public void setConfirmTextSize(int confirmTextSize) {
        this.confirmTextSize = confirmTextSize;
    }

    public int getConfirmTextColor() {
        return confirmTextColor;
    }

    public void setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
    }

    public int getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(int lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }
    public CharSequence getCancelText() {
        return cancelText;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public int getCancelTextSize() {
        return cancelTextSize;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setOnConfirmListener(OnConfirmListener<ConfirmDialogFragment> onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCloseListener(OnCloseListener<ConfirmDialogFragment> onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnConfirmChoiceStateListener(OnConfirmChoiceStateListener<ConfirmDialogFragment> onConfirmChoiceStateListener) {
        this.onConfirmChoiceStateListener = onConfirmChoiceStateListener;
    }

    /**
     * Public-field twin of DialogSettings, so a builder can set any option directly. Fields start
     * at Java defaults (false, 0, null), which the fragment treats as unset or off.
     */
    public static class DialogSettingsValues {
        public boolean cancelable;
        public boolean cancelButtonHidden;
        public boolean confirmButtonHidden;
        public int iconRes;
        public int closeIconRes;
        public CharSequence title;
        public int titleSize;
        public int titleColor;
        public CharSequence message;
        public int messageSize;
        public int messageColor;
        public boolean checkBoxVisible;
        public CharSequence confirmText;
        public int confirmTextSize;
        public int confirmTextColor;
        public CharSequence cancelText;
        public int cancelTextSize;
        public int cancelTextColor;
        public int lineSpacingExtra;


        public OnConfirmListener<ConfirmDialogFragment> onConfirmListener;
        public OnCloseListener<ConfirmDialogFragment> onCloseListener;
        public OnConfirmChoiceStateListener<ConfirmDialogFragment> onConfirmChoiceStateListener;

        /**
         * Copies every field, defaults included, so any earlier values in settings are
         * overwritten. The copy is shallow: text and listener references are shared, not cloned.
         * Each setter only assigns a field, so the order of these calls has no effect.
         */
        public void applyTo(DialogSettings settings) {
            settings.setCancelable(cancelable);
            settings.setCancelButtonHidden(cancelButtonHidden);
            settings.setConfirmButtonHidden(confirmButtonHidden);
            settings.setIconRes(iconRes);
            settings.setCloseIconRes(closeIconRes);
            settings.setTitle(title);
            settings.setTitleSize(titleSize);
            settings.setTitleColor(titleColor);
            settings.setMessage(message);
            settings.setLineSpacingExtra(lineSpacingExtra);
            settings.setMessageSize(messageSize);
            settings.setMessageColor(messageColor);
            settings.setCheckBoxVisible(checkBoxVisible);
            settings.setConfirmText(confirmText);
            settings.setConfirmTextSize(confirmTextSize);
            settings.setConfirmTextColor(confirmTextColor);
            settings.setCancelText(cancelText);
            settings.setCancelTextSize(cancelTextSize);
            settings.setCancelTextColor(cancelTextColor);
            settings.setOnConfirmListener(onConfirmListener);
            settings.setOnCloseListener(onCloseListener);
            settings.setOnConfirmChoiceStateListener(onConfirmChoiceStateListener);
        }
    }
}
