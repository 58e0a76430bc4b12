/*
 * Form-field provider for a reference row in schedule_refer_view_layout, showing a label, a
 * required mark and the chosen item's text. bindView must run before bindEntity or applyValues,
 * since both write to the views it looks up. Unlike the edit-text provider, it keeps a list of
 * ResultWatchers, and applyValues hands each result map to all of them before copying its "text"
 * into the row. The click handler and the text style are applied in bindView, so their setters
 * must be called before binding.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutValidatorSetError;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.formmanager.manager.NoNullValidator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日程模块 引用Provider
 **/
public class ScheduleReferLayoutProvider implements LayoutProvider {

    private TextView labelView;

    private TextView markView;

    private TextView contentView;

    private LinearLayout mTitleLayout;

    /**
     * Each distinct watcher is added only once by setResultWatcher; applyValues notifies them in
     * registration order.
     */
    private List<ResultWatcher> watchers = new ArrayList<>();

    private boolean showMark;

    private boolean showArrow;

    private int maxLines = -1;

    private LinearLayout extraLayout;

    private View.OnClickListener mOnClickListener;

    private String ellipsizeMode;

    private int lineSpacing = 0;

    private int titleWeight = -1;

    public ScheduleReferLayoutProvider() {
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * Stored for bindView. A maxLines other than -1 applies that limit and looks up ellipsizeMode
     * as a TextUtils.TruncateAt constant name such as "END", so any other string throws
     * IllegalArgumentException there. A lineSpacing of 0 leaves the spacing untouched.
     */
    public void setTextStyle(int maxLines, String ellipsizeMode, int lineSpacing) {
        this.ellipsizeMode = ellipsizeMode;
        this.maxLines = maxLines;
        this.lineSpacing = lineSpacing;
    }

    /**
     * The mark is shown for NoNullValidator, ScheduleReferLayoutValidator or
     * ReferLayoutValidatorSetError and set to INVISIBLE otherwise. A String result is shown as is;
     * for a Map result, only its "text" entry is displayed.
     */
    @Override
    public void bindEntity(FormItemEntity entity) {
        labelView.setText(entity.label);
        if (markView != null) {
            if (entity.validator instanceof NoNullValidator || entity.validator instanceof ScheduleReferLayoutValidator
                    || entity.validator instanceof ReferLayoutValidatorSetError) {
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.INVISIBLE);
            }
        }
        if (entity.result != null) {
            try {
                if (entity.result instanceof String) {
                    String value = String.valueOf(entity.result);
                    contentView.setText(value);
                } else if (entity.result instanceof Map) {
                    // A non-String "text" value fails the implicit cast at the assignment, and the
                    // catch below prints the exception instead of propagating it.
                    Map<String, String> value = (Map) entity.result;
                    String text = value.get("text");
                    contentView.setText(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Registration is idempotent because contains compares with equals, so a watcher passed twice
     * is notified once.
     */
    @Override
    public void setResultWatcher(ResultWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    /**
     * Watchers are notified before the null check, so they also receive null. For example,
     * {"text":"A","all":true} first shows A and then replaces it with 全部, while {"all":true}
     * without "text" changes nothing.
     */
    public void applyValues(Map<String, Object> map) {
        if (watchers.size() != 0) {
            for (ResultWatcher watcher : watchers) {
                watcher.onResult(map);
            }
        }
        if (map == null) {
            return;
        }
        Object text = map.get("text");
        if (text != null && text instanceof String) {
            contentView.setText(String.valueOf(text));
            contentView.setError(null);
        }
        Object flag = map.get("all");
        if (text != null && flag instanceof Boolean) {
            if ((boolean) flag) {
                contentView.setText("全部");
                contentView.setError(null);
            }
        }
    }

    /**
     * Applies the mark and arrow flags, caches the child views, and installs the row click only if
     * a listener was already set. Unlike the edit-text provider, it leaves the root view's
     * visibility as inflated.
     */
    @Override
    public void bindView(View view) {
        if (showMark) {
            view.findViewById(R.id.right_mark).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.right_mark).setVisibility(View.GONE);
        }
        if (showArrow) {
            view.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.right_arrow).setVisibility(View.GONE);
        }
        labelView = view.findViewById(R.id.label);
        mTitleLayout = view.findViewById(R.id.title_layout);
        contentView = view.findViewById(R.id.content_tv);
        markView = view.findViewById(R.id.mark_view);
        if (mOnClickListener != null) {
            // The click is routed through dispatchClick so auto-tracking records it after the
            // listener runs.
            view.setOnClickListener(view1 -> dispatchClick(view1));
        }
        if (maxLines != -1) {
            contentView.setMaxLines(maxLines);
            contentView.setEllipsize(TextUtils.TruncateAt.valueOf(ellipsizeMode));
        }
        if (lineSpacing != 0) {
            contentView.setLineSpacing(lineSpacing, 1.0f);
        }
        if (titleWeight != -1) {
            ((LinearLayout.LayoutParams) mTitleLayout.getLayoutParams()).weight = titleWeight;
        }
        extraLayout = view.findViewById(R.id.extra_layout);
    }

    private void dispatchClick(View v) {
        mOnClickListener.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Enabled-state changes have no effect on this row.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.schedule_refer_view_layout;
    }

    public interface Delegate {

    }
}
