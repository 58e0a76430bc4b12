/*
 * Drives a date row made of a title, a required mark, a prefix, a value built from the model's
 * display texts, a tip line, and an error area under a divider. attachView must run before
 * bindModel, because bindModel writes into the views it looks up and setEditable needs the stored
 * Context to load the arrow icon. bindModel copies the model into the views and clears any error
 * only when the shown value really changes. It then refreshes the tip from the model's source name
 * and sets the enabled state. Tapping the value only forwards the stored place info to the row
 * event listener; the value text changes only on a later bindModel.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class DateLayoutProvider implements RowLayoutProvider, Serializable {
    private static String errorColor = "#ff5b5b";
    /**
     * Divider color that clearError restores when an error is cleared.
     */
    private static String dividerColor = "#dbdbdb";
    private static String errorMessageEmpty = "表单项不能为空";
    private static String errorMessageFormat = "格式错误";

    private RelativeLayout rowContainer;
    private TextView valueView;
    private TextView prefixView;
    private TextView errorText;
    private View dividerView;
    private TextView tipView;
    private TextView requiredMark;
    private TextView mTitleTextView;
    private Context mContext;
    private RowResultWatcher resultWatcher;
    private RowPlaceInfo placeInfo;
    private FormParseManager.RowEventListener eventListener;
    private FormParseManager.FormUiToastListener toastListener;
    /**
     * The model's source name, shown by updateTip as a line under the row when it is non-empty.
     */
    private String tip;
    private boolean initialized = false;

    private NativeFormRowModel rowModel;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        return R.layout.form_row_date;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        this.rowModel = rowModel;
        tip = rowModel.getSourceName();
        mTitleTextView.setText(rowModel.getLabel());
        toastListener = rowModel.getToastListener();

        // The mark is shown only for required rows; GONE otherwise, so it leaves no gap.
        if (rowModel.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }
        valueView.setHint(rowModel.getHint());
        prefixView.setText(rowModel.getPrefix());

        List<String> displayRowTexts = rowModel.getDisplayRowTexts();
        // Display texts are joined with no separator, so the entries "a" and "b" show as "ab"; a
        // null or empty list means no value.
        if (displayRowTexts != null && displayRowTexts.size() > 0) {
            StringBuilder sd = new StringBuilder("");
            for (String text : displayRowTexts) {
                sd.append(text);
            }
            // Because the texts are compared before setting, rebinding with an unchanged value
            // leaves any shown error in place; only a new value clears it.
            if (!valueView.getText().equals(sd.toString())) {
                clearError();
                valueView.setText(sd.toString());
            }

        } else {
            // The same rule holds for the empty case: a value that is already empty keeps its
            // error state.
            if (!valueView.getText().equals("")) {
                clearError();
                valueView.setText("");
            }
        }
        // Runs on every bind, so a new source name replaces the old tip or hides it.
        updateTip();
        // Applied on every bind, so the arrow icon and click ability follow the model's enabled
        // flag.
        setEditable(rowModel.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View view) {
        // Kept for loading the arrow drawable in setEditable.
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
                    // A FormModelNullException from the listener is printed and swallowed, so the
                    // tap tracking below still runs.
                    eventListener.onRowChanged(placeInfo);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dividerView = view.findViewById(R.id.view_divider);
        errorText = (TextView) view.findViewById(R.id.tv_error);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        // From here on isValid reports true.
        initialized = true;
    }

    private void updateTip() {
        // TextUtils.isEmpty treats both null and "" as no tip, which hides the tip line.
        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }
        // A new listener is installed on every bind; it does nothing beyond click tracking.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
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
        // Puts the divider back to dividerColor and empties the error message.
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
            // setCompoundDrawables uses the drawable's own bounds, so without this the icon would
            // have zero size; here the bounds come from its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            valueView.setCompoundDrawables(null, null, drawable, null);
        }

    }
}
