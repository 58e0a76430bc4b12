package com.baidu.hybrid.common;

/**
 * Backend environments. getHost picks http or https on every call, following
 * DcpsEnv.isHttpsEnabled.
 */
public enum EnvType {
    ONLINE_NM("http://online-a.example"),
    ONLINE("http://online-b.example/component", "/component/packages/address"),
    DEV_NM("http://203.0.113.10:8910", "/openplatform/env/editionapi"),
    DEV("http://offline.example/dev", "/component/packages/address"),
    PREVIEW("http://offline.example/preonline", "/component/packages/address"),
    QA_NM("http://203.0.113.10:8910"),

    QA("http://offline.example/test", "/component/packages/address");

    private String host;
    private String httpsHost;
    private String configPath;

    /**
     * The single-argument form uses the default config path "/dcpsserver/common/compconfig".
     */
    EnvType(String host) {
        this.host = host;
        this.httpsHost = host.replace("http://", "https://");
        this.configPath = "/dcpsserver/common/compconfig";
    }

    EnvType(String host, String path) {
        this.host = host;
        this.httpsHost = host.replace("http://", "https://");
        this.configPath = path;

    }

    public String getHost() {
        return DcpsEnv.isHttpsEnabled() ? httpsHost : host;
    }

    public String getConfigPath() {
        return configPath;
    }
}
