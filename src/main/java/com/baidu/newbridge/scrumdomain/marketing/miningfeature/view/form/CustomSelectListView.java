/*
 * Declares a picker like CustomMultiListView, but as a shell: the constructors only store the
 * context, and four static nested listeners reach the view through their own selectListView field.
 * Those listeners have no constructor taking the view, so selectListView, together with delegate,
 * backupList and featureAdapter, must be assigned before the first click. The multi-select
 * listener treats row 0 as an "all" row that it keeps in step with rows 1 to n-1.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureItemListAdapter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;

import java.util.List;
import android.view.View;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import android.widget.AdapterView;

/**
 * Same picker as CustomMultiListView. Its fields are package-private, so the nested listener
 * classes read delegate, backupList and featureAdapter directly.
 */
public class CustomSelectListView extends LinearLayout {

    private Context mContext;

    CustomFeatureItemListAdapter featureAdapter;
    Delegate delegate;
    List<FormCategoryModel> backupList;

    public interface Delegate {
        void onClickCancel();

        void onClickOk(List<FormCategoryModel> selectedCates);
    }

    public CustomSelectListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public CustomSelectListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mContext = context;

    }

    /**
     * The delegate may be null, but selectListView must already be set.
     */
    static class CancelClickListener implements View.OnClickListener {
        CustomSelectListView selectListView;

        @Override
        public void onClick(View view) {
            if (selectListView.delegate != null) {
                selectListView.delegate.onClickCancel();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    static class OkClickListener implements View.OnClickListener {
        CustomSelectListView selectListView;

        @Override
        public void onClick(View view) {
            if (selectListView.delegate != null) {
                // Like the OK button in CustomMultiListView, this passes the full list with its
                // flags rather than only the chosen rows.
                selectListView.delegate.onClickOk(selectListView.backupList);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    static class SingleSelectItemClickListener implements AdapterView.OnItemClickListener {
        CustomSelectListView selectListView;

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
            // Same rule as CustomMultiListView's single mode: the tapped row toggles and every
            // other row, row 0 included, is cleared.
            int index = 0;
            while (index < selectListView.backupList.size()) {
                if (index == i) {
                    selectListView.backupList.get(i).setDefault(!selectListView.backupList.get(i).isDefault());
            } else {
                selectListView.backupList.get(index).setDefault(false);
            }

            index = index + 1;
            }

            selectListView.featureAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(adapterview, view, i);
        }
    }

    static class MultiSelectItemClickListener implements AdapterView.OnItemClickListener {
        CustomSelectListView selectListView;

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
            // Tapping row 0 selects or clears everything based on row 0's own current flag.
            // Example: flags [F,T,F,T], tap 0 gives [T,T,T,T]; tap 0 again gives [F,F,F,F].
            if (i == 0) {
                if (selectListView.backupList.get(i).isDefault()) {
                    int index = 0;
                    while (index < selectListView.backupList.size()) {
                        selectListView.backupList.get(index).setDefault(false);
                        index = index + 1;
                    }
                } else {
                    int index = 0;
                    while (index < selectListView.backupList.size()) {
                        selectListView.backupList.get(index).setDefault(true);
                        index = index + 1;
                    }
                }
            } else if (selectListView.backupList.get(i).isDefault()) {
                // Deselecting any other row means not every row is selected any more, so row 0 is
                // cleared too.
                selectListView.backupList.get(i).setDefault(false);
                if (selectListView.backupList.get(0).isDefault()) {
                    selectListView.backupList.get(0).setDefault(false);
                }
            } else {
                selectListView.backupList.get(i).setDefault(true);
                // After selecting row i, the scan starts at index 1 so row 0 is left out, and row
                // 0 is set only if rows 1 to n-1 are all default. Example: flags [F,T,T,F], tap 3:
                // row 3 becomes T, the scan finds rows 1 to 3 all T, so row 0 is set, giving
                // [T,T,T,T].
                boolean flag = true;
                int index = 1;
                while (true) {
                    if (index >= selectListView.backupList.size()) {
                        if (flag) {
                            selectListView.backupList.get(0).setDefault(true);
                        }
                        break;
                    }
                    if (!selectListView.backupList.get(index).isDefault()) {
                        flag = false;
                    }
                    index = index + 1;
                }
            }
            // Flags changed in place, so the adapter redraws here.
            selectListView.featureAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(adapterview, view, i);
        }
    }
}
