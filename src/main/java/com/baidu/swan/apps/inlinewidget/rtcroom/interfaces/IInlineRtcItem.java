/*
 * Operations on one video item of an inline RTC room: surface, size, type, user, focus, zoom and
 * release.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.interfaces;

import android.view.Surface;

public interface IInlineRtcItem {
    void focus(int value, int value2, int value3, int value4);

    int getVideoHeight();

    int getVideoWidth();

    void onSurfaceChanged(int value, int value2);

    void release();

    void setItemType(String text);

    void setSurface(Surface surface);

    void setUserId(Long longValue);

    void zoom(int value);
}
