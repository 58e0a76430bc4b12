package com.baidu.newbridge.mine.collect.view;

import android.widget.PopupWindow;

/**
 * Dismiss listener for the list popup, which calls allAlpha on it when it closes.
 */
class CollectDetailFragment$2 implements PopupWindow.OnDismissListener {
    final CollectDetailFragment fragment;

    CollectDetailFragment$2(CollectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.listPopupWindow.allAlpha();
    }
}
