/*
 * Adds nothing to ScrollListView except its own type, so it too measures as tall as all its rows;
 * the three constructors only pass their arguments on.
 */
package com.baidu.newbridge.view.listviewanimations;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list of a page's lower part (see ScrollListView).
 */
public class BottomScrollListView extends ScrollListView {

    public BottomScrollListView(Context context) {
        super(context);
    }

    public BottomScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
