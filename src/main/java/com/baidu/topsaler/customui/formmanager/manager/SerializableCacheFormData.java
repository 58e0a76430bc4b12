/*
 * Serializable holder of a raw form JSON string, parsed by the row model when it builds display
 * JSON.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import java.io.Serializable;

/**
 * 可序列化的表单缓存json
 */
public class SerializableCacheFormData implements Serializable{
    private String formJson;

    public String getFormJson() {
        return formJson;
    }

    public void setFormJson(String formJson) {
        this.formJson = formJson;
    }
}
