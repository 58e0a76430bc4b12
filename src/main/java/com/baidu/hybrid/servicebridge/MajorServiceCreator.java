package com.baidu.hybrid.servicebridge;

/**
 * Makes a service's main-process implementation when it is first asked for; null when it cannot.
 */
public interface MajorServiceCreator<T extends MajorService> {

    T createMajorService();
}
