package com.garneren.lib.widget.takephoto.model;

/**
 * One image a TakePhoto job produced: the file it lies in (cropped, and compressed when asked).
 */
public class TImage {

    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
