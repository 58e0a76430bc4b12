/*
 * Drop-down popup that shows a CustomerFilterLayout for each filter group that has children,
 * followed by a confirm and cancel bar, below an anchor view, with a mask that dismisses it on
 * tap. bindFilterModel builds those views. On confirm, it gathers every group layout's picks into
 * one flat list, saves each group's selection into its model, hands the list to the delegate and
 * dismisses. On cancel, it releases the group layouts and notifies the delegate. show stretches
 * the popup to screen width and sizes the mask from the anchor's position.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import com.baidu.newbridge.utils.DisplayUtil;

public class CustomerListFilterPopupWindow extends BasePopupWindow {
    private LinearLayout mLinearLayout;
    private View maskView;

    private CustomerFilterModel filterModel;
    /**
     * Group layouts created by bindFilterModel, in the same order as the groups that have
     * children; the confirm and cancel handlers walk this list.
     */
    private List<CustomerFilterLayout> filterLayouts = new ArrayList<>();

    /**
     * Flat list of picks across all groups, without group names, as passed to onConfirm.
     */
    private List<CustomerFilterGroupModel.FilterItemModel> selectedItems = new ArrayList<>();
    private PopupWindowDelegate delegate;

    public CustomerListFilterPopupWindow(Activity activity, View anchorView) {
        // The width passed here is replaced by the screen width in show.
        super(activity, 2131493203, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void findView() {
        mLinearLayout = (LinearLayout) getViewById(R.id.layout_root);
        // Tapping the mask dismisses the popup without calling the delegate.
        maskView = getViewById(2131297528);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 绑定model数据
     *
     * @param model
     */
    public void bindFilterModel(CustomerFilterModel model) {
        // Drops the previous group views and bar before rebuilding from the new model.
        mLinearLayout.removeAllViews();
        this.filterModel = model;
        iterateConditions();
        for (int i = 0; i < model.mModelList.size(); i++) {
            // Groups without children get no layout, so they add nothing to the selection.
            if (model.mModelList.get(i).hasChild()) {
                CustomerFilterLayout layout = new CustomerFilterLayout(mActivity);
                layout.bindFilterGroup(model.mModelList.get(i));
                mLinearLayout.addView(layout);
                filterLayouts.add(layout);
            }
        }
        // The bar is added after every group layout, so it comes last in the container.
        final CustomerFilterOprationAreaLayout layout = new CustomerFilterOprationAreaLayout(mActivity);
        layout.setClickListener(new CustomerFilterOprationAreaLayout.OnOprationClickListener() {
            @Override
            public void onYesClick() {
                if (filterLayouts != null && filterLayouts.size() > 0) {
                    for (int i = 0; i < filterLayouts.size(); i++) {
                        CustomerFilterLayout item = filterLayouts.get(i);
                        // Multi-choice groups add all their picks and single-choice groups add
                        // their one pick if set. For example, a single group with X picked and a
                        // multi group with Y and Z picked give [X, Y, Z].
                        if (item.isMultipleSelectMode()) {
                            if (item.getmMultipleSelectModelList() != null && item.getmMultipleSelectModelList().size() > 0) {
                                selectedItems.addAll(item.getmMultipleSelectModelList());
                            }
                        } else {
                            if (item.getmSingleSelectModel() != null) {
                                selectedItems.add(item.getmSingleSelectModel());
                            }
                        }
                        // Writes each group's picks back into its own group model, separately from
                        // the flat list sent to the delegate.
                        item.saveSelection();
                    }
                }
                if (delegate != null) {
                    // The delegate receives the list first, then the popup closes.
                    delegate.onConfirm(selectedItems);
                    dismiss();
                }
            }

            @Override
            public void onCancelClick() {
                if (filterLayouts != null && filterLayouts.size() > 0) {
                    for (int i = 0; i < filterLayouts.size(); i++) {
                        CustomerFilterLayout item = filterLayouts.get(i);
                        // release nulls each layout's picks and its reference to the group model.
                        item.release();
                    }
                }
                selectedItems = null;
                if (delegate != null) {
                    delegate.onCancelClick();
                    dismiss();
                }
            }
        });
        mLinearLayout.addView(layout);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void show() {
        int width = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        int height = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        setWidth(width);
        int[] anchorViewLocation = new int[2];
        mAnchorView.getLocationOnScreen(anchorViewLocation);
        // Mask height is screen height minus the anchor's top y minus 40dp and 200.4dp. For
        // example, at 2 px per dp with a 1920 px screen and the anchor at y 300, that is 1920 -
        // 300 - 80 - about 401, or about 1139 px.
        maskView.getLayoutParams().height = height - anchorViewLocation[1] - DisplayUtil.dp2px(mActivity, 40f)
                - DisplayUtil.dp2px(mActivity, 200.4f);
        setFocusable(true);
        setTouchable(true);
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        // Opens directly under the anchor, shifted down by 1 px.
        showAsDropDown(mAnchorView, 0, 1);
    }

    private void iterateConditions() {
        if (filterModel != null && !filterModel.mModelList.isEmpty()) {
            List<CustomerFilterGroupModel> models = filterModel.mModelList;
            for (int i = 0; i < models.size(); i++) {
                CustomerFilterGroupModel groupModel = models.get(i);
                // 一组里面的所有的条件
                for (int j = 0; j < groupModel.conditions.size(); j++) {
                    CustomerFilterGroupModel.FilterItemModel model = groupModel.conditions.get(j);
                }
            }
        }
    }

    /**
     * 设置回调
     */
    public void setDelegate(PopupWindowDelegate delegate) {
        // Confirm and cancel reach the host only through this delegate.
        this.delegate = delegate;
    }


    @Override
    protected void processLogic() {

    }

    public interface PopupWindowDelegate {

        /**
         * 确认 封装选择项 它里面只有选择项 而不会包含条件名称
         */
        void onConfirm(List<CustomerFilterGroupModel.FilterItemModel> modelList);

        /**
         * 取消
         */
        void onCancelClick();

    }
}
