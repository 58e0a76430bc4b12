/*
 * Serves bitmaps by URL from three tiers in turn: a table of weak references keyed by an MD5 of
 * scale and URL, a file cache named by the MD5 of the URL alone and read through
 * LocalImageManager, and a download queued on the Volley RequestQueue. getImage must run on the
 * main thread. Each download marks its key in mLoadingRequestSet, and a later caller for the same
 * key waits in the static waitingList until the response or error arrives. A finished download is
 * saved to file, may be re-decoded smaller, cached and delivered.
 */
package com.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.volley.Request;
import com.baidu.volley.RequestQueue;
import com.baidu.volley.Response;
import com.baidu.volley.VolleyError;
import com.baidu.volley.toolbox.ImageRequest;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

public class ImageManager {
    public static final int LIST_PIC_SCALE = 16;
    public static final int SCALE_SMALL = 1;
    public static final int UPLOAD_PIC_SCALE = 6;
    /**
     * When false, getImage does not download on a cache miss and reports null to a non-null
     * listener instead. It is static, so it applies to every instance.
     */
    public static boolean mLoadOnMobileData = true;
    /**
     * Static and shared by all instances. It holds at most one record per key, so a newer waiter
     * for an in-flight key replaces the older one.
     */
    private static Hashtable<String, RequestRecord> waitingList = new Hashtable<>();
    public static String sessionId = "";
    private Context mContext;
    /**
     * Values are weak references, so the table never keeps a bitmap alive. An entry whose bitmap
     * was collected stays until releaseRecycledImage, releaseImage or releaseAllImage removes it.
     */
    private Hashtable<String, WeakReference<Bitmap>> mCache = new Hashtable<>();
    /**
     * Keys whose download has been queued but not yet answered. Both the response and error
     * callbacks remove the key before doing anything else.
     */
    private HashSet<String> mLoadingRequestSet = new HashSet<>();
    private final RequestQueue mRequestQueue;

    static class RequestRecord {
        RequestImageListener listener;
        String url;
    }

    public interface RequestImageListener {
        void onProgress(int i);

        void onRecievedImage(Bitmap bitmap);
    }

    public ImageManager(Context context, RequestQueue queue) {
        this.mContext = context;
        this.mRequestQueue = queue;
    }

    /**
     * Looks the argument up as-is, so it must equal a stored key exactly; getImage stores hashed
     * keys. Recycles the bitmap if it is still reachable, and removes the entry even when the
     * reference was already cleared.
     */
    public void releaseImage(String url) {
        WeakReference<Bitmap> bitmapRef = this.mCache.get(url);
        if (bitmapRef != null) {
            Bitmap bitmap = bitmapRef.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        this.mCache.remove(url);
    }

    /**
     * Bitmaps already recycled are skipped. The table is cleared only after the loop, so keySet
     * does not change while it is being iterated.
     */
    public void releaseAllImage() {
        for (String key : this.mCache.keySet()) {
            WeakReference<Bitmap> bitmapRef = this.mCache.get(key);
            if (bitmapRef != null) {
                Bitmap bitmap = bitmapRef.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        this.mCache.clear();
    }

    /**
     * Prunes entries whose bitmap was collected or recycled without recycling anything itself,
     * unlike the two release methods above.
     */
    public void releaseRecycledImage() {
        // Hashtable enumeration tolerates removal while iterating
        Enumeration<String> keys = this.mCache.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            WeakReference<Bitmap> bitmapRef = this.mCache.get(key);
            if (bitmapRef != null) {
                Bitmap bitmap = bitmapRef.get();
                if (bitmap == null || bitmap.isRecycled()) {
                    this.mCache.remove(key);
                }
            }
        }
    }

    /**
     * Ignores a null key, a null bitmap or a recycled one. Only a weak reference is stored, so the
     * caller must hold its own strong reference for the entry to stay useful.
     */
    public void put(String key, Bitmap bitmap) {
        if (!(this.mCache == null || key == null || bitmap == null || bitmap.isRecycled())) {
            this.mCache.put(key, new WeakReference<>(bitmap));
        }
    }

    /**
     * Delivers synchronously on a memory hit, and otherwise through a file read or a download
     * callback. A null url returns without calling the listener, and the listener must be non-null
     * on a memory hit because it is called there without a check.
     */
    public synchronized void getImage(int scale, String url, RequestImageListener listener) {
        // Throws IllegalStateException off the main thread, which also guarantees a Looper for the
        // Handler that ImageIOReadRequest creates.
        throwIfNotOnMainThread();
        if (url != null) {
            // The memory key depends on the scale, but the file key depends only on the url, so
            // every scale of one url shares a single file.
            final String ramCacheKey = getRamCacheKey(url, (float) scale);
            final String bigFileName = getFileCacheKey(url);
            if (this.mCache.get(ramCacheKey) != null) {
                Bitmap reference = this.mCache.get(ramCacheKey).get();
                // A recycled bitmap cannot be drawn, so its entry is dropped and the lookup falls
                // through to the file cache. A collected one also falls through, but its entry is
                // left in place.
                if (reference != null && reference.isRecycled()) {
                    this.mCache.remove(ramCacheKey);
                    reference = null;
                }
                if (reference != null) {
                    listener.onRecievedImage(reference);
                    return;
                }
            }
            long fileSize = LocalImageManager.getFileSize(bigFileName, this.mContext);
            // -1 marks a missing file, so the lookup is retried once with the name upper-cased.
            // The read further down still uses the original name.
            if (fileSize == -1) {
                fileSize = LocalImageManager.getFileSize(bigFileName.toUpperCase(), this.mContext);
            }
            // A missing file and an empty file both count as a miss and lead to a download.
            if (fileSize == -1 || fileSize == 0) {
                if (mLoadOnMobileData) {
                    // A download for this key is already queued, so this caller is parked instead
                    // of starting a second one. Example: with calls A, B and C in a row for one
                    // key, A downloads, B is stored and then C overwrites B. A and C receive the
                    // bitmap, and B is never called back.
                    if (this.mLoadingRequestSet.contains(ramCacheKey)) {
                        if (!(listener == null || waitingList == null)) {
                            RequestRecord record = new RequestRecord();
                            record.listener = listener;
                            record.url = ramCacheKey;
                            waitingList.put(ramCacheKey, record);
                        }
                        return;
                    }
                    // Marked before the request is queued, so calls that arrive before the
                    // response are parked rather than duplicated.
                    this.mLoadingRequestSet.add(ramCacheKey);
                    final RequestImageListener requestImageListener = listener;
                    // A maximum width and height of 0 let Volley's ImageRequest decode at full
                    // size; RGB_565 uses two bytes per pixel.
                    Request<Bitmap> imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // Cleared first, so any later call for this key starts a fresh
                            // download instead of being parked.
                            ImageManager.this.mLoadingRequestSet.remove(ramCacheKey);
                            // If the first caller's listener is null, nothing is saved, cached or
                            // delivered, and a parked record for this key stays in waitingList.
                            if (requestImageListener != null) {
                                if (response != null) {
                                    if (!response.isRecycled()) {
                                        // An Exception is swallowed silently and an
                                        // OutOfMemoryError prints a stack trace. In both cases the
                                        // listeners below are still called with whatever response
                                        // holds.
                                        try {
                                            LocalImageManager.saveBmp(ImageManager.this.mContext, response, bigFileName);
                                            BitmapFactory.Options option = new BitmapFactory.Options();
                                            // The full-size download is saved first and the sample
                                            // size is computed from it. computeScale never returns
                                            // below 1, so a re-decode happens whenever scale is
                                            // positive. Example: a 1000x1000 response estimates
                                            // 3906 KB, which gives inSampleSize 16, so the cached
                                            // copy is reloaded from the file at about a sixteenth
                                            // of the width and height.
                                            int sampleSize = ImageManager.computeScale(response, option);
                                            if (sampleSize >= 0 && scale > 0) {
                                                option.inSampleSize = sampleSize;
                                                response.recycle();
                                                response = LocalImageManager.loadImage(bigFileName, option, ImageManager.this.mContext);
                                            }
                                            // Cached under the scale-aware key, so the next
                                            // getImage call with the same url and scale hits
                                            // memory.
                                            ImageManager.this.mCache.put(ramCacheKey, new WeakReference<>(response));
                                            System.gc();
                                        } catch (Exception e) {
                                        } catch (OutOfMemoryError e2) {
                                            e2.printStackTrace();
                                        }
                                        requestImageListener.onRecievedImage(response);
                                        // Serves the single parked caller for this key, if any,
                                        // with the same bitmap, then removes its record.
                                        if (ImageManager.waitingList != null && ImageManager.waitingList.size() > 0) {
                                            RequestRecord record = ImageManager.waitingList.get(ramCacheKey);
                                            if (record != null && ramCacheKey.equals(record.url)) {
                                                record.listener.onRecievedImage(response);
                                            }
                                            ImageManager.waitingList.remove(ramCacheKey);
                                        }
                                        return;
                                    }
                                }
                                // Reached for a null or recycled response: the first caller gets
                                // null, and any parked record stays in waitingList.
                                requestImageListener.onRecievedImage(null);
                            }
                        }
                    }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Mirrors the response path: the key is freed, then the first caller
                            // and any parked caller each receive null.
                            ImageManager.this.mLoadingRequestSet.remove(ramCacheKey);
                            if (requestImageListener != null) {
                                listener.onRecievedImage(null);
                            }
                            RequestRecord record = ImageManager.waitingList.remove(ramCacheKey);
                            if (record != null && record.listener != null) {
                                record.listener.onRecievedImage(null);
                            }
                        }
                    });
                    // Volley keeps no copy of the response, so the only persistence is the saveBmp
                    // call in the response callback.
                    imageRequest.setShouldCache(false);
                    // Only the first caller receives progress; parked callers get none.
                    imageRequest.setProgressListener(new Response.ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            if (requestImageListener != null) {
                                listener.onProgress(progress);
                            }
                        }
                    });
                    this.mRequestQueue.add(imageRequest);
                    return;
                }
                // Downloads are off and nothing is on file, so a non-null listener receives null
                // at once.
                if (listener != null) {
                    listener.onRecievedImage(null);
                }
            } else {
                // The file exists, so it is decoded off the main thread at full size, because the
                // Holder keeps scale at -1.
                ImageIOReadRequest.Holder params = new ImageIOReadRequest.Holder();
                params.name = bigFileName;
                params.listener = new RequestImageListener() {
                    @Override
                    public void onRecievedImage(Bitmap response) {
                        // The result is cached under the file key bigFileName rather than
                        // ramCacheKey, even when it is null. Later memory lookups for this url and
                        // scale therefore still miss and read the file again.
                        if (!(params == null || Tools.isEmpty(params.name))) {
                            ImageManager.this.mCache.put(params.name, new WeakReference<>(response));
                        }
                        // A decode failure is only logged, and the caller's listener is not called
                        // at all in that case.
                        if (response != null && listener != null) {
                            listener.onRecievedImage(response);
                        } else if (response == null) {
                            LogUtil.d("", "本地存在文件，但是解析失败，可能是图片损坏");
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                };
                new ImageIOReadRequest(params, this.mContext).startRequest();
            }
        }
    }

    /**
     * Picks a sample size from the bitmap's estimated size in KB at four bytes per pixel. Under
     * 200 gives 1, under 800 gives 2, under 1000 gives 3, under 1600 gives 4, up to 3200 gives 8,
     * and anything above gives 16. A null bitmap gives 1. Example: 400x300 is 480000 bytes, or 468
     * KB, so the result is 2.
     */
    public static int computeScale(Bitmap bitmap, BitmapFactory.Options opts) {
        int i = 2;
        if (bitmap == null || ((bitmap.getWidth() * bitmap.getHeight()) * 4) / 1024 < 200) {
            return 1;
        }
        if (bitmap != null && ((bitmap.getWidth() * bitmap.getHeight()) * 4) / 1024 < 800) {
            return 2;
        }
        if (bitmap != null && ((bitmap.getWidth() * bitmap.getHeight()) * 4) / 1024 < 1000) {
            return 3;
        }
        if (bitmap != null && ((bitmap.getWidth() * bitmap.getHeight()) * 4) / 1024 < 1600) {
            return 4;
        }
        if (bitmap != null && ((bitmap.getWidth() * bitmap.getHeight()) * 4) / 1024 <= 3200) {
            return 8;
        }
        if (bitmap != null && ((bitmap.getWidth() * bitmap.getHeight()) * 4) / 1024 > 3200) {
            i = 16;
        }
        return i;
    }

    /**
     * Repeats getImage's memory and file steps for a local path, without the main-thread check,
     * although ImageIOReadRequest still needs a calling thread with a Looper. The listener must be
     * non-null. scale becomes inSampleSize (-1 for none), and the decoded bitmap is cached under
     * the scale-aware key only after the listener has been called.
     */
    public void getImageFromSDCardByPath(String path, int scale, RequestImageListener listener) {
        final String key = getRamCacheKey(path, (float) scale);
        if (this.mCache.get(key) != null) {
            Bitmap bitmap = this.mCache.get(key).get();
            if (bitmap != null && bitmap.isRecycled()) {
                this.mCache.remove(key);
                bitmap = null;
            }
            if (bitmap != null) {
                listener.onRecievedImage(bitmap);
                return;
            }
        }
        // Only a missing file (-1) is answered with null at once; an empty file still goes to the
        // decoder.
        if (LocalImageManager.getFileSizeByPath(path) == -1) {
            listener.onRecievedImage(null);
            return;
        }
        ImageIOReadRequest.Holder params = new ImageIOReadRequest.Holder();
        params.listener = listener;
        params.path = path;
        params.scale = scale;
        params.putInCacheListener = new ImageIOReadRequest.OnPutInCacheListener() {
            @Override
            public void onPutInCache(Bitmap response) {
                if (response != null && !response.isRecycled()) {
                    ImageManager.this.mCache.put(key, new WeakReference<>(response));
                }
            }
        };
        new ImageIOReadRequest(params, this.mContext).startRequest();
    }

    /**
     * Looper.myLooper() is null on a thread without a Looper, so such a thread also fails this
     * check.
     */
    private static void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Hashes "#Scale", the scale as a float and the url. For url "a.png" and scale 16 the input is
     * "#Scale16.0a.png". The builder capacity is only a sizing hint.
     */
    private String getRamCacheKey(String url, float scale) {
        StringBuilder builder = new StringBuilder(url.length() + 12);
        builder.append("#Scale").append(scale).append(url);
        return Tools.getMD5(builder.toString());
    }

    /**
     * Depends on the url alone, so one downloaded file serves every scale of that url.
     */
    private String getFileCacheKey(String url) {
        return Tools.getMD5(url);
    }
}
