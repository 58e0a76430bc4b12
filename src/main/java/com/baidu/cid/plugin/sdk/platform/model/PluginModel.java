/*
 * Holds one plugin's metadata. Gson fills it through the @SerializedName keys, setters can set it
 * too, and three bookkeeping fields (initJSON, indexId, isInstalled) carry no key annotation. The
 * plugin type is kept as a nullable integer code and translated to and from PluginType by
 * getPluginType and the two setPluginType overloads. The nested ChangeLogModel repeats several
 * listing fields and converts itself to and from a flat JSON string with org.json. LocalModel is a
 * bare pair of a path and a flag.
 */
package com.baidu.cid.plugin.sdk.platform.model;

import com.baidu.cid.plugin.sdk.platform.PluginType;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginModel {
    /**
     * The JSON key "id" fills pulginId while "pluginId" fills pluginId2. getId returns neither of
     * them; it returns indexId.
     */
    @SerializedName("id")
    private String pulginId;
    /**
     * The two version keys stay separate: "version" lands here and "pluginVersion" lands in the
     * public pluginVersion field.
     */
    @SerializedName("version")
    private String pulginVersion;

    @SerializedName("file")
    private String pluginMainPath;
    private String initJSON;
    private Long indexId;
    private boolean isInstalled;

    @SerializedName("updPolicy")
    public int updPolicy;
    /**
     * Likewise "name" fills pulginName and "pluginName" fills pluginName, each read through its
     * own getter.
     */
    @SerializedName("name")
    private String pulginName;
    @SerializedName("pluginId")
    public String pluginId2;
    /**
     * Boxed, so an absent "type" key leaves it null, which getPluginType reports as null. The int
     * fields such as appId default to 0 instead.
     */
    @SerializedName("type")
    private Integer pluginType;
    @SerializedName("pluginVersion")
    public String pluginVersion;
    @SerializedName("versionCategory")
    public int versionCategory;
    @SerializedName("versionDescription")
    public String versionDescription;
    @SerializedName("localPath")
    public String localPath;
    @SerializedName("versionFileId")
    public int versionFileId;
    @SerializedName("appId")
    private int appId;
    @SerializedName("updTime")
    private String updTime;
    @SerializedName("addTime")
    private String addTime;
    @SerializedName("pluginName")
    private String pluginName;
    @SerializedName("pluginCategory")
    private int pluginCategory;
    @SerializedName("pluginDescription")
    private String pluginDescription;
    @SerializedName("pluginStatus")
    private int pluginStatus;

    @SerializedName("changeLog")
    private ChangeLogModel changeLog;

    /**
     * The key is the lowercase "islogin"; Gson matches keys by exact case, so "isLogin" in the
     * JSON would not fill it.
     */
    @SerializedName("islogin")
    private boolean isLogin;

    public boolean getInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    /**
     * Returns the local indexId, not the plugin's JSON "id"; getPulginId returns that one.
     */
    public Long getId() {
        return indexId;
    }

    public void setId(Long indexId) {
        this.indexId = indexId;
    }

    public String getInitJSON() {
        return initJSON;
    }

    public void setInitJSON(String initJSON) {
        this.initJSON = initJSON;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getPluginMainPath() {
        return pluginMainPath;
    }

    public void setPluginMainPath(String pluginMainPath) {
        this.pluginMainPath = pluginMainPath;
    }

    /**
     * Only code 0 is recognised, and it maps to PluginType.H5. Null or any other code, for example
     * 1, returns null.
     */
    public PluginType getPluginType() {
        if (pluginType != null) {
            switch (pluginType) {
                case 0:
                    return PluginType.H5;
            }
        }
        return null;
    }

    /**
     * Stores the raw code without checking it, so setPluginType(1) makes getPluginType return
     * null.
     */
    public void setPluginType(int pluginType) {
        this.pluginType = pluginType;
    }

    /**
     * PluginType.valueOf needs an exact constant name and throws IllegalArgumentException
     * otherwise, for example for "h5". A null argument, or any constant other than H5, leaves the
     * stored code unchanged. setPluginType("H5") stores 0, which getPluginType turns back into H5.
     */
    public void setPluginType(String pluginType) {
        if (pluginType != null) {
            PluginType us = PluginType.valueOf(pluginType);
            switch (us) {
                case H5:
                    this.pluginType = 0;
                    break;
            }
        }
    }

    public String getPulginId() {
        return pulginId;
    }

    public void setPulginId(String pulginId) {
        this.pulginId = pulginId;
    }

    public String getPulginName() {
        return pulginName;
    }

    public void setPulginName(String pulginName) {
        this.pulginName = pulginName;
    }

    public String getPulginVersion() {
        return pulginVersion;
    }

    public void setPulginVersion(String pulginVersion) {
        this.pulginVersion = pulginVersion;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public int getPluginCategory() {
        return pluginCategory;
    }

    public void setPluginCategory(int pluginCategory) {
        this.pluginCategory = pluginCategory;
    }

    public String getPluginDescription() {
        return pluginDescription;
    }

    public void setPluginDescription(String pluginDescription) {
        this.pluginDescription = pluginDescription;
    }

    public int getPluginStatus() {
        return pluginStatus;
    }

    public void setPluginStatus(int pluginStatus) {
        this.pluginStatus = pluginStatus;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }


    public ChangeLogModel getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(ChangeLogModel changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * Plain pair of a local path and a localOnly flag, with no behaviour of its own.
     */
    public static class LocalModel {
        public String localPath;
        public boolean localOnly;
    }

    /**
     * Carries the same listing keys as PluginModel (appId, updTime, addTime, pluginName,
     * pluginCategory, pluginDescription, pluginStatus) plus an id. Gson fills it when it is nested
     * under "changeLog", and valueOf and convertToString move it to and from a standalone JSON
     * string with the same eight keys.
     */
    public static class ChangeLogModel {
        @SerializedName("appId")
        private int appId;
        @SerializedName("updTime")
        private String updTime;
        @SerializedName("addTime")
        private String addTime;
        @SerializedName("pluginName")
        private String pluginName;
        /**
         * Unannotated, so under Gson's default naming it reads the "id" key, the same key valueOf
         * and convertToString use.
         */
        private int id;
        @SerializedName("pluginCategory")
        private int pluginCategory;
        @SerializedName("pluginDescription")
        private String pluginDescription;
        @SerializedName("pluginStatus")
        private int pluginStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getPluginName() {
            return pluginName;
        }

        public void setPluginName(String pluginName) {
            this.pluginName = pluginName;
        }

        public int getPluginCategory() {
            return pluginCategory;
        }

        public void setPluginCategory(int pluginCategory) {
            this.pluginCategory = pluginCategory;
        }

        public String getPluginDescription() {
            return pluginDescription;
        }

        public void setPluginDescription(String pluginDescription) {
            this.pluginDescription = pluginDescription;
        }

        public int getPluginStatus() {
            return pluginStatus;
        }

        public void setPluginStatus(int pluginStatus) {
            this.pluginStatus = pluginStatus;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUpdTime() {
            return updTime;
        }

        public void setUpdTime(String updTime) {
            this.updTime = updTime;
        }


        /**
         * Every key read here except pluginStatus is required. A missing or mistyped key, or null
         * or malformed input, makes this return null. pluginStatus is read when present and stays
         * 0 when the JSON lacks it.
         */
        public static ChangeLogModel valueOf(String jsonStr) {
            ChangeLogModel changeLogModel = new ChangeLogModel();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getInt coerces a numeric string, so "id":"7" is read as 7.
                changeLogModel.setId(jsonObject.getInt("id"));
                changeLogModel.setAppId(jsonObject.getInt("appId"));
                changeLogModel.setPluginName(jsonObject.getString("pluginName"));
                changeLogModel.setPluginCategory(jsonObject.getInt("pluginCategory"));
                changeLogModel.setPluginDescription(jsonObject.getString("pluginDescription"));
                // A non-numeric pluginStatus such as "x" also becomes 0 here instead of failing
                // the parse.
                changeLogModel.setPluginStatus(jsonObject.optInt("pluginStatus"));
                changeLogModel.setAddTime(jsonObject.getString("addTime"));
                changeLogModel.setUpdTime(jsonObject.getString("updTime"));
                // The model is returned only after every required read has succeeded, so a partly
                // filled object never leaves this method.
                return changeLogModel;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Writes the same eight keys valueOf reads, so the output parses back to the same values
         * when every string field is set. JSONObject.put removes a key whose value is null, so a
         * null name, description or time is left out, and valueOf then rejects the string. A null
         * argument throws inside the try, and the method returns an empty string.
         */
        public static String convertToString(ChangeLogModel changeLogModel) {
            StringBuilder jsonStr = new StringBuilder();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", changeLogModel.getId());
                jsonObject.put("appId", changeLogModel.getAppId());
                jsonObject.put("pluginName", changeLogModel.getPluginName());
                jsonObject.put("pluginCategory", changeLogModel.getPluginCategory());
                jsonObject.put("pluginDescription", changeLogModel.getPluginDescription());
                jsonObject.put("pluginStatus", changeLogModel.getPluginStatus());
                jsonObject.put("addTime", changeLogModel.getAddTime());
                jsonObject.put("updTime", changeLogModel.getUpdTime());
                jsonStr.append(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonStr.toString();
        }
    }
}
