/*
 * Base for customer detail fragments, giving them a tag-editing pop-up and a helper that puts a
 * drawable on a TextView's left side. showTagEditDialog shows a CustomerEditTagView in a pop
 * window and fills it with the important, common and discarded tag lists. On confirm it dismisses
 * the pop window, then passes the selected tag ids and names to the listener.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.baidu.newbridge.common.IPopwindowUtils;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;

import java.util.List;

public abstract class CustomerDetailBaseFragment extends CustomerBaseFragment {
    protected void showTagEditDialog(final List<TagModel> importantList, final List<TagModel> common, final List<TagModel> loseAvailable, final OnYesBtnClickListener btnClickListener) {
        final CustomerEditTagView customerEditTagView = new CustomerEditTagView(getActivity());
        final IPopwindowUtils.PopwindowDelegate popwindowDelegate = showCustomPopWindow(customerEditTagView);

        customerEditTagView.setBtnClickListener(new CustomerEditTagView.ViewDelegate() {

            @Override
            public void onYesClick() {
                popwindowDelegate.onPopwindowDismiss();
                // Read after the dismiss; the lists hold the preselected tags plus whatever the
                // user toggled in the pop-up.
                List<Long> tagIds = customerEditTagView.getSelectTagsId();
                List<String> tagName = customerEditTagView.getSelectTagsName();
                // A null listener still lets confirm close the pop-up; the selection is simply
                // dropped.
                if (btnClickListener != null) {
                    btnClickListener.onTagIdsSelected(tagIds);
                    btnClickListener.onTagNamesSelected(tagName);
                }
            }

            @Override
            public void onCancelClick() {
                popwindowDelegate.onPopwindowDismiss();

            }
        });
        customerEditTagView.populateTags(importantList, common, loseAvailable);
    }

    public void setCompoundDrawableWithPadding(TextView tv, Drawable drawable, int padding) {
        if (drawable == null) {
            tv.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic
            // size is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            // Zero or negative padding leaves the TextView's current drawable padding unchanged.
            if (padding > 0) {
                tv.setCompoundDrawablePadding(padding);
            }
        }
    }

    /**
     * onTagIdsSelected is always called before onTagNamesSelected.
     */
    public interface OnYesBtnClickListener {
        void onTagIdsSelected(List<Long> ids);

        void onTagNamesSelected(List<String> names);
    }
}
