/*
 * Drives a read-only row showing a title and a value joined from the model's display texts.
 * attachView must run before bindModel, because it looks up the views that bindModel writes into.
 * The row has no click handling. The result watcher, event listener, place info and highlight
 * calls have no effect, so only bindModel and setEditable3 change what is shown.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;

import java.io.Serializable;
import java.util.List;

public class DisplayLayoutProvider implements RowLayoutProvider, Serializable {

    private TextView valueView;
    private LinearLayout rowContainer;
    private TextView mTitleTextView;
    private boolean initialized = false;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        // Every style gets the same display layout.
        return R.layout.form_row_display;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        mTitleTextView.setText(rowModel.getLabel());

        List<String> displayRowTexts = rowModel.getDisplayRowTexts();
        // Null or empty texts give an empty value; otherwise the entries are joined with no
        // separator, so "x" and "y" give "xy".
        if (displayRowTexts != null && displayRowTexts.size() > 0) {
            StringBuilder sd = new StringBuilder("");
            for (String text : displayRowTexts) {
                sd.append(text);
            }
            // The text is set only when it differs from what is shown, so rebinding the same value
            // does not reset the view.
            if (!valueView.getText().equals(sd.toString())) {
                valueView.setText(sd.toString());
            }
        } else {
            if (!valueView.getText().equals("")) {
                valueView.setText("");
            }
        }
    }


    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {

    }

    @Override
    public void attachView(View view) {
        rowContainer = (LinearLayout) view.findViewById(R.id.layout_row);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
        valueView = (TextView) view.findViewById(R.id.tv_value);
        // From here on isValid reports true.
        initialized = true;
    }

    @Override
    public void setEditable3(boolean visible) {
        // The flag sets visibility: false uses GONE, so the row takes no space in the form.
        if (visible) {
            rowContainer.setVisibility(View.VISIBLE);
        } else {
            rowContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener eventListener) {

    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {

    }

    @Override
    public void setHighlighted(boolean highlight) {

    }

    @Override
    public boolean isValid() {
        return initialized;
    }


}
