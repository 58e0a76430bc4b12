/*
 * Holds the gateway host names and path prefixes, and builds request URLs from them. Most builders
 * start from getGatewayHost, which returns getBaseUrl, and append fixed path pieces.
 * getGatewayDomain and getCookieDomain derive the cookie scope from that same host. gatewayUrl is
 * fixed once at class load.
 */
package com.baidu.newbridge.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gateway网关配置
 */
public class BridgeGatewayApi {

    private static final boolean DEBUG = false;

    /**
     * Evaluated once at class initialisation; because DEBUG is a compile-time false, the
     * development host is never chosen.
     */
    public final static String gatewayUrl = (DEBUG ? "http://gateway-dev.example" : getBaseUrl());

    public static String getGatewayHost() {
        return getBaseUrl();
    }

    public static String buildGenericUrl(String webPath, String httpPath) {
        String requestUrl;
        try {
            requestUrl = getGatewayHost() + httpPath + "generic" + webPath;
        } catch (Exception ex) {
            requestUrl = getGatewayHost() + httpPath + "generic" + webPath;
        }
        return requestUrl;
    }

    /**
     * 网关地址 + 通用web路径 + 接口尾部
     *
     * @param suffix 具体生效的接口尾部
     */
    public static String getUrl(String suffix) {
        return getGatewayHost() + getGenericWebPath() + suffix;
    }

    /**
     * 域名下的绝对路径
     *
     * @param suffix 具体生效的接口尾部
     */
    public static String buildDomainUrl(String suffix) {
        return getDomain() + suffix;
    }

    /**
     * The result depends on webPath alone, which getUrl places under the generic web path.
     */
    public static String buildUrl(String webPath, String httpPath) {
        return getUrl(webPath);
    }

    /**
     * Passes webPathKey as the httpPath piece of buildGenericUrl and path as its web path.
     */
    public static String buildRequestUrl(String path, String webPathKey, String httpPathKey) {
        String url = buildGenericUrl(path, webPathKey);

        return url;
    }

    public static String getQiaowebnHost() {
        return "https://call.example";
    }

    public static String getB2bHost() {
        return "https://b2b.example";
    }

    public static String getAifanfanDomain() {
        return "app.example";
    }

    public static String getRtcApiHost() {
        return "https://rtc-api.cticloud.cn";
    }

    public static String getWwwAifanfanDomain() {
        return "www.app-site.example";
    }

    public static String getGenericWebPath() {
        return "/crm/web/generic";
    }

    public static String getGenericHttpPath() {
        return "/crm/http/generic";
    }

    public static String getB2bWebPath() {
        return "/crm/web/b2b";
    }



    public static String getBaseUrl() {
        return "https://app.example";
    }

    public static String getPreBaseUrl(){
        return "https://pre-app.example";
    }

    /**
     * Host of the gateway, the domain its cookies are set for.
     */
    public static String getGatewayDomain() {
        return android.net.Uri.parse(getGatewayHost()).getHost();
    }

    /**
     * Value of the "cookiedomain" cookie: the gateway's domain with a leading dot, so the cookies
     * go to its sub-domains too.
     */
    public static String getCookieDomain() {
        return "." + getGatewayDomain();
    }

    private static String getDomain() {
        return "https://app.example/";
    }

    /**
     * Source-only parameter markers, discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface RequestType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface VersionType {
    }
}
