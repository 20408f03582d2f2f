/*
 * Pairs a picture file path with a changeable flag that records whether the user has picked it.
 */
package com.garneren.lib.feedback.pictureSelect;

public class LocalPicture {

    public LocalPicture(String path) {

        this.path = path;
    }
    public String path;
    public boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
