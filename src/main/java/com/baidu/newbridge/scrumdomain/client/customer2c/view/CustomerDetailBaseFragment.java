/*
 * Base for the customer detail fragments, adding two UI helpers on top of CustomerBaseFragment: a
 * popup for editing a customer's tags and a way to put an icon on the left of a TextView. The
 * popup flow builds a CustomerEditTagView, shows it through the inherited popup helper, wires its
 * cancel and confirm callbacks, and then fills it with the three tag groups. On confirm, the
 * chosen ids and names go back through OnYesBtnClickListener.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.baidu.newbridge.common.IPopwindowUtils;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;

import java.util.List;

public abstract class CustomerDetailBaseFragment extends CustomerBaseFragment {

    /**
     * 显示标签编辑Pop
     */
    protected void showTagEditPopup(List<TagModel> importantTag, List<TagModel> normalTag, List<TagModel> discardTag,
                                    OnYesBtnClickListener yesBtnClickListener) {
        final CustomerEditTagView customerEditTagView = new CustomerEditTagView(getActivity());
        final IPopwindowUtils.PopwindowDelegate popwindowDelegate = showCustomPopWindow(customerEditTagView);
        customerEditTagView.setBtnClickListener(new CustomerEditTagView.ViewDelegate() {

            @Override
            public void onCancelClick() {
                popwindowDelegate.onPopwindowDismiss();
            }

            @Override
            public void onYesClick() {
                // The popup closes before the selection is read. The lists come straight from the
                // view, so they hold every tag still selected, including tags preselected from the
                // models.
                popwindowDelegate.onPopwindowDismiss();
                List<Long> tagIds = customerEditTagView.getSelectTagsId();
                List<String> tagNames = customerEditTagView.getSelectTagsName();
                // A null listener only closes the popup. Otherwise ids are delivered before names.
                if (null != yesBtnClickListener) {
                    yesBtnClickListener.onTagIdsSelected(tagIds);
                    yesBtnClickListener.onTagNamesSelected(tagNames);
                }
            }
        });
        // setTagLists inflates the title bar and tag sections, so the view has no content until
        // this call.
        customerEditTagView.setTagLists(importantTag, normalTag, discardTag);
    }

    public void setTextDrawable(TextView textView, Drawable drawable, int padding) {
        if (drawable == null) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws a drawable at its current bounds, so the intrinsic size
            // is applied first. Without it, unset bounds would leave the icon with no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            // A padding of zero or less leaves the TextView's existing drawable padding unchanged.
            if(padding > 0){
                textView.setCompoundDrawablePadding(padding);
            }
        }
    }

    public interface OnYesBtnClickListener {
        void onTagIdsSelected(List<Long> tagIds);

        void onTagNamesSelected(List<String> tagName);
    }

}
