package com.baidu.swan.apps.media.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 高清图片类
 */
public final class ImageSource {

    /**
     * In debug builds the factories throw on null input. Otherwise they log and return null, so
     * callers must check the result.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private final Uri uri;
    private final Bitmap bitmap;
    private final Integer resourceId;
    private boolean tiling;
    private int sourceWidth;
    private int sourceHeight;
    private Rect region;
    private boolean cached;

    /**
     * Create an instance from a resource.
     *
     * @param resId resource ID.
     * @return an {@link ImageSource} instance.
     */
    public static ImageSource fromResource(int resId) {
        return new ImageSource(resId);
    }

    /**
     * Create an instance from an asset name.
     *
     * @param assetName asset name.
     * @return an {@link ImageSource} instance.
     */
    public static ImageSource fromAsset(String assetName) {
        if (assetName == null) {
            if (DEBUG) {
                throw new NullPointerException("Asset name must not be null");
            } else {
                SwanAppLog.cu("ImageSource", "asset name is null");
                return null;
            }
        }
        return fromUri("file:///android_asset/" + assetName);
    }

    /**
     * Create an instance from a URI.
     *
     * @param uri file Uri or web address.
     * @return an {@link ImageSource} instance.
     */
    public static ImageSource fromUri(String uri) {
        if (uri == null) {
            if (DEBUG) {
                throw new NullPointerException("Uri must not be null");
            } else {
                SwanAppLog.cu("ImageSource", "uri is null");
                return null;
            }
        }
        String uriToUse = uri;
        if (!uriToUse.contains("://")) {
            if (uriToUse.startsWith("/")) {
                uriToUse = uriToUse.substring(1);
            }
            uriToUse = "file:///" + uriToUse;
        }
        return new ImageSource(Uri.parse(uriToUse));
    }

    /**
     * Provide a loaded bitmap for display.
     *
     * @param bitmap bitmap to be displayed.
     * @return an {@link ImageSource} instance.
     */
    public static ImageSource fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            if (DEBUG) {
                throw new NullPointerException("Bitmap must not be null");
            } else {
                SwanAppLog.cu("ImageSource", "bitmap is null");
                return null;
            }
        }
        // Marks the source as a bitmap the caller already holds.
        return new ImageSource(bitmap, true);
    }

    private ImageSource(Bitmap bitmap, boolean cached) {
        this.bitmap = bitmap;
        this.uri = null;
        this.resourceId = null;
        this.tiling = false;
        // Only bitmap sources record dimensions; URI and resource sources leave width and height
        // at 0.
        this.sourceWidth = bitmap.getWidth();
        this.sourceHeight = bitmap.getHeight();
        this.cached = cached;
    }

    private ImageSource(Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                // Fallback to encoded URI. This exception is not expected.
            }
        }
        this.bitmap = null;
        this.uri = uri;
        this.resourceId = null;
        // URI and resource sources start tiled; bitmap sources start untiled.
        this.tiling = true;
    }

    private ImageSource(int resource) {
        this.bitmap = null;
        this.uri = null;
        this.resourceId = resource;
        this.tiling = true;
    }

    /**
     * Enable tiling of a loaded image.
     */
    public ImageSource enableTiling() {
        return setTiling(true);
    }

    /**
     * Disable tiling of a loaded image.
     */
    public ImageSource disableTiling() {
        return setTiling(false);
    }

    /**
     * Set whether tiling is enabled. A false value has the same effect as {@link #disableTiling()}.
     */
    public ImageSource setTiling(boolean tile) {
        this.tiling = tile;
        return this;
    }

    protected final Uri getUri() {
        return uri;
    }

    protected final Bitmap getBitmap() {
        return bitmap;
    }

    protected final Integer getResourceId() {
        return resourceId;
    }

    protected final boolean isTiling() {
        return tiling;
    }

    protected final int getSWidth() {
        return sourceWidth;
    }

    protected final int getSHeight() {
        return sourceHeight;
    }

    protected final Rect getRegion() {
        return region;
    }

    protected final boolean isCached() {
        return cached;
    }
}
