package com.baidu.newbridge.utils.config;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * The app's common performance-monitoring configuration, as the server sends it; it is cached
 * whole, and no screen reads its fields yet.
 */
public class APMCommonConfigModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;
}
