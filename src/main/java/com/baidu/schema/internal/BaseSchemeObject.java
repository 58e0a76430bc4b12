/*
 * Parses an opened url into the scheme, a lookup host and decoded query props, which the scheme
 * DAO matches rules against. It also decides whether the url may be redirected at all. The
 * constructor does all the parsing. A noredirect query flag, an empty host or a parse failure
 * leaves the object invalid. Subclasses supply the rule check, and the DAO writes the service flag
 * back after a match.
 */
package com.baidu.schema.internal;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.tuan.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSchemeObject {
    /**
     * The DAO's rule flag parsing sets this when a matched rule has t == 1.
     */
    private boolean serviceFlag;
    protected String[] ruleKeys;
    protected String url;
    protected boolean valid;
    private List<SchemeObjectProp> props = null;
    protected String scheme = null;
    protected String host = null;
    /**
     * The raw uri host, kept apart from host, which for component uris also carries compid and
     * comppage.
     */
    protected String uriHost = null;

    /**
     * A query parameter with its key as written and its value URL-decoded; valid starts true.
     */
    public static class SchemeObjectProp {
        private String key;
        private String value;
        private boolean valid;

        public SchemeObjectProp(String key, String value) {
            this.key = key;
            this.value = value;
            this.valid = true;
        }

        public String getKey() {
            return this.key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isValid() {
            return this.valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }
    }

    public boolean getServiceFlag() {
        return this.serviceFlag;
    }

    public void setServiceFlag(boolean serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    /**
     * Fallback for older platforms. An absent parameter gives defaultVal, "false" or "0" in any
     * case gives false, and any other value, even an empty one, gives true.
     */
    public boolean getBooleanParam(Uri uri, String name, boolean defaultVal) {
        String param = uri.getQueryParameter(name);
        if (param == null) {
            return defaultVal;
        }
        String value = param.toLowerCase();
        return ("false".equals(value) || "0".equals(value)) ? false : true;
    }

    public BaseSchemeObject(String url) {
        boolean noRedirect = false;
        this.url = url;
        this.valid = false;
        this.props = new ArrayList();
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                this.uriHost = uri.getHost();
                this.scheme = uri.getScheme();
                String compId = uri.getQueryParameter("compid");
                String compPage = uri.getQueryParameter("comppage");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    noRedirect = uri.getBooleanQueryParameter("noredirect", false);
                } else {
                    noRedirect = getBooleanParam(uri, "noredirect", false);
                }
                // Props and host are filled only for a redirectable uri that has a host.
                if (!TextUtils.isEmpty(this.uriHost) && !noRedirect) {
                    String query = uri.getEncodedQuery();
                    if (query != null) {
                        // Splitting the encoded query keeps escaped & and = inside values intact
                        // until decoding. A pair must split into exactly two parts, so "a=" and
                        // "a=b=c" are dropped, and keys stay undecoded.
                        String[] queryStrs = query.split("&");
                        for (String queryStr : queryStrs) {
                            String[] querystrs = queryStr.split("=");
                            if (querystrs != null && querystrs.length == 2) {
                                try {
                                    String value = querystrs[1];
                                    // A malformed percent escape throws IllegalArgumentException,
                                    // which the outer catch turns into an invalid object.
                                    this.props.add(new SchemeObjectProp(querystrs[0], URLDecoder.decode(value, "UTF-8")));
                                } catch (UnsupportedEncodingException e) {
                                    Log.d("srcomp_schema", "BaseSchemeObject init error : " + e);
                                }
                            }
                        }
                    }
                    // Component uris need both compid and comppage. For example, compid=a and
                    // comppage=b give host "component?compid=a&comppage=b"; without both, host
                    // stays null and the object is invalid.
                    if (this.uriHost.equals("component")) {
                        if (!TextUtils.isEmpty(compId) && !TextUtils.isEmpty(compPage)) {
                            this.host = this.uriHost + "?compid=" + compId + "&comppage=" + compPage;
                        }
                    } else {
                        this.host = this.uriHost;
                    }
                }
            }
            if (TextUtils.isEmpty(this.host) || noRedirect) {
                this.valid = false;
            } else {
                this.valid = true;
            }
        } catch (Exception e) {
            this.valid = false;
            Log.d("srcomp_schema", "BaseSchemeObject init error " + e);
        }
    }

    public List<SchemeObjectProp> getProps() {
        return this.props;
    }

    /**
     * A null list is ignored, which keeps props non-null for matchProps.
     */
    public void setProps(List<SchemeObjectProp> props) {
        if (props == null) {
            return;
        }
        this.props = props;
    }

    public String getHost() {
        return this.host;
    }

    public String getScheme() {
        return this.scheme;
    }

    public void setRuleKeys(String[] ruleKeys) {
        this.ruleKeys = ruleKeys;
    }

    protected abstract boolean matchesRule();

    public boolean isValid() {
        return this.valid;
    }
}
