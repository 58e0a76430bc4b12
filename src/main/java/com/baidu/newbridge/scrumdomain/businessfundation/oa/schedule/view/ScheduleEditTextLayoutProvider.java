/*
 * Form-field provider that shows a label, a text value, an optional character counter and a
 * required mark inside schedule_edit_text_view_layout. bindView must run before bindEntity,
 * setText or applyValues, since those write to the child views it looks up; the show flags, the
 * max count and the listeners only take effect if they are set before the point where they are
 * read. Every content update passes through setText, which refreshes the counter and notifies the
 * text-change listener. bindView leaves the root view GONE, and only setEnabled(true) makes the
 * row visible.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutValidator;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutValidatorSetError;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.formmanager.manager.NoNullValidator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Map;

public class ScheduleEditTextLayoutProvider implements LayoutProvider {

    private TextView labelView;

    private TextView countView;

    private TextView markView;

    private TextView contentView;

    private LinearLayout mTitleLayout;

    private ResultWatcher watcher;

    /**
     * Read only in bindView, where it toggles the right_mark view, so it must be set before
     * binding.
     */
    private boolean showMark;

    private boolean showArrow;

    private OnTextChangeListener textChangeListener;

    /**
     * When false, bindView hides close_tv and shows right_space_view in its place.
     */
    private boolean closeVisible = true;

    private int maxLines = -1;

    private LinearLayout extraLayout;

    /**
     * Counter limit; zero or negative, including the default -1, keeps count_tv hidden.
     */
    private int mMaxCount = -1;

    private View.OnClickListener mOnClickListener;

    private String ellipsizeMode;

    private int lineSpacing = 0;

    /**
     * Root view kept by bindView so setEnabled can toggle it; null until binding, and setEnabled
     * is a no-op while it is null.
     */
    private View mView;

    private OnCloseClickListener closeClickListener;

    private int titleWeight = -1;

    public ScheduleEditTextLayoutProvider() {
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }


    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * The mark is shown for the three validator types treated as required and set to INVISIBLE
     * otherwise, so it still keeps its space. A String result is shown directly, a Map result
     * shows its "text" entry, and a null or other-typed result leaves the content unchanged.
     */
    @Override
    public void bindEntity(FormItemEntity entity) {
        labelView.setText(entity.label);
        if (markView != null) {
            if (entity.validator instanceof NoNullValidator || entity.validator instanceof ReferLayoutValidator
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
                    setText(value);
                } else if (entity.result instanceof Map) {
                    // Unchecked cast: if the map's "text" value is not a String, a
                    // ClassCastException is raised when it is passed to setText, and the catch
                    // below swallows it after printing.
                    Map<String, String> value = (Map) entity.result;
                    setText(value.get("text"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the content, then updates the counter as length/max: for example, "hello" with
     * mMaxCount 50 shows "5/50". The counter is hidden when there is no limit, no count view, or
     * empty or null text. The listener is called after the views change, including for empty or
     * null values.
     */
    private void setText(String value) {
        contentView.setText(value);
        if (mMaxCount <= 0 || countView == null) {
            if (countView != null) {
                countView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                countView.setText(value.length() + "/" + mMaxCount);
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(value);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.closeClickListener = onCloseClickListener;
    }

    @Override
    public void setResultWatcher(ResultWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * The watcher sees the raw map first, even when it is null. A String "text" entry replaces the
     * content and clears any error. If "all" is Boolean true and "text" is non-null, the content
     * is then overwritten with 全部. For example, {"text":"A","all":true} ends showing 全部, while
     * {"all":true} alone changes nothing.
     */
    public void applyValues(Map<String, Object> map) {
        if (watcher != null) {
            watcher.onResult(map);
        }
        if (map == null) {
            return;
        }
        Object text = map.get("text");
        if (text != null && text instanceof String) {
            setText(String.valueOf(text));
            contentView.setError(null);
        }
        Object flag = map.get("all");
        if (text != null && flag instanceof Boolean) {
            if ((boolean) flag) {
                setText("全部");
                contentView.setError(null);
            }
        }
    }

    /**
     * Applies the preset flags to the inflated layout and caches the child views. The close
     * handler and the row click are installed only if their listeners were set before this call.
     */
    @Override
    public void bindView(View view) {
        mView = view;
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
        if (!closeVisible) {
            view.findViewById(R.id.close_tv).setVisibility(View.GONE);
            view.findViewById(R.id.right_space_view).setVisibility(View.VISIBLE);
        }
        if (closeClickListener != null) {
            view.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeClickListener.onClose();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        labelView = view.findViewById(R.id.label);
        countView = view.findViewById(R.id.count_tv);
        mTitleLayout = view.findViewById(R.id.title_layout);
        contentView = view.findViewById(R.id.content_tv);
        markView = view.findViewById(R.id.mark_view);
        // The row click is routed through dispatchClick so auto-tracking records it after the
        // listener runs.
        if (mOnClickListener != null) {
            view.setOnClickListener(v -> dispatchClick(v));
        }
        if (maxLines != -1) {
            contentView.setMaxLines(maxLines);
            contentView.setEllipsize(TextUtils.TruncateAt.valueOf(ellipsizeMode));
        }
        // Adds lineSpacing pixels to every line with a multiplier of 1.0; the value 0 keeps the
        // layout's own spacing.
        if (lineSpacing != 0) {
            contentView.setLineSpacing(lineSpacing, 1.0f);
        }
        if (titleWeight != -1) {
            ((LinearLayout.LayoutParams) mTitleLayout.getLayoutParams()).weight = titleWeight;
        }
        extraLayout = view.findViewById(R.id.extra_layout);
        // The row starts hidden here; a later setEnabled(true) is needed to show it.
        view.setVisibility(View.GONE);
    }

    private void dispatchClick(View v) {
        mOnClickListener.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Disabling hides the whole row with GONE, so it takes no space, rather than greying it out.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (mView != null) {
            if (enabled) {
                mView.setVisibility(View.VISIBLE);
            } else {
                mView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.schedule_edit_text_view_layout;
    }

    public interface Delegate {

    }
}
