/*
 * Declares what an embedded media player exposes: identifying strings, back-press handling,
 * destroy, and autoplay and foreground switches.
 */
package com.baidu.swan.apps.media;

public interface SwanAppPlayerContext {
    Object getPlayerContext();

    String getSanScene();

    String getSlaveId();

    String getTag();

    boolean onBackPressed();

    void onDestroy();

    void setAutoPlay(boolean flag);

    void setForeground(boolean flag);
}
