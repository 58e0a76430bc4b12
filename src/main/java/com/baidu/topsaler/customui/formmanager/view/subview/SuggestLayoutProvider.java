/*
 * Draws a suggestion row that sits inside a swipe menu. attachView wires three taps: the click
 * area asks the row event listener to change this row, the cancel button closes the menu, and the
 * delete button asks the listener to remove the row, with both listener calls passing placeInfo.
 * bindModel shows the label, required mark, prefix and hint, plus the display texts separated by
 * four spaces. setHighlighted turns swiping on or off, so the delete button can only be revealed
 * while highlighted. attachView must run before any of the other view-using methods.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.baidu.topsaler.customui.swipemenu.SwipeMenuLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 联想表单项的UI绘制，支持侧滑删除
 */
public class SuggestLayoutProvider implements RowLayoutProvider, Serializable {
    /**
     * Set only after attachView has looked up every view and attached every listener, and returned
     * by isValid.
     */
    private boolean initialized = false;
    // 是否已经初始化
    private RowPlaceInfo placeInfo;
    // 此表单项的在表单中的位置
    private FormParseManager.RowEventListener eventListener;
    // 表单位置事件监听器
    private RowResultWatcher resultWatcher;
    // 表单结果监听器
    private NativeFormRowModel rowModel;
    // 绑定的表单数据结构

    private TextView mTitleTextView;
    // View上所有控件列表
    private TextView requiredView;
    private View dividerView;
    private TextView valueView;
    private TextView errorView;
    private LinearLayout contentLayout;
    private LinearLayout clickArea;
    private TextView prefixView;
    private SwipeMenuLayout swipeLayout;
    private Button cancelButton;
    private Button confirmButton;

    // 自定义样式的默认值
    private static String errorColor = "#ff5b5b";
    private static String dividerColor = "#dbdbdb";
    private static String emptyErrorText = "表单项不能为空";
    private static String formatErrorText = "格式错误";
    /**
     * Appended after each display text to separate the values in one line of text.
     */
    private static String indent = "    ";

    private Context mContext;

    @Override
    public int applyStyle(LayoutProviderStyle layoutProviderStyle) {
        return R.layout.form_row_suggest;
    }

    @Override
    public void bindModel(final NativeFormRowModel rowModel) {
        this.rowModel = rowModel;
        mTitleTextView.setText(rowModel.getLabel());
        if (rowModel.isRequired()) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            requiredView.setVisibility(View.GONE);
        }
        prefixView.setText(rowModel.getPrefix());
        valueView.setHint(rowModel.getHint());

        List<String> valueTexts = rowModel.getDisplayRowTexts();
        StringBuilder tempBuilder;
        // For ["Beijing", "Haidian"], the builder holds "Beijing    Haidian    " and trim leaves
        // "Beijing    Haidian". trim also strips whitespace at the outer ends of the first and
        // last texts.
        if (valueTexts != null && valueTexts.size() > 0) {
            tempBuilder = new StringBuilder("");
            for (String str : valueTexts) {
                tempBuilder.append(str);
                tempBuilder.append(indent);
            }
            // The view text is turned into a String before comparing, so styled text is compared
            // by its characters. The error is cleared only when the value really changes.
            if (!valueView.getText().toString().equals(tempBuilder.toString().trim())) {
                // 如果数据有变化则修改UI组件。避免无谓刷新
                clearError();
                valueView.setText(tempBuilder.toString().trim());
            }

        } else {
            // A null or empty display list empties the value, under the same only-on-change rule.
            if (!valueView.getText().toString().equals("")) {
                // 如果数据有变化则修改UI组件。避免无谓刷新
                clearError();
                valueView.setText("");
            }

        }

        setEditable(rowModel.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View itemView) {
        mContext = itemView.getContext();

        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_layout);

        mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        requiredView = (TextView) itemView.findViewById(R.id.tv_required);
        prefixView = (TextView) itemView.findViewById(R.id.tv_prefix);

        clickArea = (LinearLayout) itemView.findViewById(R.id.ll_click_area);
        // The tap target is the whole click area rather than the value text, and setEditable
        // enables or disables it.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // eventListener and placeInfo must already be set. FormModelNullException is
                    // printed and swallowed, and the click is still tracked.
                    eventListener.onRowChanged(placeInfo);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        valueView = (TextView) itemView.findViewById(R.id.tv_value);

        dividerView = itemView.findViewById(R.id.v_divider);
        errorView = (TextView) itemView.findViewById(R.id.tv_error);

        cancelButton = (Button) itemView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the swipe menu, and nothing is reported to the listener.
                swipeLayout.closeMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        confirmButton = (Button) itemView.findViewById(R.id.btn_delete);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Delete reports the row's position for removal and does not close the menu
                    // itself.
                    eventListener.onRowRemoved(placeInfo);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        initialized = true;
    }

    @Override
    public void setEditable3(boolean isEditable) {
        // Hides or shows the whole content block, which is separate from the click-area enabling
        // in setEditable.
        if (isEditable) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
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
    public void setHighlighted(boolean isHighlightedMode) {
        // Swiping, and with it the delete button, is available only while the row is highlighted.
        swipeLayout.setSwipeEnable(isHighlightedMode);
    }

    @Override
    public boolean isValid() {
        return initialized;
    }

    /**
     * 清除错误效果
     */
    private void clearError() {
        // Resets the divider to the default grey and empties the error text.
        dividerView.setBackgroundColor(Color.parseColor(dividerColor));
        errorView.setText("");
    }


    /**
     * 设置表单项是否能编辑
     */
    private void setEditable(boolean isEditable) {

        if (!isEditable) {
            // When disabled, the click area stops taking taps and the value loses its trailing
            // arrow.
            clickArea.setEnabled(false);
            valueView.setCompoundDrawables(null, null, null, null);
        } else {
            clickArea.setEnabled(true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.suggest_row_indicator);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // or the arrow would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            valueView.setCompoundDrawables(null, null, drawable, null);
        }

    }


}
