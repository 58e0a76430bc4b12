/*
 * Names the path of a photo whose selection was just toggled. send posts it on the default
 * EventBus for subscribers such as the grid adapter.
 */
package com.baidu.commonkit.ui.photopicker.event;

import org.greenrobot.eventbus.EventBus;

public class PhotoSelectedEvent {

    public String mPath = null;

    public PhotoSelectedEvent(String path) {
        this.mPath = path;
    }

    public static void send(String path) {
        EventBus.getDefault().post(new PhotoSelectedEvent(path));
    }

    public String getPath() {
        return mPath;
    }

}
