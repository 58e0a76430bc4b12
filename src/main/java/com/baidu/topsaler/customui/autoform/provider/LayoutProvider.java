/*
 * Builds and runs one form item's view: it gives a layout resource, binds views and data, and
 * reports the input.
 */
package com.baidu.topsaler.customui.autoform.provider;

import android.view.View;

import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;

public interface LayoutProvider {
    int getLayoutId();

    void bindEntity(FormItemEntity entity);

    void setResultWatcher(ResultWatcher resultWatcher);

    /**
     * In SimpleLayoutProvider this must be called first, since it sets the views that the other
     * methods use.
     */
    void bindView(View view);

    void setEnabled(boolean enabled);
}
