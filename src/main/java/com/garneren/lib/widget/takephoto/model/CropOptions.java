package com.garneren.lib.widget.takephoto.model;

/**
 * How a picked or captured photo is cropped: the output size in pixels (also its aspect ratio).
 * There is no crop screen of our own here, so withOwnCrop changes nothing: the system's crop is
 * used.
 */
public class CropOptions {

    private int outputX;
    private int outputY;
    private boolean withOwnCrop;

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions build() {
            return options;
        }
    }
}
