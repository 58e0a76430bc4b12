package com.baidu.newbridge.view.imageloader;

/**
 * How one picture is shown: the picture shown while it loads and when it fails (resource ids, 0 for
 * none) and the displayer that puts it in the view.
 */
public class DisplayImageOptions {

    private final int imageResOnLoading;

    private final int imageResOnFail;

    private final BitmapDisplayer displayer;

    private DisplayImageOptions(Builder builder) {
        imageResOnLoading = builder.imageResOnLoading;
        imageResOnFail = builder.imageResOnFail;
        displayer = builder.displayer;
    }

    public int getImageResOnLoading() {
        return imageResOnLoading;
    }

    public int getImageResOnFail() {
        return imageResOnFail;
    }

    public BitmapDisplayer getDisplayer() {
        return displayer;
    }

    static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public static class Builder {

        private int imageResOnLoading;

        private int imageResOnFail;

        private BitmapDisplayer displayer = new SimpleBitmapDisplayer();

        public Builder imageResOnLoading(int imageRes) {
            imageResOnLoading = imageRes;
            return this;
        }

        public Builder imageResOnFail(int imageRes) {
            imageResOnFail = imageRes;
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            if (displayer == null) {
                throw new IllegalArgumentException("displayer can't be null");
            }
            this.displayer = displayer;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
