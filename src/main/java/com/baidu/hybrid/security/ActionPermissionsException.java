/*
 * Checked exception reporting that an action in a given service is forbidden; the message names
 * both.
 */
package com.baidu.hybrid.security;

public class ActionPermissionsException extends Exception {

    public ActionPermissionsException(String serviceName, String actionName) {
        super(String.format("ActionPermissionsException: the action %1$s in service %2$s is forbidden!", actionName, serviceName));
    }
}
