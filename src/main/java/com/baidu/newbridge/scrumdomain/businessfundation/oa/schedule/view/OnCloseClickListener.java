/*
 * Declares a single no-argument callback, onClose, for receiving a close event.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

public interface OnCloseClickListener {
    void onClose();
}
