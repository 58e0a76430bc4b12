package com.baidu.swan.pms.network.reuqest;

/**
 * 获取插件的请求数据
 */
public class PMSGetPluginRequest extends PMSRequest {

    private String pluginName;

    private String version;

    private long timestamp;

    /**
     * Constructor
     *
     * @param pluginName plugin name
     * @param version    plugin version
     * @param timestamp  plugin timestamp
     * @param type       请求类型
     */
    public PMSGetPluginRequest(String pluginName, String version, long timestamp, int type) {
        // Nothing is checked for null. Name and timestamp are fixed here, while version can still
        // be replaced through setVersion.
        super(type);
        this.pluginName = pluginName;
        this.version = version;
        this.timestamp = timestamp;

    }

    /**
     * set version
     *
     * @param version 版本号
     * @return PMSGetPluginRequest
     */
    public PMSGetPluginRequest setVersion(String version) {
        // Returns this so it can be chained after construction.
        this.version = version;
        return this;
    }

    /**
     * get plugin name
     *
     * @return plugin name
     */
    public String getPluginName() {
        return pluginName;
    }

    /**
     * get plugin version
     *
     * @return plugin version
     */
    public String getVersion() {
        return version;
    }

    /**
     * get plugin timestamp
     *
     * @return long
     */
    public long getTimestamp() {
        return timestamp;
    }
}
