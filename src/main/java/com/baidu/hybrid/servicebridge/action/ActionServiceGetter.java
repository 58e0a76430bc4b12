package com.baidu.hybrid.servicebridge.action;

/**
 * Supplies the action service registered under a name, made on first use.
 */
public interface ActionServiceGetter {

    ActionService get(String name);
}
