/*
 * Toggles a tag button's selection and keeps tagView's two parallel selection lists, ids and
 * names, in step. At most 5 tags may be selected. The button's tag must hold its
 * CustomerEditTagModel, and tagModel, tagView and frameLayout must be set before clicks arrive.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class CustomerEditTagItemClickListener implements View.OnClickListener {
    CustomerEditTagModel tagModel;
    CustomerEditTagView tagView;
    FrameLayout frameLayout;

    @Override
    public void onClick(View view) {
        TextView tagBtn = (TextView) view;
        // isSelect is the state the button will have after this click, the opposite of its current
        // state.
        boolean isSelect = !tagBtn.isSelected();
        // A sixth selection is refused with a toast. The button's state and foreground stay
        // unchanged, though the click is still tracked.
        if (isSelect && tagView.selectTagsId.size() >= 5) {
            ToastUtil.showToast(
                    "标签最多可选择5个");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        } else if (isSelect && tagView.selectTagsId.size() < 5) {
            CustomerEditTagModel model = (CustomerEditTagModel) tagBtn.getTag();
            tagView.selectTagsId.add(Long.valueOf(model.getTagId()));
            tagView.selectTagsName.add(model.getTagName());
        } else if (!isSelect) {
            CustomerEditTagModel model = (CustomerEditTagModel) tagBtn.getTag();
            // Long.valueOf forces List.remove(Object), so the id is removed by value rather than
            // being read as an index.
            tagView.selectTagsId.remove(Long.valueOf(model.getTagId()));
            tagView.selectTagsName.remove(model.getTagName());
        }
        // The foreground overlay changes together with the selected state, so the highlight always
        // matches the lists.
        tagView.setTagForeground(frameLayout, tagModel.isImportance(), isSelect);
        view.setSelected(isSelect);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
