/*
 * Holds the hybrid layer's settings as plain public fields, filled once through the nested
 * Builder. The Builder starts with the ONLINE environment, a fixed default user agent and redirect
 * checking off. Each setter stores one value and returns the builder for chaining, and build()
 * copies every collected value into a new instance. The constructor is private, so build() is the
 * only way to get an instance. browserKernelSid is the only static value: build() stores it
 * class-wide, and getBrowserKernelSid() reads it without needing a configuration object.
 */
package com.baidu.hybrid;

import android.app.Application;

import com.baidu.hybrid.common.EnvType;
import com.baidu.schema.SchemaConfiguration;

public class HybridConfiguration {

    public String scheme;

    public String appKey;

    public Application application;

    public EnvType envType;

    public String channel;

    public String cuid;

    public String webviewUserAgent;

    public String selectedCitycode;

    public boolean enableDebug;

    public boolean remapNuomiCity;
    public boolean checkPageRedirect;

    public SchemaConfiguration schemaConfiguration;
    public boolean enableBdWebcore;
    public String addtionalJsb;
    /**
     * Shared by all configurations. Each build() call overwrites it, with null when that builder
     * never received a value, so the most recently built configuration decides what
     * getBrowserKernelSid() returns.
     */
    private static String browserKernelSid;

    /**
     * Private so that instances come only from Builder.build(), which fills the fields itself.
     */
    private HybridConfiguration(){

    }

    public static String getBrowserKernelSid(){
        return browserKernelSid;
    }

    public static class Builder{

        private String scheme;

        private String appKey;

        private Application application;

        private EnvType envType;

        private String channel;

        private String cuid;

        private String webviewUserAgent;

        private String selectedCitycode;

        private boolean enableDebug;

        private boolean remapNuomiCity;
        private SchemaConfiguration schemaConfiguration;
        private boolean checkPageRedirect;
        private String browserKernelSid;
        private String additionalJsb;
        public boolean enableBdWebcore;

        /**
         * These defaults hold when the matching setter is never called. Every other field keeps
         * the Java default of null or false until its setter runs.
         */
        public Builder(Application context) {
            envType = EnvType.ONLINE;
            webviewUserAgent = "AifanfanAndroid";
            checkPageRedirect = false;
            this.application = context;
        }

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder envType(EnvType envType){
            this.envType = envType;
            return this;
        }

        /**
         * 渠道
         */
        public Builder channel(String channel){
            this.channel = channel;
            return this;
        }

        public Builder webviewUserAgent(String userAgent){
            this.webviewUserAgent = userAgent;
            return this;
        }

        public Builder selectedCitycode(String citycode){
            this.selectedCitycode = citycode;
            return this;
        }

        public Builder cuid(String cuid){
            this.cuid = cuid;
            return this;
        }

        /**
         * Takes no argument, so debug can only be switched on and stays off unless this is called.
         * remapNuomiCity below works the same way.
         */
        public Builder enableDebug(){
            this.enableDebug = true;
            return this;
        }

        public Builder remapNuomiCity(){
            this.remapNuomiCity = true;
            return this;
        }

        public Builder checkPageRedirect(boolean checkPageRedirect){
            this.checkPageRedirect = checkPageRedirect;
            return this;
        }

        public Builder schemaConfiguration(SchemaConfiguration configuration){
            this.schemaConfiguration = configuration;
            return this;
        }

        public Builder enableBdWebcore(boolean useBdWebcore){
            this.enableBdWebcore = useBdWebcore;
            return this;
        }

        public Builder browserKernelSid(String browserKernelSid){
            this.browserKernelSid = browserKernelSid;
            return this;
        }

        /**
         * The path is kept in the builder's additionalJsb and copied by build() into the
         * configuration's addtionalJsb field.
         */
        public Builder additionalJsbAssetPath(String path){
            this.additionalJsb = path;
            return this;
        }

        /**
         * Each call creates a fresh configuration from the builder's current values, so one
         * builder can produce several instances. Setter calls made afterwards do not reach
         * instances already built, except through the shared static sid written here.
         */
        public HybridConfiguration build() {
            HybridConfiguration configuration = new HybridConfiguration();
            configuration.appKey = appKey;
            configuration.application = application;
            configuration.channel = channel;
            configuration.cuid = cuid;
            configuration.scheme = scheme;
            configuration.envType = envType;
            configuration.webviewUserAgent = webviewUserAgent;
            configuration.enableDebug = enableDebug;
            configuration.remapNuomiCity = remapNuomiCity;
            configuration.selectedCitycode = selectedCitycode;
            configuration.schemaConfiguration = schemaConfiguration;
            configuration.checkPageRedirect = checkPageRedirect;
            configuration.enableBdWebcore = enableBdWebcore;
            configuration.addtionalJsb = additionalJsb;
            HybridConfiguration.browserKernelSid = browserKernelSid;
            return configuration;
        }
    }


}
