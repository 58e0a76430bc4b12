/*
 * Builds mapi requests from a URL, cache type and result class, keeping the caller's parameters
 * apart from the common ones so both can be rebuilt. allParams joins the caller's list with the
 * creator's list and, given a sign key, the sign from SignTool. updateUrl writes that joined list
 * into the query of a GET, while input streams it as the form body of a POST that has no explicit
 * input. The URL is always rebuilt from baseUrl, so calling updateUrl again never repeats
 * parameters.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiFormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.util.SignTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A request of the mapi service. A GET carries its parameters in the URL, a POST in a form
 * body. Once the service hands in its BasicParamsCreator, the parameters every request carries
 * are added, and signed under the creator's sign key, a single time.
 */
public class BasicMApiRequest extends BasicHttpRequest implements MApiRequest {

    private final CacheType cacheType;
    private final Class<?> resultClazz;
    private final String baseUrl;
    /**
     * Only the caller's parameters; the common and sign parameters are never stored here but
     * recomputed by allParams.
     */
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * Null until one is handed in; until then the URL and body carry only the caller's parameters.
     */
    private BasicParamsCreator paramsCreator;
    private String apiPath;
    private DefaultMApiService.Session session;

    public BasicMApiRequest(String url, String method, InputStream input, CacheType cacheType,
            Class<?> resultClazz, List<NameValuePair> headers) {
        super(url, method, input, headers);
        this.baseUrl = url;
        // A null cache type is stored as DISABLED, so getCacheType never returns null.
        this.cacheType = cacheType == null ? CacheType.DISABLED : cacheType;
        this.resultClazz = resultClazz;
    }

    /**
     * A GET of the URL with the name-value pairs as its query parameters.
     */
    public static MApiRequest create(String url, CacheType cacheType, Class<?> resultClazz, String... nameValues) {
        BasicMApiRequest request = new BasicMApiRequest(url, GET, null, cacheType, resultClazz, null);
        if (nameValues != null) {
            // An odd count would leave a name without a value; for example ("a", "1", "b") throws.
            if (nameValues.length % 2 != 0) {
                throw new IllegalArgumentException("name-value pairs expected");
            }
            for (int i = 0; i < nameValues.length; i += 2) {
                request.params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
            }
        }
        // The parameters were added after the constructor set the URL, so the query must be
        // rebuilt here.
        request.updateUrl();
        return request;
    }

    /**
     * A GET of the URL with the map's entries as its query parameters.
     */
    public static MApiRequest create(String url, CacheType cacheType, Class<?> resultClazz, Map<String, String> params) {
        BasicMApiRequest request = new BasicMApiRequest(url, GET, null, cacheType, resultClazz, null);
        request.addAll(params);
        request.updateUrl();
        return request;
    }

    /**
     * A POST of the map's entries as a form, not cached.
     */
    public static MApiRequest create(String url, Class<?> resultClazz, Map<String, String> params) {
        // No updateUrl call is needed, since a POST's parameters go into the body that input
        // builds.
        BasicMApiRequest request = new BasicMApiRequest(url, POST, null, CacheType.DISABLED, resultClazz, null);
        request.addAll(params);
        return request;
    }

    private void addAll(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Takes the parameters of another request (and its params creator), as they were given.
     */
    public void copyParams(BasicMApiRequest other) {
        // Clearing first makes the copy replace this request's parameters rather than add to them.
        params.clear();
        params.addAll(other.params);
        // The other creator is taken only when this request has none, and setParamsCreator then
        // rebuilds the URL; every other case, including keeping this request's own creator,
        // rebuilds it in the else branch.
        if (other.paramsCreator != null && paramsCreator == null) {
            setParamsCreator(other.paramsCreator);
        } else {
            updateUrl();
        }
    }

    private List<NameValuePair> allParams() {
        // A copy, so the common and sign parameters never enter the stored list and a later call
        // does not add them twice.
        List<NameValuePair> all = new ArrayList<NameValuePair>(params);
        if (paramsCreator != null) {
            // The creator is asked again on every call, so the common parameters are whatever it
            // gives at that moment.
            List<NameValuePair> basic = paramsCreator.create(this);
            if (basic != null) {
                all.addAll(basic);
            }
            String signKey = paramsCreator.signParamKey(this);
            // Signing runs only after the common parameters are in the list, and only when the
            // creator gives a non-empty key.
            if (!TextUtils.isEmpty(signKey)) {
                SignTool.appendSign(all, signKey);
            }
        }
        return all;
    }

    private void updateUrl() {
        // Only a GET carries its parameters in the URL; a POST's go in the body.
        if (!GET.equals(method)) {
            return;
        }
        // Starting from baseUrl rather than the current url keeps a rebuild from doubling the
        // query.
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (NameValuePair pair : allParams()) {
            // A pair with no name is dropped and a null value becomes an empty string, so ("q",
            // null) gives q= in the query.
            if (pair != null && pair.getName() != null) {
                builder.appendQueryParameter(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        this.url = builder.build().toString();
        updateUri();
    }

    @Override
    public InputStream input() {
        // An explicit input stream wins; otherwise a POST builds a new body from allParams on
        // every call, so each call returns a fresh, unread stream.
        if (POST.equals(method) && input == null) {
            return new MApiFormInputStream(allParams());
        }
        return input;
    }

    /**
     * Sets the URL the answer is cached under.
     */
    @Override
    public void setHost(String host) {
        this.apiPath = host;
    }

    @Override
    public String getApiPath() {
        return apiPath;
    }

    @Override
    public void setParamsCreator(BasicParamsCreator creator) {
        // Null or the same creator is ignored, which spares a needless rebuild; a different
        // creator replaces the old one and the URL is rebuilt with its parameters.
        if (creator == null || creator == paramsCreator) {
            return;
        }
        this.paramsCreator = creator;
        updateUrl();
    }

    @Override
    public CacheType getCacheType() {
        return cacheType;
    }

    @Override
    public Class<?> getResultClass() {
        return resultClazz;
    }

    /**
     * The parameters of the request that stay in its cache URL though every request carries
     * them; none.
     */
    @Override
    public List<String> getExcludeParams() {
        return null;
    }

    /**
     * Package-private, so only code in this package can attach the session.
     */
    void setSession(DefaultMApiService.Session session) {
        this.session = session;
    }

    @Override
    public DefaultMApiService.Session getSession() {
        return session;
    }

    /**
     * The request is parsed by its result class; it has no parser of its own.
     */
    @Override
    public MApiResultParser getResultParser() {
        return null;
    }
}
