/*
 * Declares an empty model class with no fields, methods or behaviour.
 */
package com.baidu.cid.plugin.sdk.platform.model;

public class ModuleModel {}
