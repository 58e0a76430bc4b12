package com.baidu.hybrid.servicebridge;

/**
 * Makes a service's component-process stand-in when it is first asked for.
 */
public interface MinorServiceCreator<T extends MinorService> {

    T createMinorService();
}
