/*
 * Shows a local image file in an ImageView, decoding it off the UI thread and reporting success or
 * failure through an ILoadedListener. setImage cancels the view's previous LoadTask, serves a
 * cached Bitmap from the shared LruMemoryCache when caching is on, and otherwise starts a
 * LoadTask. LoadTask calls decodeLoadImage in the background and, on the UI thread, sets the
 * bitmap, fills the cache and notifies the listener. Subclasses change how files are decoded by
 * overriding decodeLoadImage.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.provider.page.selectimage.memcache.LruMemoryCache;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleLoadImageView extends ImageView {
    public ILoadedListener iLoadedListener;
    public int placeholderEmpty;
    public int placeholderLoading;
    public int placeholderError;
    // 异步加载图片的线程池
    private static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(8);

    // 保存图片加载任务
    private WeakReference<AsyncTask> task;

    public SimpleLoadImageView(Context context) {
        this(context, null);
    }

    public SimpleLoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 返回空图片的res id
     */
    protected int defaultEmptyResourceId() {
        return R.drawable.component_album_bg_icon_default;
    }

    /**
     * 加载中状态的res id
     */
    protected int defaultLoadingResourceId() {
        return R.drawable.component_album_bg_icon_default;
    }

    /**
     * 图片加载失败状态的res id
     */
    protected int defaultErrorResourceId() {
        return R.drawable.component_album_bg_icon_default;
    }

    public void setPlaceHolder(int res) {
        this.setScaleType(ImageView.ScaleType.FIT_XY);
        super.setImageResource(res);
    }

    /**
     * 通过设置本地图片地址来加载
     *
     * @param imgPath
     * @param setCache 是否需要使用缓存
     */
    public void setImage(String imgPath, boolean setCache, ILoadedListener iLoadedListener) {

        // The listener is stored before the empty-path check, so an empty path replaces the old
        // listener but never calls it.
        this.iLoadedListener = iLoadedListener;
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        // cancel掉上一个任务
        if (task != null) {
            // The stored task is a WeakReference, so a task that has already been collected is
            // skipped here.
            LoadTask last = (LoadTask) task.get();
            if (last != null) {
                last.cancel(true);
            }
        }

        if (setCache) {
            // 先从cache中获取图片
            Bitmap bitmap = LruMemoryCache.getInstance().get(imgPath);
            if (null != bitmap) {
                setImageBitmap(bitmap);
                if (null != iLoadedListener) {
                    // On a cache hit the listener is called at once on the calling thread, and no
                    // task is created.
                    iLoadedListener.loaded(true);
                }
                return;
            } else {
                // A cache miss shows the default drawable, stretched with FIT_XY, until the task
                // finishes.
                setPlaceHolder(R.drawable.component_album_bg_icon_default);
            }
        }

        LoadTask task = new LoadTask(imgPath, setCache);
        // The reference is kept only so the next setImage call on this view can cancel this task.
        this.task = new WeakReference<AsyncTask>(task);

        //异步加载图片
        if (setCache) {
            // On Honeycomb and earlier, execute() already ran tasks in parallel. On later versions
            // it runs them one at a time, so cached loads go to the shared pool of 8 threads to
            // run concurrently.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(LIMITED_TASK_EXECUTOR);
            }
        } else {
            // Uncached loads use execute(), which on later versions runs them one at a time in the
            // process-wide serial queue.
            task.execute();
        }
    }

    protected Bitmap decodeLoadImage(String imgPath) {
        Bitmap bitmap = null;
        int w, h;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only outWidth and outHeight and allocates no pixels.
            BitmapFactory.decodeFile(imgPath, options);

            // The context must be an Activity. Otherwise the ClassCastException is caught below
            // and the method returns null.
            WindowManager manager = ((Activity) getContext()).getWindowManager();
            h = manager.getDefaultDisplay().getHeight();
            w = manager.getDefaultDisplay().getWidth();
            // The sample size is the average of the height and width ratios to the display. For
            // example, a 4000x3000 image on a 1080x1920 display gives 3000/1920 = 1 plus 4000/1080
            // = 3, and 4/2 = 2.
            int scale = options.outHeight / h + options.outWidth / w;
            scale /= 2;
            // An image smaller than the display in both dimensions gives 0, which is raised to 1
            // for full resolution.
            if (scale <= 0) {
                scale = 1;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so it needs half the
            // memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            bitmap = AlbumUtil.rotateImage(bitmap, imgPath);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Returning null makes LoadTask report failure to the listener instead of crashing.
            System.gc();
            Log.e("comp_image", "oooooops~~~, out of memory", e);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private String path;
        private Context context;
        private boolean cacheEnabled;

        public LoadTask(String path, boolean cacheEnabled) {
            this.path = path;
            this.cacheEnabled = cacheEnabled;
        }

        @Override
        protected void onPreExecute() {
            context = getContext();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A task cancelled before it starts skips decoding.
            if (isCancelled()) {
                return null;
            }
            return decodeLoadImage(path);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Results of a cancelled task never reach the view, so a newer setImage call on the
            // same view is not overwritten.
            if (isCancelled()) {
                return;
            }

            boolean success = false;
            if (result != null) {
                setImageBitmap(result);
                success = true;
                if (cacheEnabled) {
                    // Only successful decodes are cached, keyed by the file path. A failed load is
                    // retried on the next setImage call.
                    LruMemoryCache.getInstance().put(path, result);
                }

            }
            if (null != iLoadedListener) {
                iLoadedListener.loaded(success);
            }
        }
    }

    /**
     * 图片加载完成的回调接口
     *
     */
    public interface ILoadedListener {
        public void loaded(boolean success);
    }
}
