/*
 * Immutable description of one texture's placement in a recorded frame, read by SurfaceDrawer at
 * every frame. The matrix array is stored as given, so caller changes to it show in later frames.
 */
package com.baidu.mario.gldraw2d.params;

/**
 * One texture to draw into a recorded frame: its GL name, whether it is an external (camera)
 * texture, its texture transform and where it goes in the frame (normalized 0..1, origin bottom left).
 */
public class TexDrawParams {
    private final int textureId;
    private final boolean external;
    /**
     * May be null, in which case the drawer uses the identity.
     */
    private final float[] texMatrix;
    /**
     * left, bottom, width and height are fractions of the frame that the drawer maps to clip
     * space.
     */
    private final float left;
    private final float bottom;
    private final float width;
    private final float height;

    public TexDrawParams(int textureId, boolean external, float[] texMatrix,
                         float left, float bottom, float width, float height) {
        this.textureId = textureId;
        this.external = external;
        this.texMatrix = texMatrix;
        this.left = left;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
    }

    public int getTextureId() {
        return textureId;
    }

    public boolean isExternal() {
        return external;
    }

    public float[] getTexMatrix() {
        return texMatrix;
    }

    public float getLeft() {
        return left;
    }

    public float getBottom() {
        return bottom;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
