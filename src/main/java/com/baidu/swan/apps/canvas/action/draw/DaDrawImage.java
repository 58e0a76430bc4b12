/*
 * Parses the arguments of a canvas drawImage call and paints the image onto an Android Canvas.
 * parseJson maps the source through resolveSrc and converts positions from dp to pixels. It builds
 * optional destination and source rectangles, decodes local files at once, and keeps only a Uri
 * for other sources. draw uses prepareBitmap to find a bitmap in the canvas view or Fresco's
 * memory; if none is found, loadBitmap starts a one-time Fresco fetch whose callback stores the
 * bitmap and asks the view to redraw. collectBitmap adds the loaded bitmap to a caller's map,
 * keyed by source.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.storage.StorageUtil;
import com.baidu.swan.apps.util.SwanAppFrescoImageUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * CanvasContext#drawImage()
 * */
public class DaDrawImage extends AbsDrawAction {
    /**
     * Image drawn by draw; filled by the local decode, by prepareBitmap or by the Fresco callback,
     * and cleared when a non-local src changes.
     */
    private Bitmap mBitmap;
    /**
     * Destination in pixels, set only when the converted width and height are both positive; when
     * null, draw places the bitmap unscaled at mDx, mDy.
     */
    private Rect   mDstRect;
    /**
     * Sub-rectangle of the bitmap in raw, unconverted units, set only when nine or more arguments
     * arrive; null means the whole bitmap.
     */
    private Rect   srcRect;
    private int    mDx, mDy;
    private Uri    uri;        //图片 Uri
    private String src;        //图片地址
    /**
     * Holds the previous src so parseJson can tell whether a non-local source changed and a new
     * fetch is needed.
     */
    private String lastSrc;    //图片刷新，用来判断src是否同一张图

    /**
     * loadBitmap only starts from state 0, which is set back only when a remote src changes, so at
     * most one network fetch is started per src. A failed fetch (3) is never retried.
     */
    private int loadState = 0;  //0 未加载  1 加载中  2 加载完成 ,可以重绘  3 加载失败


    /**
     * Argument counts are cumulative: three or more entries add x and y, five or more add width
     * and height, and nine or more add the source rectangle. For example, if getPx yields 20, 40,
     * 200 and 100, mDstRect becomes (20, 40, 220, 140).
     */
    @Override
    public void parseJson(JSONArray data) {
        final SwanApp app = SwanApp.get();
        //size > 2: src x y 参数
        //size > 4: src x y width height 参数
        //size > 8: src x y width height sx sy swidth sheight 全参数
        try {
            int size = data.length();
            if (size > 0) {
                // Saved before src is overwritten, for the change check further down.
                lastSrc = src;
                src = data.optString(0);
                // resolveSrc returns an empty string for unparseable or rejected paths, so later
                // steps see no source.
                src = resolveSrc(app, src);
            }
            if (size > 2) {
                mDx = getPx(data, 1);
                mDy = getPx(data, 2);
            }
            if (size > 4) {
                int x = mDx;
                int y = mDy;
                int w = getPx(data, 3);
                int h = getPx(data, 4);
                // A non-positive width or height leaves mDstRect as it was.
                if (w > 0 && h > 0) {
                    mDstRect = new Rect(x, y, x + w, y + h);
                }
            }
            if (size > 8) {
                // Unlike the other coordinates these are read with optInt and not passed through
                // getPx, so fractions are truncated and no dp scaling applies.
                int sx = data.optInt(5);
                int sy = data.optInt(6);
                int sw = data.optInt(7);
                int sh = data.optInt(8);
                if (sw > 0 && sh > 0) {
                    srcRect = new Rect(sx, sy, sx + sw, sy + sh);
                }
            }
            if (app != null) {
                // A non-empty result means an existing regular file; anything else, such as a
                // network URL, falls through to the Uri branch.
                final String path = getLocalPath(src, app);
                if (!TextUtils.isEmpty(path)) {
                    // 如果是本地图片，直接解码，不用Fresco
                    mBitmap = BitmapFactory.decodeFile(path);
                } else if (!TextUtils.isEmpty(src)) {
                    // The Uri and load state are reset only for the first source or a different
                    // one; re-parsing the same src keeps the bitmap and does not refetch.
                    if (uri == null || !TextUtils.equals(src, lastSrc)) {
                        uri = Uri.parse(src);
                        mBitmap = null;
                        loadState = 0;
                    }
                }
            }
        } catch (Exception e) {
            if (SwanAppLibConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If no bitmap is ready, this pass draws nothing for the image and only starts loading; the
     * fetch callback's postInvalidate triggers a later pass that draws it.
     */
    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (prepareBitmap(context)) {
            // The paint is shared by the context, so its alpha is saved and put back after
            // applyPaint.
            int alpha = context.paint.getAlpha();
            context.applyPaint(context.paint);
            if (mDstRect != null) {
                // With srcRect null the whole bitmap is scaled into mDstRect.
                canvas.drawBitmap(mBitmap, srcRect, mDstRect, context.paint);
            } else {
                canvas.drawBitmap(mBitmap, mDx, mDy, context.paint);
            }
            context.paint.setAlpha(alpha);
        } else {
            try {
                loadBitmap(context);
            } catch (Exception e) {
                if (SwanAppLibConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks, in order, the bitmap already held, the canvas view's bitmap for this src, and
     * Fresco's copy for the uri. Without a uri, which parseJson sets only for non-local sources,
     * it returns false.
     */
    private boolean prepareBitmap(final CanvasContext context) {
        if (mBitmap != null) {
            return true;
        }
        if (uri != null && context != null) {
            if (context.canvasView == null) {
                return false;
            }
            mBitmap = context.canvasView.getBitmapBySrc(src);
            if (mBitmap != null) {
                return true;
            }
            mBitmap = SwanAppFrescoImageUtils.getBitmap(uri, context.canvasView.getContext());
            if (mBitmap == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs only while loadState is 0. Setting it to 1 before subscribing keeps later draws from
     * starting a second fetch for the same source.
     */
    private void loadBitmap(final CanvasContext context) {
        if (loadState != 0) {
            return;
        }
        if (context.canvasView == null || context.canvasView.getContext() == null || TextUtils.isEmpty(src)) {
            return;
        }
        loadState = 1;
        final Context appContext = context.canvasView.getContext();
        ImageRequest   imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(src)).build();
        final DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, appContext);
        // Callbacks run through UiThreadImmediateExecutorService, on the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (dataSource.isFinished() && bitmap != null) {
                    // The bitmap is taken through createBitmap before the data source is closed on
                    // the next line.
                    mBitmap = Bitmap.createBitmap(bitmap);
                    dataSource.close();
                    if (context.canvasView != null) {
                        // Schedules a redraw so draw runs again and finds mBitmap through
                        // prepareBitmap.
                        context.canvasView.postInvalidate();
                    }
                }
                loadState = 2;
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                // State 3 blocks any further fetch until parseJson sees a different src and resets
                // the state to 0.
                loadState = 3;
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Reads entry idx as a double and converts it from dp to pixels.
     */
    private int getPx(JSONArray data, int idx) {
        return SwanAppUIUtils.dp2px((float) data.optDouble(idx));
    }

    /**
     * 将 JS 给定的图片地址转换为可加载的地址
     *
     * @param path JS 给定的 文件路径
     * @param app  SwanApp 实例
     * @return 转换后的地址，无法解析时返回空字符串
     */
    private String resolveSrc(SwanApp app, String path) {
        if (TextUtils.isEmpty(path) || app == null) {
            return "";
        }
        URI uri;
        try {
            // URI.create throws on invalid syntax, for example a path containing a space, and such
            // paths resolve to an empty string.
            uri = URI.create(path);
        } catch (Exception e) {
            return "";
        }
        //Scheme 为 bdfile ,视为当前小程序中的调用资源
        final boolean isBdFileScheme = "bdfile".equalsIgnoreCase(uri.getScheme());
        // bdfile paths are returned unchanged; getLocalPath later maps them to a file through
        // StorageUtil.
        if (isBdFileScheme) {
            return path;
        }
        //直接传递绝对地址的，也按照小程序目录下发文件处置
        final File baseDir = SwanAppUtils.getAppBaseDir(app);
        // A path under the app base directory is kept only if its canonical form stays inside that
        // directory, so "base/../x" resolves to an empty string.
        if (path.startsWith(baseDir.getPath())) {
            return isInsideDir(baseDir, path) ? path : "";
        }
        //其它地址交由 SwanAppUtils 转换
        return SwanAppUtils.resolveFilePath(app, path);
    }

    /**
     * Canonical paths resolve ".." and symlinks. Appending the separator keeps "/data/app2" from
     * matching a base of "/data/app".
     */
    private boolean isInsideDir(File baseDir, String path) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /*
     * 将图片路径转换成本地绝对路径，文件不存在时返回 null
     * */
    private String getLocalPath(String src, SwanApp app) {
        // Returns a path only when it names an existing regular file; otherwise it returns null.
        if (TextUtils.isEmpty(src) || app == null) {
            return null;
        }
        URI uri;
        try {
            uri = URI.create(src);
        } catch (Exception ex) {
            return null;
        }
        final boolean isBdFileScheme = "bdfile".equalsIgnoreCase(uri.getScheme());
        if (isBdFileScheme) {
            // StorageUtil maps a bdfile path to a file path using the app id; an empty result
            // returns null on the next check.
            src = StorageUtil.toLocalPath(src, app.id);
        }
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        final File srcFile = new File(src);
        if (srcFile.exists() && srcFile.isFile()) {
            return srcFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Skips a null map and images not yet loaded. For a repeated src the first bitmap put in the
     * map is kept.
     */
    public void collectBitmap(HashMap<String, Bitmap> result) {
        if (result == null) {
            return;
        }
        if (!TextUtils.isEmpty(src) && mBitmap != null && !result.containsKey(src)) {
            result.put(src, mBitmap);
        }
    }

}
