/*
 * Drives a date-and-time row that shares the date row's layout but shows no tip line, and cuts the
 * shown value to its first 16 characters. attachView must run before bindModel, which writes into
 * the views it looks up and needs the stored Context for the arrow icon in setEditable. The error
 * area is cleared only when the shown value actually changes. A tap on the value passes the stored
 * place info to the row event listener, so setRowEventListener and setPlaceInfo must be called
 * before the user taps.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.List;

public class DateMinuteLayoutProvider implements RowLayoutProvider, Serializable {
    private static String errorColor = "#ff5b5b";
    private static String dividerColor = "#dbdbdb";
    private static String errorMessageEmpty = "表单项不能为空";
    private static String errorMessageFormat = "格式错误";

    private RelativeLayout rowContainer;
    private TextView valueView;
    private TextView prefixView;
    private TextView errorText;
    private View dividerView;
    private TextView requiredMark;
    private TextView mTitleTextView;
    private Context mContext;
    private RowResultWatcher resultWatcher;
    private RowPlaceInfo placeInfo;
    private FormParseManager.RowEventListener eventListener;
    private boolean initialized = false;

    private NativeFormRowModel rowModel;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        // Reuses the date row layout; the tip view inside it is never looked up or changed here.
        return R.layout.form_row_date;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        this.rowModel = rowModel;
        mTitleTextView.setText(rowModel.getLabel());
        // Required rows show the mark; other rows use GONE, so it leaves no gap.
        if (rowModel.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }
        valueView.setHint(rowModel.getHint());
        prefixView.setText(rowModel.getPrefix());

        List<String> displayRowTexts = rowModel.getDisplayRowTexts();
        // Null or empty display texts mean no value; otherwise the entries are joined with no
        // separator.
        if (displayRowTexts != null && displayRowTexts.size() > 0) {
            StringBuilder sd = new StringBuilder("");
            for (String text : displayRowTexts) {
                sd.append(text);
            }
            // 只显示到分钟（前 16 个字符）
            String value = sd.toString();
            // A joined value of 19 characters keeps characters 0 to 15 and drops the last 3;
            // values of 16 or fewer characters stay whole.
            if (value.length() > 16) {
                value = value.substring(0, 16);
            }
            // The comparison uses the cut value, so a rebind whose texts differ only after the
            // 16th character changes nothing and keeps any error shown.
            if (!valueView.getText().equals(value)) {
                clearError();
                valueView.setText(value);
            }
        } else {
            // A value that is already empty keeps its error state.
            if (!valueView.getText().equals("")) {
                clearError();
                valueView.setText("");
            }
        }
        // Applied on every bind, so the arrow icon and click ability follow the enabled flag.
        setEditable(rowModel.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View view) {
        // Stored for loading the arrow drawable in setEditable.
        mContext = view.getContext();
        rowContainer = (RelativeLayout) view.findViewById(R.id.layout_row);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
        requiredMark = (TextView) view.findViewById(R.id.tv_required);

        prefixView = (TextView) view.findViewById(R.id.tv_prefix);
        valueView = (TextView) view.findViewById(R.id.tv_date_value);
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A FormModelNullException is printed and swallowed, so the click tracking
                    // below still runs.
                    eventListener.onRowChanged(placeInfo);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dividerView = view.findViewById(R.id.view_divider);
        errorText = (TextView) view.findViewById(R.id.tv_error);
        initialized = true;
    }

    @Override
    public void setEditable3(boolean visible) {
        // The flag sets visibility: false uses GONE, so the whole row is removed from the layout.
        if (visible) {
            rowContainer.setVisibility(View.VISIBLE);
        } else {
            rowContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    @Override
    public void setHighlighted(boolean highlight) {
    }

    @Override
    public boolean isValid() {
        return initialized;
    }

    private void clearError() {
        // Restores the divider to dividerColor and empties the error message.
        dividerView.setBackgroundColor(Color.parseColor(dividerColor));
        errorText.setText("");
    }

    private void setEditable(boolean editable) {
        if (!editable) {
            valueView.setEnabled(false);
            // Disabled rows lose the arrow icon as well as clicks.
            valueView.setCompoundDrawables(null, null, null, null);
        } else {
            valueView.setEnabled(true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_form_arrow);
            // setCompoundDrawables needs explicit bounds, otherwise the icon has zero size; they
            // are taken from the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            valueView.setCompoundDrawables(null, null, drawable, null);
        }

    }
}
