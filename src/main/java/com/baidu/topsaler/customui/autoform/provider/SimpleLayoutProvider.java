/*
 * Text-input layout provider for one form item. After the host inflates getLayoutId(), bindView
 * must run first to look up the label and input views; bindEntity and setResultWatcher then use
 * those views, and calling them earlier throws a NullPointerException. Each edit passes the full
 * current text to the watcher.
 */
package com.baidu.topsaler.customui.autoform.provider;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;

public class SimpleLayoutProvider implements TextItemProvider {
    /**
     * Null until bindView runs.
     */
    private TextView labelView;
    private EditText editText;

    @Override
    public int getLayoutId() {
        return R.layout.form_simple_item;
    }

    @Override
    public void bindEntity(final FormItemEntity entity) {
        // Only the label and hint are shown; the entity's result, key and weight are not used
        // here.
        labelView.setText(entity.label);
        editText.setHint(entity.hint);
    }

    @Override
    public void setResultWatcher(final ResultWatcher watcher) {
        // Each call adds another listener rather than replacing one, so calling it twice reports
        // each edit to both watchers.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole text after each change, e.g. typing "ab" gives "a" then "ab".
                watcher.onResult(s.toString());
            }
        });
    }

    @Override
    public void bindView(View view) {
        labelView = (TextView) view.findViewById(R.id.form_label);
        editText = (EditText) view.findViewById(R.id.form_input);
    }

    /**
     * Does nothing, so the input stays editable whatever value is passed.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public EditText getEditText() {
        return editText;
    }

}
