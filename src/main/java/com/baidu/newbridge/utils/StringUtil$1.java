package com.baidu.newbridge.utils;

import android.view.KeyEvent;
import android.widget.TextView;

final class StringUtil$1 implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null when the action was not triggered by a key; returning true consumes every
        // action.
        LogUtil.i("StringUtil", "v::" + v + "::actionId::" + actionId + "::event::"
                + (event != null ? String.valueOf(event.getKeyCode()) : "null"));

        return true;
    }
}
