package com.baidu.hybrid.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component中的page子项
 * Page
 */
public class CompPage implements Parcelable {

    public static final int PAGE_TYPE_WEB = 0;
    public static final int PAGE_TYPE_WEB_HYBRID = 1;
    private String name;
    private String file;

    private boolean login;
    private String installCompPath;
    private JSONArray preloads;
    private JSONArray prehttp;
    private String prehttpString;

    /**
     * Matches PAGE_TYPE_WEB_HYBRID, the value kept when the no-arg constructor is used.
     */
    private int pageType = 1;
    private String appendPath;

    private boolean preWebView;
    private JSONArray preRequests;
    private String preRequestsString;

    private JSONArray compiledPreloads;
    private String installFileUrl;
    private String installFilePath;
    private String skeletonSrcPath;

    private boolean publicRouter;

    /**
     * Called only by WebPage. It leaves every field at its default except pageType.
     */
    private CompPage() {

    }

    /**
     * Constructor, by deserialization from JSON object.
     */
    public CompPage(JSONObject jsonObject, String installCompPath) throws JSONException {
        // getString throws when "name" is missing, so the whole page fails to parse. The other
        // keys use opt* and fall back to an empty string, false, 0-less defaults or null.
        this.name = jsonObject.getString("name");
        /* 优先拿android平台的文件名 */
        this.file = jsonObject.optString("fileAndroid");
        /* 补充路径 */
        appendPath = jsonObject.optString("appendPath");
        // optString gives an empty string for a missing key, so a page with neither key ends up
        // with file "".
        if (TextUtils.isEmpty(this.file)) {
            this.file = jsonObject.optString("file");
        }

        this.login = jsonObject.optBoolean("login");
        this.preloads = jsonObject.optJSONArray("preload");
        this.prehttp = jsonObject.optJSONArray("prehttp");

        pageType = jsonObject.optInt("pageType", PAGE_TYPE_WEB_HYBRID);

        if (this.prehttp != null) {
            // Snapshot used by getPreHttpSafeCopy to hand out independent arrays.
            prehttpString = prehttp.toString();
        }

        //默认
        this.compiledPreloads = preloads;
        preWebView = jsonObject.optBoolean("preWebview", false);
        preRequests = jsonObject.optJSONArray("preRequests");
        if (preRequests != null) {
            preRequestsString = preRequests.toString();
        }

        this.installCompPath = installCompPath;
        skeletonSrcPath = jsonObject.optString("skeletonSrcPath");
    }

    public int getPageType() {
        return pageType;
    }

    public JSONArray getPreloads() {
        return preloads;
    }

    public JSONArray getPreHttp() {
        return prehttp;
    }

    /**
     * Re-parses the snapshot on every call, so the caller can change the result without touching
     * prehttp. Returns null when no prehttp was given or parsing fails.
     */
    public JSONArray getPreHttpSafeCopy() {
        if (prehttpString == null) {
            return null;
        }
        JSONArray array = null;
        try {
            array = new JSONArray(prehttpString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public JSONArray getCompiledPreloads() {
        return compiledPreloads;
    }

    public String getName() {
        return name;
    }

    public boolean isPreWebView() {
        return this.preWebView;
    }

    public JSONArray getPreRequests() {
        return preRequests;
    }

    /**
     * Same copying approach as getPreHttpSafeCopy, returning null on a parse error.
     */
    public JSONArray getPreRequestsSafeCopy() {
        if (preRequestsString == null) {
            return null;
        }
        JSONArray array;
        try {
            array = new JSONArray(preRequestsString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return array;
    }

    public boolean isPublicRouter() {
        return publicRouter;
    }

    public String getInstalledFileName() {
        return file;
    }


    public void parserCompontName(String compName) {
        String name = compName.substring(0, compName.indexOf("@hash="));
    }

    public String getAppendPath() {
        return appendPath;
    }

    public String getInstaledlFileUrl() {
        String temp = installCompPath;
        if (TextUtils.isEmpty(installFileUrl)) {
            if (installCompPath != null && !installCompPath.endsWith(File.separator)) {
                if (file != null && !file.startsWith(File.separator)) {
                    temp = temp + File.separator;
                }
            }
            if (!TextUtils.isEmpty(appendPath)) {
                installFileUrl = "file://" + temp + file + appendPath;
            } else {
                installFileUrl = "file://" + temp + file;
            }
        }
        return installFileUrl;
    }

    /**
     * Joins the directory and file the same way as the URL, but with no scheme and no appendPath.
     * For example, "/data/comp" and "index.html" give "/data/comp/index.html".
     */
    public String getInstallFilePath() {
        String temp = installCompPath;
        if (TextUtils.isEmpty(installFilePath)) {
            if (installCompPath != null && !installCompPath.endsWith(File.separator)) {
                if (file != null && !file.startsWith(File.separator)) {
                    temp = temp + File.separator;
                }
            }
            installFilePath = temp + file;
        }

        return installFilePath;
    }

    /**
     * 编译预加载
     */
    public void setCompiledPreloads(JSONArray compliedPreloads) {
        this.compiledPreloads = compliedPreloads;
    }

    public boolean needLogin() {
        return login;
    }

    /**
     * Includes only name, file, pageType and login.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("name:");
        builder.append(name);
        builder.append(", ");
        builder.append("file:");
        builder.append(file);
        builder.append(", ");
        builder.append("pageType:");
        builder.append(pageType);
        builder.append(", ");
        builder.append("login:");
        builder.append(login);
        builder.append("}");

        return builder.toString();
    }

    //--------------------------------------------------------
    // Parcelable implementation
    //--------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(file);
        // The encoding is inverted (0 means true), matched by the readInt() == 0 test when
        // reading.
        dest.writeInt(login ? 0 : 1);
        dest.writeString(installCompPath);
        // JSON arrays travel as their text, with null kept as null, and readJsonArray parses them
        // back.
        dest.writeString(preloads == null ? null : preloads.toString());
        dest.writeString(compiledPreloads == null ? null : compiledPreloads.toString());
        dest.writeString(installFileUrl);
        dest.writeString(installFilePath);
        // Both the array text and its stored snapshot string are written, and each is read back
        // separately.
        dest.writeString(prehttp == null ? null : prehttp.toString());
        dest.writeString(prehttpString);
        dest.writeInt(pageType);
        dest.writeString(appendPath);
        dest.writeInt(preWebView ? 0 : 1);
        dest.writeString(preRequests == null ? null : preRequests.toString());
        dest.writeString(preRequestsString);
        dest.writeString(skeletonSrcPath);
    }

    public static final Creator<CompPage> CREATOR = new Creator<CompPage>() {
        @Override
        public CompPage createFromParcel(Parcel source) {
            return new CompPage(source);
        }

        @Override
        public CompPage[] newArray(int size) {
            return new CompPage[size];
        }
    };

    /**
     * Internal constructor, by deserialization from parcel.
     */
    protected CompPage(Parcel source) {
        // Every read must follow exactly the order used in writeToParcel, or later fields get the
        // wrong values.
        this.name = source.readString();
        this.file = source.readString();
        this.login = source.readInt() == 0;
        this.installCompPath = source.readString();
        this.preloads = readJsonArray(source);
        this.compiledPreloads = readJsonArray(source);
        this.installFileUrl = source.readString();
        this.installFilePath = source.readString();
        this.prehttp = readJsonArray(source);
        this.prehttpString = source.readString();
        this.pageType = source.readInt();
        this.appendPath = source.readString();
        this.preWebView = source.readInt() == 0 ? true : false;
        this.preRequests = readJsonArray(source);
        this.preRequestsString = source.readString();
        this.skeletonSrcPath = source.readString();
    }

    /**
     * Gives null both for a null string and for text that fails to parse; the parse error is
     * dropped.
     */
    private static JSONArray readJsonArray(Parcel source) {
        JSONArray array = null;
        try {
            String jsonString = source.readString();
            if (jsonString != null) {
                array = new JSONArray(jsonString);
            }
        } catch (JSONException ignore) {

        }

        return array;
    }

    //--------------------------------------------------------
    // Validation
    //--------------------------------------------------------

    public boolean validate() {
        File checkFile = new File(getInstallFilePath());
        return checkFile.exists() && checkFile.isFile();
    }

    /**
     * 这里单独验证只适用于debug下本地创建的文件
     * 用于调试包模式下上本地目录加载。
     */
    public boolean debugValidate(String compName) {
        // Uses the debug directory instead of installCompPath. No separator is put between
        // compName and file, so file must start with one, such as "/index.html".
        String installFilePath;
        String compPath = DebugCompRepo.getDebugcompPath();
        if (!TextUtils.isEmpty(compPath)) {
            installFilePath = compPath + File.separator + File.separator + compName + file;
            File checkFile = new File(installFilePath);
            return checkFile.exists() && checkFile.isFile();
        }
        return false;
    }

    /**
     * Overwrites the cached installFileUrl, so getInstaledlFileUrl then returns this debug URL.
     * With no debug path, it returns whatever was cached, which may be null.
     */
    public String getDebugInstalledFileUrl(String compName) {
        String compPath = DebugCompRepo.getDebugcompPath();
        if (!TextUtils.isEmpty(compPath)) {
            installFileUrl = "file://" + compPath + File.separator + compName + file;
        }
        return installFileUrl;
    }

    public String getSkeletonSrcPath() {
        return skeletonSrcPath;
    }

    public void setSkeletonSrcPath(String skeletonSrcPath) {
        this.skeletonSrcPath = skeletonSrcPath;
    }

    public String getInstallCompPath() {
        return installCompPath;
    }

    /**
     * Does not clear installFilePath or installFileUrl once they are computed.
     */
    public void setInstallCompPath(String installCompPath) {
        this.installCompPath = installCompPath;
    }

    /**
     * Holds its own name and overrides getName and getPageType. Every other field stays at the
     * default left by the no-arg constructor, so file-based getters return null.
     */
    public static class WebPage extends CompPage {
        private String name;

        @Override
        public int getPageType() {
            return PAGE_TYPE_WEB;
        }

        public WebPage(String name) {
            super();
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

}
