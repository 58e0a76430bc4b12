// Stand-in for Sketch's ImageAttrs: the size and type of a decoded picture.
package me.panpf.sketch.decode;

public class ImageAttrs {

    private final String mimeType;

    private final int width;

    private final int height;

    public ImageAttrs(String mimeType, int width, int height) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
