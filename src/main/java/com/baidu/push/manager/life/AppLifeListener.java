/*
 * Callbacks for the whole app moving between foreground and background.
 */
package com.baidu.push.manager.life;

public interface AppLifeListener {
    void onEnterBackground();
    void onEnterForeground();
}
