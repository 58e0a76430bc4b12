/*
 * Empty default callbacks for token-check outcomes; subclasses override only those they need.
 */
package com.baidu.newbridge.login.manger;

public abstract class CheckLoginTokenListener {

    public void onCheckDone() {
    }

    public void onUnauthorized() {
    }

    public void onNotLoggedIn() {
    }
}
