/*
 * Shows a read-only label and value. bindEntity displays the default value, or an empty string,
 * and then replaces it with the entity's String result when one is set. setResultWatcher hands
 * defaultValue to the form at once rather than on edits, so setDefaultValue must be called before
 * it for that value to reach the form.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;

/**
 * 单行文本展示
 */
public class TextLayoutOnlyReadProvider implements LayoutProvider {


    private TextView labelView;
    private TextView requiredMark;
    private ResultWatcher resultWatcher;

    private TextView valueView;

    private boolean showMark = false;//是否显示必填*
    private String defaultValue = "";

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_text_only_read;
    }

    @Override
    public void bindEntity(FormItemEntity formItemEntity) {

        if (!TextUtils.isEmpty(defaultValue)) {
            valueView.setText(defaultValue);
        }
        else{
            // 默认值为空
            valueView.setText("");
        }
        labelView.setText(formItemEntity.label);

        // 是否外部设置过值
        if (formItemEntity.result != null && formItemEntity.result instanceof String) {
            valueView.setText((String) formItemEntity.result);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setResultWatcher(ResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
        // The watcher receives only defaultValue, never formItemEntity.result, so the shown value
        // and the reported value can differ.
        this.resultWatcher.onResult(defaultValue);
    }

    @Override
    public void bindView(View view) {

        if (showMark){
            view.findViewById(R.id.mark).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.mark).setVisibility(View.GONE);
        }

        valueView = view.findViewById(R.id.value_view);
        labelView = view.findViewById(R.id.label_view);
        requiredMark = view.findViewById(R.id.required_mark);
    }

    public void setDefaultValue(String value){
        defaultValue = value;
    }

}
