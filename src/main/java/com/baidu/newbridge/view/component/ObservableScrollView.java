/*
 * ScrollView that reports every change of scroll position to one optional ScrollViewListener.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.baidu.newbridge.listener.ScrollViewListener;

public class ObservableScrollView extends ScrollView{

    /**
     * While this is null no one is told of scrolls; passing null to the setter stops the reports.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**滑动监听，在ScrollView中，滑动事件的触发就是该onScrollChanged方法*/
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Runs after the superclass has handled the change, and passes this view together with the
        // new and old offsets.
        if(scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

}
