package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureItemListAdapter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;

import java.util.List;

/**
 * Same picker as CustomMultiListView. Its fields are package-private, so the numbered listener
 * classes in this package read delegate, backupList and featureAdapter directly.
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


}
