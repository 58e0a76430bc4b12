/*
 * Maps WebView URLs onto cacheable resource requests: each parseResponse overload funnels into
 * parseRequest, which first tries the shared and component resource rules in
 * parseCommonResourceRequest and falls back to the image rules in parseImageRequest only when
 * those yield nothing. Common resources are recognised in two ways: as files missing from a
 * component's package directory, which are redirected to the remote getpublicfile endpoint, or as
 * http(s) URLs carrying the __fromcomp, __path or __filepath query keys. Image URLs become
 * CompCacheRequest objects, optionally rewritten to a signed webp transcoding URL. All members are
 * static and hold no state besides the shared host pattern.
 */
package com.baidu.hybrid.service.resources;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.webcore.ResourceResponse;
import com.baidu.hybrid.service.resources.imagecache.CompCacheRequest;
import com.baidu.hybrid.service.resources.publics.PublicResourceRequest;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResourceParser {
    public static final String TAG = ResourceParser.class.getSimpleName();

    public static final String KEY_PATH_FILE = "__filepath";
    public static final String KEY_PATH_URL = "__path";
    public static final String KEY_FROM = "__fromcomp";
    public static final String KEY_MD5 = "__md5";
    public static final String COMMON_RESOURCE = "__statics";
    public static final String HOST_HTTP = "http://cdn00.img.example";
    public static final String HOST_HTTPS = "https://ss0.static.example/9bA1vGba2gU2pMbfm9GUKT-w";
    public static final String WEBP_URL = "%1$s/timg?nuomina&imgtype=4&wh_rate=0&size=w%2$d&er=1&sec=%3$s&di=%4$s&src=%5$s";
    /**
     * Matches exactly the four hosts cdn00 to cdn03 under img.example; parseImageRequest uses it
     * to spot URLs that already point at the webp transcoder.
     */
    public static Pattern pattern = Pattern.compile("^cdn0[0-3]\\.img\\.example$");

    public static ResourceResponse parseResponse(Component component, String compName, WebResourceRequest request) {
        if (request == null) return null;
        ArrayList<NameValuePair> headers = null;
        // Request headers are flattened into name/value pairs; when the map is null or empty,
        // headers stays null rather than becoming an empty list.
        Map<String, String> map = request.getRequestHeaders();
        if (map != null && map.size() > 0) {
            headers = new ArrayList<>();
            for (String key : map.keySet()) {
                headers.add(new BasicNameValuePair(key, map.get(key)));
            }
        }
        return parseResponse(component, compName, request.getUrl().toString(), headers);
    }

    public static ResourceResponse parseResponse(Component component, String compName, String url) {
        return parseResponse(component, compName, url, null);
    }

    public static ResourceResponse parseResponse(Component component, String compName, String url, List<NameValuePair> headers) {
        BasicResourceRequest request = parseRequest(component, compName, url, headers);
        // Null when neither the common-resource rules nor the image rules accept the URL.
        if (request != null) return request.getResponse();
        return null;
    }

    public static BasicResourceRequest parseRequest(Component component, String componentName, String url, List<NameValuePair> headers) {
        BasicResourceRequest request = parseCommonResourceRequest(component, componentName, url, headers);
        // Common resources take priority, so any URL accepted there is never passed to the image
        // rules.
        if (request == null) return parseImageRequest(component, url, headers);
        return request;
    }

    public static BasicResourceRequest parseCommonResourceRequest(Component component, String componentName, String url, List<NameValuePair> headers) {
        if (TextUtils.isEmpty(url)) return null;

        // Null without a component; the file branch below checks component first, so installDir is
        // only used when it is set.
        String installDir = component != null ? (component.getInstallDir() + File.separator + "__BNJSComPackage" + File.separator) : null;
        PublicResourceRequest.ResourceType type = PublicResourceRequest.ResourceType.NONE;
        Uri uri = Uri.parse(url);
        String filePath = uri.getPath();
        String scheme = uri.getScheme();
        String getPath;
        String md5;
        // A file URL under the package directory whose file is absent locally is fetched from the
        // server instead. For example, installDir "/d/__BNJSComPackage/" and path
        // "/d/__BNJSComPackage/a/b.js" give __path=a/b.js. Existing files are left to load
        // normally.
        if (component != null && "file".equals(scheme) && filePath.startsWith(installDir) && !fileExists(filePath)) {
            url = "https://dev.shop.example/dcpsserver/common/getpublicfile?" + KEY_PATH_URL + "=" + filePath.replace(installDir, "");
            getPath = filePath.replace(installDir, "");
            // From here on, scheme holds the source component name (or __statics) passed to
            // PublicResourceRequest, not a URI scheme.
            scheme = COMMON_RESOURCE;
            md5 = null;
            type = PublicResourceRequest.ResourceType.COMMON_RESOURCE;
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            scheme = uri.getQueryParameter(KEY_FROM);
            // A request from a named component reads its path from __filepath; one with no
            // __fromcomp, or with __statics, reads __path.
            getPath = uri.getQueryParameter(TextUtils.isEmpty(scheme) || scheme.equals(COMMON_RESOURCE) ? KEY_PATH_URL : KEY_PATH_FILE);
            md5 = uri.getQueryParameter(KEY_MD5);

            if (!TextUtils.isEmpty(getPath)) {
                if (!TextUtils.isEmpty(scheme) && !COMMON_RESOURCE.equals(scheme)) {
                    type = PublicResourceRequest.ResourceType.COMPONENT;
                } else if (url.startsWith("http://dev.shop.example/dcpsserver/common/getpublicfile")
                        || url.startsWith("https://dev.shop.example/dcpsserver/common/getpublicfile")) {
                    type = PublicResourceRequest.ResourceType.COMMON_RESOURCE;
                    scheme = COMMON_RESOURCE;
                }
            }
        } else {
            getPath = null;
            scheme = null;
            md5 = null;
        }
        // NONE falls through to return null, so only the two recognised types build a request.
        switch (type) {
            case COMMON_RESOURCE:
            case COMPONENT:
                String mimeType = parseMimeType(getPath);
                // The cache URL is the query-normalised form of url, so the same resource with a
                // different __md5 or parameter order shares one cache entry.
                return new PublicResourceRequest(url, getCommonResourceCacheUrl(url), getPath, scheme, md5, mimeType, headers, type, component != null ? component.getID() : null, componentName);
        }
        return null;
    }

    public static BasicResourceRequest parseImageRequest(Component component, String url, List<NameValuePair> headers) {
        // Image caching needs a component and API 21 or later; in any other case this returns
        // null.
        if (component == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || TextUtils.isEmpty(url)) return null;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();

            String mime = null;
            String cacheUrl = null;
            boolean isHttps = scheme.equals("https");
            if(scheme.equals("http") || isHttps) {
                // Values under 2 are nudged up for http png, jpg or transcoder URLs and down
                // otherwise, while values of 2 or more are kept. The final value then decides the
                // outcome: 2 triggers a webp rewrite, above 0 builds a request, and 0 or less
                // returns null.
                int webp = component.enableWebp(url);
                if(webp < 2) {
                    if(!isHttps) {
                        if(path.endsWith("png")) {
                            mime = "image/png";
                            webp++;
                            cacheUrl = url;
                        } else  if(path.endsWith("jpg")) {
                            mime = "image/jpeg";
                            webp++;
                            cacheUrl = url;
                        } else if(pattern.matcher(host).matches() && path.equals("/timg") && "4".equals(uri.getQueryParameter("imgtype"))) {
                            mime = "image/webp";
                            webp++;
                            cacheUrl = uri.getQueryParameter("src");
                        } else {
                            webp--;
                            mime = null;
                            cacheUrl = url;
                        }
                    } else {
                        webp--;
                        cacheUrl = url;
                    }
                } else {
                    cacheUrl = url;
                }
                // Worked cases: enableWebp 1 with an http .png gives 2, so the URL is rewritten
                // and cacheUrl keeps the original. A value of 0 with .png gives 1, so it is cached
                // as png without a rewrite. A value of 2 on https keeps mime null, so it is
                // rewritten too. A value of 0 on an https URL gives -1 and returns null.
                if(webp == 2 && !"image/webp".equals(mime)) {
                    //图片使用自己的webp
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    if(isHttps) {
                        // The source URL is signed and embedded in http form, while the transcoder
                        // host follows the original scheme.
                        url = url.replaceFirst("https", "http");
                    }
                    String sec = SignTool.signWebp(url, time);
                    // Fills WEBP_URL with the host, the screen width, the timestamp in seconds,
                    // the signature and the URL-encoded source, in that order.
                    url = String.format(WEBP_URL,
                            isHttps ? HOST_HTTPS : HOST_HTTP,
                            DcpsEnv.screenWidth(),
                            time,
                            sec,
                            URLEncoder.encode(url, "UTF-8"));
                    mime = "image/webp";
                }
                if(webp > 0) {
                    return new CompCacheRequest(url, cacheUrl, mime, headers);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "---parseCompCacheRequest---" + e.getMessage());
        }
        return null;
    }

    public static String parseMimeType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".css")) return "text/css";
        if (path.endsWith(".js")) return "application/x-javascript";
        if (path.endsWith(".woff")) return "application/font-woff";
        if (path.endsWith(".ttf")) return "application/x-font-ttf";
        // Unknown extensions default to text/html; path must be non-null.
        return "text/html";
    }

    public static boolean fileExists(String filePath) {
        try {

            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                return file.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False for an empty path or for any error while checking the file.
        return false;
    }

    public static String getCommonResourceCacheUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            if (names != null && names.size() > 0) {
                ArrayList<String> array = new ArrayList<>(names);
                Collections.sort(array);
                StringBuilder builder = new StringBuilder(uri.getScheme()).append("://")
                        .append(uri.getHost()).append(uri.getPath()).append("?");
                for (String name : array) {
                    if (KEY_MD5.equals(name)) continue;
                    builder.append(name).append("=");
                    builder.append(URLEncoder.encode(uri.getQueryParameter(name))).append("&");
                }
                builder.deleteCharAt(builder.length() - 1);
                url = builder.toString();
            }
        }
        return url;
    }
}
