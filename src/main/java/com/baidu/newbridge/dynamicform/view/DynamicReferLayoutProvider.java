/*
 * Renders a form row whose value appears in a tappable text view that reports clicks to a row
 * listener instead of being edited in place. initViews must run before the other view-touching
 * methods: it looks up the label, value, flag, hint and content views, wires the click handler,
 * applies any non-default line and title-weight settings, and sets initialized. bindVm then fills
 * the label, flag visibility and display text from a DynamicBaseRowVm. showHint reveals a message
 * and pulls focus to the content, and a later click on the value hides it again.
 */
package com.baidu.newbridge.dynamicform.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;

public class DynamicReferLayoutProvider implements DynamicRowLayoutProvider, Serializable {

    private TextView labelView;
    private TextView valueView;
    private TextView flagView;
    private boolean initialized;
    private DynamicRowPlaceInfo placeInfo;
    private TextView hintView;
    /**
     * A value of -1 leaves the value view's own line limit alone; any other value is applied in
     * initViews together with ellipsizeMode, which must then name a TextUtils.TruncateAt constant
     * such as "END", because valueOf rejects other strings.
     */
    private int maxLines = -1;
    private String ellipsizeMode;
    /**
     * Zero leaves spacing untouched; otherwise it is passed as extra pixels with a multiplier of
     * 1.
     */
    private int lineSpacing = 0;
    /**
     * A value of -1 keeps the title layout's weight from the XML.
     */
    private int titleWeight = -1;
    private RowEventListener rowEventListener;
    private View divider;
    private LinearLayout contentLayout;
    private DynamicBaseParseManager.FormUiHandlerListener formUiHandlerListener;
    private LinearLayout mTitleLayout;
    private DynamicRowResultWatcher resultWatcher;

    @Override
    public void setRowEventListener(RowEventListener rowEventListener) {
        this.rowEventListener = rowEventListener;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.provider_dynamic_refer_layout;
    }

    @Override
    public void bindVm(DynamicBaseVm vm) {
        // Other view model types are ignored. valueView is dereferenced, so initViews must have
        // run first.
        if (vm instanceof DynamicBaseRowVm) {
            DynamicBaseRowVm denseTextRow = (DynamicBaseRowVm) vm;
            if (!TextUtils.isEmpty(valueView.getText().toString())) {
                valueView.setText("");
            }
            labelView.setText(denseTextRow.getLabel());
            if (flagView != null) {
                if (denseTextRow.isFlagVisible()) {
                    flagView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the flag's space reserved, so hiding it
                    // does not shift the label.
                    flagView.setVisibility(View.INVISIBLE);
                }
            }

            valueView.setText(denseTextRow.getDisplayText());

        }
    }

    @Override
    public void initViews(View parentView) {
        labelView = parentView.findViewById(R.id.dynamic_row_label_tv);
        mTitleLayout = parentView.findViewById(R.id.dynamic_title_layout);
        valueView = (TextView) parentView.findViewById(R.id.dynamic_auto_refer_tv);
        flagView = (TextView) parentView.findViewById(R.id.dynamic_row_flag_tv);
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowEventListener != null) {
                    rowEventListener.onRowClick(placeInfo);
                    hideHint();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        divider = parentView.findViewById(R.id.divider);
        hintView = parentView.findViewById(R.id.tv_hint);
        // The hint starts hidden until showHint is called.
        hideHint();
        addLayoutGravityListener(valueView);
        if (maxLines != -1) {
            valueView.setMaxLines(maxLines);
            valueView.setEllipsize(TextUtils.TruncateAt.valueOf(ellipsizeMode));
        }
        if (lineSpacing != 0) {
            valueView.setLineSpacing(lineSpacing, 1);
        }
        if (titleWeight != -1) {
            // The cast requires the title layout's parent to be a LinearLayout. The params object
            // is changed in place and is not reassigned.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
            layoutParams.weight = titleWeight;
        }
        contentLayout = parentView.findViewById(R.id.content_layout);
        initialized = true;
    }

    @Override
    public void setEditable2(boolean isEditable) {
        if (isEditable) {
            valueView.setCompoundDrawables(null, null, null, null);
            valueView.setEnabled(false);
            valueView.setClickable(false);
        } else {
            Drawable drawable = ResourcesManager.getDrawable("refer_drawable_right");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
            valueView.setCompoundDrawables(null, null, drawable, null);
            valueView.setEnabled(true);
            valueView.setClickable(true);
        }
    }

    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    @Override
    public void showHint(String msg) {
        displayHint(msg);
    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener listener) {
        this.formUiHandlerListener = listener;
    }

    @Override
    public void setExtraValue(Object value, String remark) {

    }

    // 多行时居左显示，单行时居右显示
    private void addLayoutGravityListener(final TextView textView) {
        // The listener stays registered and runs on every layout pass, so gravity follows later
        // text changes. A line count of 0, when the view is empty or not yet laid out, leaves
        // gravity unchanged.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (textView.getLineCount() > 1) {
                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else if (textView.getLineCount() == 1) {
                    textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    private void displayHint(String message) {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(message);
        // Tells the parent that contentLayout wants focus. The request propagates up the
        // hierarchy, so a scrolling ancestor can bring the row into view.
        ViewParent parent = contentLayout.getParent();
        parent.requestChildFocus(contentLayout, contentLayout);
    }

    private void hideHint() {
        hintView.setVisibility(View.GONE);
        hintView.setText("");
    }

    @Override
    public void setContentVisible(boolean visible) {
        // GONE makes the hidden content take no space in the layout.
        if (visible) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }
}
