/*
 * Renders a form row that shows the model's display texts as a list and a tappable hint text.
 * attachView must run first: it stores the context and views that bindModel writes into. bindModel
 * sets the title, hint and required mark, replaces the list adapter with one over the display
 * texts, and hides the hint when the row is disabled. Tapping the hint forwards the stored place
 * info to the row event listener. So setRowEventListener and setPlaceInfo must be called before
 * the user can tap.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.adapter.ListAdapter;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiSuggestLayoutProvider implements RowLayoutProvider, Serializable {
    private FormParseManager.RowEventListener eventListener;
    private RowPlaceInfo placeInfo;
    private RowResultWatcher resultWatcher;
    private NativeFormRowModel rowModel;

    private LinearLayout rowLayout;
    private TextView mTitleTextView;
    private TextView requiredMark;
    private TextView errorTextView;
    private TextView hintTextView;

    /**
     * Set true at the end of attachView and returned by isValid.
     */
    private boolean initialized = false;


    private DynamicListView suggestListView;

    private static String emptyErrorMessage = "表单项不能为空";
    private static String formatErrorMessage = "格式错误";
    /**
     * A divider height of zero leaves no gap line between suggestion items.
     */
    private static int dividerHeight = 0;
    private Context mContext;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        return R.layout.form_multi_suggest_row;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        this.rowModel = rowModel;
        mTitleTextView.setText(rowModel.getLabel());
        hintTextView.setText(rowModel.getHint());

        if (rowModel.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }

        List<String> displayList = rowModel.getDisplayRowTexts();
        //判空
        ListAdapter adapter = null;
        // Both branches clear the error text and install a new adapter. An empty or null display
        // list gets an empty adapter, so items from an earlier bind are removed instead of left on
        // screen.
        if (displayList != null && displayList.size() > 0) {
            resetErrorState();
            adapter = new ListAdapter(mContext, displayList);
        } else {
            resetErrorState();
            adapter = new ListAdapter(mContext, new ArrayList<String>());
        }
        suggestListView.setAdapter(adapter);

        setEditable(rowModel.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View rootView) {
        // Kept for the ListAdapter that bindModel creates later.
        mContext = rootView.getContext();
        rowLayout = rootView.findViewById(R.id.row_layout);

        mTitleTextView = rootView.findViewById(R.id.suggest_title);
        requiredMark = rootView.findViewById(R.id.required_mark);

        suggestListView = rootView.findViewById(R.id.listView);
        suggestListView.setDividerHeight(dividerHeight);
        hintTextView = rootView.findViewById(R.id.hint_textView);
        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A FormModelNullException from the listener is only printed; the click is still
                // passed to the analytics tracking helper.
                try {
                    eventListener.onRowChanged(placeInfo);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        errorTextView = rootView.findViewById(R.id.error_textView);
        initialized = true;
    }

    /**
     * 用于显示或隐藏整个表单项
     *
     * @param editable true时显示,false时隐藏
     */
    @Override
    public void setEditable3(boolean editable) {
        if (editable) {
            rowLayout.setVisibility(View.VISIBLE);
        } else {
            rowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHighlighted(boolean editable) {

    }


    private void resetErrorState() {
        errorTextView.setText("");
    }

    /**
     * A disabled row hides the hint, which is the only view here that triggers onRowChanged.
     */
    private void setEditable(boolean editable) {
        if (!editable) {
            hintTextView.setVisibility(View.GONE);
        } else {
            hintTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }


    @Override
    public boolean isValid() {
        return initialized;
    }


}
