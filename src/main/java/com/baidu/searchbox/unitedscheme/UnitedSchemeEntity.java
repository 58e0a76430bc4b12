/*
 * Carries one scheme through dispatch. Query parameters are parsed and the path is split once at
 * construction, then a cursor over the path parts advances as dispatchers consume them.
 * Dispatchers read and change parameters, may rewrite the path, and leave a JSON result and a
 * callback flag. copy lets a branch work with its own parameters and cursor.
 */
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A scheme being dispatched: its uri, query parameters and path parts (read one by one as the
 * dispatchers go down the tree), where it came from, and the result the dispatch left.
 */
public class UnitedSchemeEntity {

    /**
     * Public and set directly by dispatchers; null means no result yet.
     */
    public JSONObject result;

    private Uri uri;
    private String source;
    private HashMap<String, String> params;
    private String[] pathParts;
    /**
     * Index of the next unread path part. It only grows, except when replacePath resets it to
     * zero.
     */
    private int pathIndex;
    private boolean callbackInvoked;
    private boolean verifyOnly;
    private String referUrl;
    private String pageUrl;

    public UnitedSchemeEntity(Uri uri) {
        // The source defaults to "inside" when none is given.
        this(uri, "inside");
    }

    public UnitedSchemeEntity(Uri uri, String source) {
        this.uri = uri;
        this.source = source;
        this.params = UnitedSchemeUtility.parseQueryParams(uri == null ? null : uri.toString());
        this.pathParts = UnitedSchemeUtility.getPathParts(uri);
    }

    public Uri getUri() {
        return uri;
    }

    public String getUriString() {
        return uri == null ? null : uri.toString();
    }

    public String getSource() {
        return source;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Removes the parameter and returns its value, or null when there was none.
     */
    public String removeParam(String name) {
        return params.remove(name);
    }

    /**
     * The next part of the path, or null when all have been read; unless peeking, the part is
     * consumed.
     */
    public String getPath(boolean peek) {
        // Example: for parts ["a", "b"] at index 0, a peek returns "a" and leaves the index, and a
        // consuming call returns "a" and moves on to "b". Once both are consumed, the result is
        // null.
        if (pathParts == null || pathIndex >= pathParts.length) {
            return null;
        }
        String part = pathParts[pathIndex];
        if (!peek) {
            pathIndex++;
        }
        return part;
    }

    /**
     * The whole path, its parts joined with "/".
     */
    public String getSchemePath() {
        // Joins all the parts no matter how many were consumed, so ["a", "b"] gives "a/b".
        return pathParts == null ? null : TextUtils.join("/", pathParts);
    }

    /**
     * Replaces the path when it is the one given.
     */
    public void replacePath(String path, String newPath) {
        // Matches against the full joined path, not the unread remainder. On a match, the new path
        // is split on "/" and reading restarts from its first part. An empty newPath leaves
        // everything unchanged.
        if (TextUtils.equals(getSchemePath(), path) && !TextUtils.isEmpty(newPath)) {
            pathParts = newPath.split("/");
            pathIndex = 0;
        }
    }

    public boolean isCallbackInvoked() {
        return callbackInvoked;
    }

    public void markCallbackInvoked() {
        callbackInvoked = true;
    }

    /**
     * Whether the scheme is dispatched only to check that it can be handled.
     */
    public boolean isVerifyOnly() {
        return verifyOnly;
    }

    /**
     * Sets whether the scheme is dispatched only to check that it can be handled.
     */
    public void setSchemeFlag(boolean verifyOnly) {
        this.verifyOnly = verifyOnly;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * A copy at the same point of the path, with its own parameters; the result is not copied.
     */
    public UnitedSchemeEntity copy() {
        // The constructor reparses the uri, then the parameters and path are replaced with copies
        // of this entity's current ones, so earlier changes, including replacePath, carry over.
        // callbackInvoked and result start fresh.
        UnitedSchemeEntity copy = new UnitedSchemeEntity(uri, source);
        copy.params = new HashMap<String, String>(params);
        copy.pathParts = pathParts == null ? null : pathParts.clone();
        copy.pathIndex = pathIndex;
        copy.verifyOnly = verifyOnly;
        copy.referUrl = referUrl;
        copy.pageUrl = pageUrl;
        return copy;
    }
}
