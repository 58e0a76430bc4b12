package com.baidu.tuan.core.dataservice.mapi.bean;

/**
 * Marker for model classes whose fields are filled from JSON by name: the fields of a class that
 * implements it keep their names when the app is shrunk.
 */
public interface KeepAttr {
}
