/*
 * Collects the outcome of a redirect update as strings and durations and reports it as one
 * analytics event. Callers fill a SchemeUpdateBuild through its chained setters and call build to
 * copy the values into a SchemaStat. They then call reportRedirectUpdate, which turns the set
 * fields into a JSON string and hands it to the statistics service obtained from SchemaAPI.
 * Nothing is sent when that service is null.
 */
package com.baidu.schema.statistics;

import android.text.TextUtils;

import com.baidu.schema.SchemaAPI;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SchemaStat {
    /**
     * String fields are sent only when non-empty and long fields only when non-zero, so null, ""
     * and 0 all mean not reported.
     */
    public String success;
    public long runloop;
    public String incrementalUpdate;
    public String sourceMatch;
    public String downloadSuccess;
    public long downloadRunloop;
    public String downloadMD5;
    public String mergeSuccess;
    public long mergeRunloop;
    public String mergeMD5;
    public String unzipSuccess;
    public long unzipRunloop;
    public String unzipMD5;
    public String originUpdateInfo;
    public String errorInfo;

    public void reportRedirectUpdate() {
        StatisticsService service = SchemaAPI.getStatisticsService();
        // Without a statistics service the report is dropped and no error is raised.
        if (service != null) {
            // The event name and label are the same string, and the third argument is passed as
            // null.
            service.onEventNALog("schemaRedirectUpdate", "schemaRedirectUpdate", null, buildExtraParams());
        }
    }

    /**
     * Builds the event's extra parameters as a single entry, ComExtraParams, whose value is a JSON
     * object string of the reported fields. For example, success "1" and runloop 250 with
     * everything else unset give {"success":"1","runloop":250}. Key order follows HashMap
     * iteration and is not fixed.
     */
    private Map<String, Object> buildExtraParams() {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> comExtraParams = new HashMap<>();
        if (!TextUtils.isEmpty(success)) {
            comExtraParams.put("success", success);
        }
        if (runloop != 0L) {
            comExtraParams.put("runloop", runloop);
        }
        if (!TextUtils.isEmpty(incrementalUpdate)) {
            // This field is sent under the key increamental, not the field name, so anything
            // reading the event must use that spelling.
            comExtraParams.put("increamental", incrementalUpdate);
        }
        if (!TextUtils.isEmpty(sourceMatch)) {
            comExtraParams.put("sourceMatch", sourceMatch);
        }
        if (!TextUtils.isEmpty(downloadSuccess)) {
            comExtraParams.put("downloadSuccess", downloadSuccess);
        }
        if (downloadRunloop != 0L) {
            comExtraParams.put("downloadRunloop", downloadRunloop);
        }
        if (!TextUtils.isEmpty(downloadMD5)) {
            comExtraParams.put("downloadMD5", downloadMD5);
        }
        if (!TextUtils.isEmpty(mergeSuccess)) {
            comExtraParams.put("mergeSuccess", mergeSuccess);
        }
        if (mergeRunloop != 0L) {
            comExtraParams.put("mergeRunloop", mergeRunloop);
        }
        if (!TextUtils.isEmpty(mergeMD5)) {
            comExtraParams.put("mergeMD5", mergeMD5);
        }
        if (!TextUtils.isEmpty(unzipSuccess)) {
            comExtraParams.put("unzipSuccess", unzipSuccess);
        }
        if (!TextUtils.isEmpty(unzipMD5)) {
            comExtraParams.put("unzipMD5", unzipMD5);
        }
        // A duration of exactly 0 counts as unset, so a step measured as 0 is not reported.
        if (unzipRunloop != 0L) {
            comExtraParams.put("unzipRunloop", unzipRunloop);
        }
        if (!TextUtils.isEmpty(errorInfo)) {
            comExtraParams.put("errorInfo", errorInfo);
        }
        if (!TextUtils.isEmpty(originUpdateInfo)) {
            comExtraParams.put("originUpdateInfo", originUpdateInfo);
        }
        // Serializing to one string nests all fields in a single parameter instead of adding them
        // as separate top-level entries of params.
        String comExtraParamsString = new Gson().toJson(comExtraParams);
        params.put("ComExtraParams", comExtraParamsString);
        return params;
    }

    /**
     * Mutable builder mirroring SchemaStat's fields. Every setter returns this for chaining, and
     * build may be called repeatedly, each time producing a new SchemaStat from the current
     * values.
     */
    public static class SchemeUpdateBuild {
        public String success;
        public long runloop;
        public String incrementalUpdate;
        public String sourceMatch;
        public String downloadSuccess;
        public long downloadRunloop;
        public String downloadMD5;
        public String mergeSuccess;
        public long mergeRunloop;
        public String mergeMD5;
        public String unzipSuccess;
        public long unzipRunloop;
        public String unzipMD5;
        public String originUpdateInfo;
        public String errorInfo;

        /**
         * Copies each builder field one by one. A field added to both classes must also be copied
         * here, or it stays at its default and is left out of the report.
         */
        public SchemaStat build() {
            SchemaStat schemaStat = new SchemaStat();
            schemaStat.success = success;
            schemaStat.runloop = runloop;
            schemaStat.incrementalUpdate = incrementalUpdate;
            schemaStat.sourceMatch = sourceMatch;
            schemaStat.downloadSuccess = downloadSuccess;
            schemaStat.downloadRunloop = downloadRunloop;
            schemaStat.downloadMD5 = downloadMD5;
            schemaStat.mergeSuccess = mergeSuccess;
            schemaStat.mergeMD5 = mergeMD5;
            schemaStat.mergeRunloop = mergeRunloop;
            schemaStat.unzipSuccess = unzipSuccess;
            schemaStat.unzipMD5 = unzipMD5;
            schemaStat.unzipRunloop = unzipRunloop;
            schemaStat.errorInfo = errorInfo;
            schemaStat.originUpdateInfo = originUpdateInfo;
            return schemaStat;
        }

        public SchemeUpdateBuild setSuccess(String success) {
            this.success = success;
            return this;
        }

        public SchemeUpdateBuild setRunloop(long runloop) {
            this.runloop = runloop;
            return this;
        }

        public SchemeUpdateBuild setIncrementalUpdate(String incrementalUpdate) {
            this.incrementalUpdate = incrementalUpdate;
            return this;
        }

        public SchemeUpdateBuild setSourceMatch(String sourceMatch) {
            this.sourceMatch = sourceMatch;
            return this;
        }

        public SchemeUpdateBuild setDownloadSuccess(String downloadSuccess) {
            this.downloadSuccess = downloadSuccess;
            return this;
        }

        public SchemeUpdateBuild setDownloadRunloop(long downloadRunloop) {
            this.downloadRunloop = downloadRunloop;
            return this;
        }

        public SchemeUpdateBuild setDownloadMD5(String downloadMD5) {
            this.downloadMD5 = downloadMD5;
            return this;
        }

        public SchemeUpdateBuild setMergeSuccess(String mergeSuccess) {
            this.mergeSuccess = mergeSuccess;
            return this;
        }

        public SchemeUpdateBuild setMergeMD5(String mergeMD5) {
            this.mergeMD5 = mergeMD5;
            return this;
        }

        public SchemeUpdateBuild setUnzipSuccess(String unzipSuccess) {
            this.unzipSuccess = unzipSuccess;
            return this;
        }


        public SchemeUpdateBuild setMergeRunloop(long mergeRunloop) {
            this.mergeRunloop = mergeRunloop;
            return this;
        }

        public SchemeUpdateBuild setUnzipMD5(String unzipMd5) {
            this.unzipMD5 = unzipMd5;
            return this;
        }

        public SchemeUpdateBuild setUnzipRunloop(long unzipRunloop) {
            this.unzipRunloop = unzipRunloop;
            return this;
        }

        public SchemeUpdateBuild setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public SchemeUpdateBuild setOriginUpdateInfo(String originUpdateInfo) {
            this.originUpdateInfo = originUpdateInfo;
            return this;
        }
    }

    public static class SchemeOpenBuild {

    }


    public static class SchemeDirectBuild {

    }
}
