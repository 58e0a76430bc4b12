/*
 * Base callback with empty defaults for top-page and title-bar changes.
 */
package com.baidu.hybrid.manger;

import com.baidu.hybrid.context.view.DefaultTitleView;

public abstract class OnPageChangeListener {
    public void onChange() {

    }

    public void onChangeTitleBar(DefaultTitleView titleView) {

    }
}
