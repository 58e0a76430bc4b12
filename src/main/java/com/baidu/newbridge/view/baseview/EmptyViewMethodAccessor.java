/*
 * Contract for views that accept an empty-state view, publicly or internally.
 */
package com.baidu.newbridge.view.baseview;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
