/*
 * Handles the OK and cancel buttons of the tag edit view. Both buttons dismiss the popup through
 * popwindowDelegate, and OK then passes the selected tag ids and names to the listener, ids first.
 * popwindowDelegate and tagView must be set before a button is tapped; listener may be null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import com.baidu.newbridge.common.IPopwindowUtils;

import java.util.List;

class TagEditDelegate implements CustomerEditTagView.ViewDelegate {

    IPopwindowUtils.PopwindowDelegate popwindowDelegate;

    CustomerEditTagView tagView;

    CustomerDetailBaseFragment.OnYesBtnClickListener listener;

    @Override
    public void onCancelClick() {
        popwindowDelegate.onPopwindowDismiss();
    }

    @Override
    public void onYesClick() {
        popwindowDelegate.onPopwindowDismiss();
        List<Long> tagsId = tagView.getSelectTagsId();
        List<String> tagNames = tagView.getSelectTagsName();
        if (listener != null) {
            listener.onTagIdsSelected(tagsId);
            listener.onTagNamesSelected(tagNames);
        }
    }
}
