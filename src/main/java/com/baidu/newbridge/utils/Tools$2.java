package com.baidu.newbridge.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class Tools$2 implements ViewTreeObserver.OnGlobalLayoutListener {

    TextView view;//这个view就是需要监听的TextView
    int maxLine;//最大显示行数
    //这个方法会在重新布局时候回调，比如setText(),setTextSize()等使得布局方式发生变化

    @Override
    public void onGlobalLayout() {
        if (view.getLineCount() > maxLine) { //初始化真实行数大于最大显示行数
            // maxLine must be at least 1. Up to the last three characters of the last visible line make
            // room for "...".
            int lineEndIndex = view.getLayout().getLineEnd(maxLine - 1);
            CharSequence text = view.getText().subSequence(0, Math.max(0, lineEndIndex - 3)) + "...";
            view.setText(text);
        }
    }
}
