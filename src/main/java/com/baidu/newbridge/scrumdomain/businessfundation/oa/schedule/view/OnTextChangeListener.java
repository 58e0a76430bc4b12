/*
 * Declares a callback that receives the changed text as a String.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

public interface OnTextChangeListener {
    void onTextChanged(String text);
}
