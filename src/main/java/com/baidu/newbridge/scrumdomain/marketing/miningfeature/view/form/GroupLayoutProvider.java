/*
 * Supplies the group-header row of the dynamic form. bindView caches views from
 * dynamic_item_group_view, bindEntity shows either the label title or a placeholder, and
 * setEnabled shows or removes the whole wrapper. bindView must run before the other two calls
 * because they use the cached fields. setResultWatcher ignores its watcher, so this item never
 * reports a value.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;

public class GroupLayoutProvider implements LayoutProvider {

    private LinearLayout wrapperLayout;
    private TextView mTitleTextView;
    private LinearLayout titleLayout;
    private LinearLayout placeholderLayout;


    @Override
    public int getLayoutId() {
        return R.layout.dynamic_item_group_view;
    }

    @Override
    public void bindEntity(FormItemEntity entity) {
        // TextUtils.isEmpty treats null and "" alike, so both take the placeholder branch.
        if (TextUtils.isEmpty(entity.label)) {
            titleLayout.setVisibility(View.GONE);
            //仍然占位
            placeholderLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
            mTitleTextView.setText(entity.label);
        }
    }

    @Override
    public void bindView(View rootView) {
        wrapperLayout = rootView.findViewById(R.id.all_layout);
        titleLayout = rootView.findViewById(R.id.group_title_layout);
        mTitleTextView = rootView.findViewById(R.id.group_title);
        placeholderLayout = rootView.findViewById(R.id.placeholder);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled uses GONE, not INVISIBLE, so the whole group row leaves the layout instead of
        // keeping blank space.
        if (enabled) {
            wrapperLayout.setVisibility(View.VISIBLE);
        } else {
            wrapperLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setResultWatcher(ResultWatcher watcher) {

    }
}
