/*
 * Renders images and links written as bracket markers inside TextView text. addImageSpan turns
 * each WEB_IMG_URL marker into a span: an ImageSpan when the bitmap is already in the shared
 * memory cache, otherwise an ImageWebSpan that shows a placeholder. On its first draw, an
 * ImageWebSpan starts a background load. It decodes a PNG from the app's external cache directory,
 * or fetches the image with Volley, scales it with zoomImage, writes that file and then decodes
 * it. The bitmap goes into a static map capped near twenty entries, and loadFromMemmory puts it
 * into the span by reflection and resets the TextView text so it redraws. Static sets mark URLs
 * already being fetched or decoded, so a second span waits and retries from memory instead of
 * loading again.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.BitmapUtils;
import com.baidu.newbridge.utils.ThreadPoolManager;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.UrlUtils;
import com.baidu.volley.RequestQueue;
import com.baidu.volley.Response;
import com.baidu.volley.VolleyError;
import com.baidu.volley.toolbox.ImageRequest;
import com.baidu.volley.toolbox.Volley;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageWebSpan extends ImageSpan {
    /**
     * URLs with a Volley request pending; both the success and the error listener remove the URL,
     * so a failed download can be tried again later.
     */
    static Set<String> downloadImg = new HashSet<>();
    /**
     * URLs whose file decode is running; removed after the bitmap is cached or when decoding
     * throws.
     */
    static Set<String> downloadImgSD = new HashSet<>();

    /**
     * Built on the first download from the application context, then shared by every span.
     */
    static RequestQueue mQueue;

    /**
     * Bitmaps shared by all spans, keyed by URL; queue keeps insertion order so the oldest URL is
     * evicted first.
     */
    public static Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
    public static Queue<String> queue = new LinkedBlockingQueue<String>();
    static Map<Object, Long> latestrefresh = new WeakHashMap<>();

    /**
     * Weak keys let an entry disappear once nothing else holds its URL string, apart from the size
     * cap.
     */
    static Map<String, SpannableString> latestSpannableString = new WeakHashMap<>();
    static Queue<String> latestSpannableStringqueue = new LinkedBlockingQueue<String>();

    private String url;
    private boolean picShowed;
    private TextView tv;
    private Context context;
    /**
     * Folder under getExternalFilesDir(null); each image's file is this folder plus the MD5 of its
     * URL plus ".png", and that path is built the same way in all three loaders.
     */
    private String cachePath = "MyBaiduBridgeCache";

    public ImageWebSpan(Context context, String url, TextView tv) {
        // The placeholder is picked from the URL: paths with either face segment get u53, all
        // others fdefault.
        super(context, (url.contains("resource/img/face/") || url.contains("/img/webim/defaultface/")) ? R.mipmap.u53 : R.mipmap.fdefault);
        this.url = url;
        this.tv = tv;
        this.context = context;
    }

    @Override
    public Drawable getDrawable() {
        // picShowed lets only the first call start a load; later calls return the current
        // drawable, which stays the placeholder until loadFromMemmory swaps it.
        if (picShowed == false && url != null) {
            picShowed = true;
            // On a cache hit the bitmap is swapped in at once, so this same call returns the real
            // image.
            if (bitmapMap.containsKey(url)) {

                Bitmap bitmap = getFromMemoryCache(url);
                loadFromMemmory(bitmap);
                return super.getDrawable();
            }

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // After the 200 ms pause the load is dropped if the view now holds non-empty
                    // text without this URL; empty text does not cancel it.
                    if (!TextUtils.isEmpty(tv.getText().toString()) && !tv.getText().toString().contains(url)) {
                        return;
                    }
                    String dirPath = new File(context.getExternalFilesDir(null) + "/" + cachePath + "/").getPath();
                    String localUrl = dirPath + "/" + Tools.getMD5(url) + ".png";
                    File localFile = new File(localUrl);
                    // loadFromWeb runs here on the worker thread but only enqueues the request;
                    // Volley delivers the result later.
                    if (localFile.exists()) {
                        loadFromSDcard(url);
                    } else {
                        loadFromWeb(url);
                    }
                }
            });

        }

        return super.getDrawable();

    }

    public static SpannableString getSpannableStringFromMemoryCache(String url) {

        synchronized (ImageWebSpan.class) {

            return latestSpannableString.get(url);

        }

    }

    public static void addSpannableStringToMemmoryCache(String url, SpannableString SpannableString) {
        synchronized (ImageWebSpan.class) {
            if (!latestSpannableString.containsKey(url)) {
                // The loop evicts only while size exceeds 20, so after the put the map can hold 21
                // entries; at 21, one is evicted and the next put brings it back to 21. A URL
                // already present keeps its first value.
                while (latestSpannableString.size() > 20) {
                    String urlremoved = latestSpannableStringqueue.poll();
                    latestSpannableString.remove(urlremoved);
                }

                latestSpannableString.put(url, SpannableString);
                latestSpannableStringqueue.add(url);
            }
        }

    }

    static Bitmap getFromMemoryCache(String url) {

        synchronized (ImageWebSpan.class) {

            return bitmapMap.get(url);

        }

    }

    void addToMemmoryCache(String url, Bitmap b) {
        synchronized (ImageWebSpan.class) {
            if (!bitmapMap.containsKey(url)) {
                // Same cap and oldest-first eviction as the SpannableString cache, so up to 21
                // bitmaps stay in memory.
                while (bitmapMap.size() > 20) {
                    String urlremoved = queue.poll();
                    bitmapMap.remove(urlremoved);
                }

                bitmapMap.put(url, b);
                queue.add(url);
            }
        }

    }

    void loadFromWeb(final String url) {
        try {

            if (url == null && !UrlUtils.isValidUrl(url)) {
                return;
            }
            // Another span already requested this URL, so no second request is made; memory is
            // checked once after 600 ms, and if that download is not decoded by then this span
            // keeps its placeholder.
            if (downloadImg.contains(url)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmapMap.containsKey(url)) {
                            loadFromMemmory(getFromMemoryCache(url));
                        }
                    }
                }, 600);
                return;
            }
            downloadImg.add(url);

            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(NewBridgeApplication.getInstance());
            }

            ImageRequest imageRequest = new ImageRequest(
                    url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {

                    try {
                        downloadImg.remove(url);
                        String dirPath = new File(context.getExternalFilesDir(null) + "/" + cachePath + "/").getPath();
                        File destDir = new File(dirPath);
                        if (!destDir.exists()) {
                            // mkdir creates only the last folder level, so it needs the external
                            // files directory to exist.
                            destDir.mkdir();
                        }
                        File localFile = new File(dirPath + "/" + Tools.getMD5(url) + ".png");
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(localFile));

                        // The file stores the scaled bitmap, so later decodes from disk skip
                        // zoomImage; for PNG, Android ignores the quality value of 80.
                        Bitmap b = zoomImage(response);

                        b.compress(Bitmap.CompressFormat.PNG, 80, bos);
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even if writing failed; with no file present, loadFromSDcard does
                    // nothing and the placeholder stays.
                    loadFromSDcard(url);
                }
            }, 0, 0, Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Clearing the mark lets a later getDrawable for this URL request it
                            // again.
                            downloadImg.remove(url);
                        }
                    });

            mQueue.add(imageRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadFromSDcard(final String url) {
        if (url == null) {
            return;
        }
        // A decode is already running; memory is checked once after 130 ms instead of reading the
        // file twice.
        if (downloadImgSD.contains(url)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bitmapMap.containsKey(url)) {
                        loadFromMemmory(getFromMemoryCache(url));
                    }
                }
            }, 130);
            return;
        }
        downloadImgSD.add(url);


        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                String dirPath = new File(context.getExternalFilesDir(null) + "/" + cachePath + "/").getPath();

                final String localUrl = dirPath + "/" + Tools.getMD5(url) + ".png";
                File localFile = new File(localUrl);
                if (localFile.exists()) {
                    try {
                        // decodeStream returns null for unreadable data; getRowBytes then throws,
                        // and the catch clears the mark.
                        Bitmap response = getBitmapByPath(localUrl);

                        // Row bytes times height is the pixel buffer size; only above 102,400
                        // bytes is it reduced. A 120×120 ARGB_8888 image uses 480 × 120 = 57,600
                        // bytes and is kept as is.
                        if (response.getRowBytes() * response.getHeight() > (1024 * 100)) {

                            response = BitmapUtils.compressToMaxSize(response, 40);
                        }


                        // The bitmap is cached before the mark is cleared, so spans polling after
                        // 130 ms find it in memory.
                        addToMemmoryCache(url, response);
                        downloadImgSD.remove(url);
                        final Bitmap finalResponse = response;
                        // Swapping the drawable and resetting the TextView text must happen on the
                        // main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadFromMemmory(finalResponse);
                            }
                        }, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        downloadImgSD.remove(url);
                    }


                }
            }
        });
    }

    void loadFromMemmory(Bitmap bitmap) {

        try {
            Resources res = tv.getContext().getResources();
            BitmapDrawable bd = new BitmapDrawable(res, bitmap);

            // Bounds are twice the intrinsic size: a drawable of intrinsic 60×40 is laid out as
            // 120×80.
            bd.setBounds(0, 0, bd.getIntrinsicWidth()*2, bd.getIntrinsicHeight()*2);

            // Swap the placeholder drawable and drop the cached reference so the span redraws
            Field mDrawable = ImageSpan.class.getDeclaredField("mDrawable");
            mDrawable.setAccessible(true);
            mDrawable.set(this, bd);
            Field mDrawableRef = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            mDrawableRef.setAccessible(true);
            mDrawableRef.set(this, null);

            picShowed = true;
            // Setting the same text again lays out the spans anew, so the new drawable bounds are
            // measured and drawn.
            tv.setText(tv.getText());


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Empties the shared caches and in-flight marks, so later spans load from file or network
     * again.
     */
    public static void clear() {
        downloadImg.clear();
        downloadImgSD.clear();
        bitmapMap.clear();
        queue.clear();
        latestrefresh.clear();
        latestSpannableString.clear();
    }

    public static SpannableString addImageSpan(TextView tv, String answer, SpannableString ss, boolean isFeedChild) {
        // Text without "://" holds no markers, and ss is returned unchanged.
        if (!answer.contains("://")) {
            return ss;
        }
        // The lazy [\s\S]*? matches across line breaks and stops at the first closing tag; the
        // match is case-insensitive.
        String regex = "\\[WEB_IMG_URL=[\\s\\S]*?WEB_IMG\\]";
        Pattern pt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = pt.matcher(answer);
        while (m.find()) {
            try {
                int n = m.end();
                String temp = m.group();
                String url = match(temp, "(?<=\\[WEB_IMG_URL=)[\\s\\S]*?(?=WEB_IMG\\])");
                NewBridgeApplication.getInstance();
                if (ImageWebSpan.bitmapMap.containsKey(url)) {

                    Bitmap bitmap = ImageWebSpan.getFromMemoryCache(url);
                    Resources res = tv.getContext().getResources();
                    BitmapDrawable bd = new BitmapDrawable(res, bitmap);

                    bd.setBounds(0, 0, bd.getIntrinsicWidth() * 2, bd.getIntrinsicHeight() * 2);
                    ss.setSpan(new ImageSpan(bd, ImageSpan.ALIGN_BOTTOM), n - temp.length(), n,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new ImageWebSpan(tv.getContext(), url, tv), n - temp.length(), n,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String regex1 = "\\[WEB_TEXT_URL=[\\s\\S]*?TEXT_URL\\]";
        Pattern pt1 = Pattern.compile(regex1, Pattern.CASE_INSENSITIVE);
        Matcher m1 = pt1.matcher(answer);
        while (m1.find()) {
            try {
                int n = m1.end();
                String temp = m1.group();
                int sn = n - temp.length();
                // The link target lies between "[WEB_TEXT_URL=" and "[Text=", the shown text
                // between "[Text=" and "TEXT_URL]"; if either is missing, match returns null and
                // the exception skips this marker.
                String web_text_url = match(temp, "(?<=\\[WEB_TEXT_URL=)[\\s\\S]*?(?=\\[Text=)");
                String text = match(temp, "(?<=\\[Text=)[\\s\\S]*?(?=TEXT_URL\\])");
                // For "[WEB_TEXT_URL=u[Text=abTEXT_URL]" (32 chars): st = 32 − 9 − 2 = 21 and et =
                // 23, so an icon covers 0–21, the link covers "ab" at 21–23, and a second icon
                // covers 23–32, all shifted by sn.
                int st = temp.length() - "TEXT_URL]".length() - text.length();
                int et = st + text.length();
                NewBridgeApplication mapp = NewBridgeApplication.getInstance();
                ss.setSpan(new ImageSpan(mapp, R.mipmap.url), sn, st + sn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Feed children get only the two icons, with no click span on the text.
                if (!isFeedChild) {
                    ss.setSpan(new UrlMatchClickSpan(web_text_url, mapp), et - text.length() + sn, et + sn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ss.setSpan(new ImageSpan(mapp, R.mipmap.url), et + sn, n, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ss;
    }

    public static String parseHtmlUrlText(String answer) {
        if (!answer.contains("://")) {
            return "";
        }
        String regex = "\\[WEB_IMG_URL=[\\s\\S]*?WEB_IMG\\]";
        Pattern pt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = pt.matcher(answer);
        // Returns the URL of the first marker only; if extraction throws, the next marker is
        // tried.
        while (m.find()) {
            try {
                String temp = m.group();
                return match(temp, "(?<=\\[WEB_IMG_URL=)[\\s\\S]*?(?=WEB_IMG\\])");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns the first case-insensitive match, or null when there is none.
     */
    public static String match(String answer, String regex) {
        Pattern pt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = pt.matcher(answer);
        if (m.find()) {

            return m.group();
        }
        return null;
    }

    public static Bitmap zoomImage(Bitmap bmp) {
        float width = bmp.getWidth();
        float height = bmp.getHeight();
        // 4图文混排，图片缩放
        int max = 120;
        // Heights of at least 120 are scaled to 120 after the width is cropped to 2.7 × height:
        // 1000×200 gives scale 0.6, crop 540, result 324×120. Below 120, only squares up to 72 px
        // are scaled to 33 px, e.g. 66×66 at 0.5; other small images are unchanged.
        if (height < max) {
            if (width == height && height <= max * 0.6) {
                Matrix matrix = new Matrix();
                float scaleRatio = 33 / height;// 缩放比例
                matrix.postScale(scaleRatio, scaleRatio);
                bmp = Bitmap.createBitmap(drawBg4Bitmap(Color.parseColor("#ffffff"), bmp), 0, 0,
                        (int) width, (int) height, matrix, true);
            }
        } else {
            Matrix matrix = new Matrix();
            float scaleRatio = max / height;// 缩放比例
            matrix.postScale(scaleRatio, scaleRatio);
            bmp = Bitmap.createBitmap(bmp, 0, 0, (int) Math.min(width, height * 2.7), (int) height,
                    matrix, true);
        }
        return bmp;
    }

    /**
     * FileNotFoundException goes to the caller; the stream is closed after decoding.
     */
    public static Bitmap getBitmapByPath(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the given bitmap as is, so zoomImage's small-square branch only scales.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        return orginBitmap;
    }
}
