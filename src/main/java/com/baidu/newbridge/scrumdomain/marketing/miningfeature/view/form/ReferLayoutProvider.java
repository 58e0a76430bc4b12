/*
 * Renders a reference row: a label, a required marker and a clickable content text that forwards
 * taps to the listener from setOnClickListener. bindView caches the views, wires the click and
 * applies the line, spacing and weight options. bindEntity shows the label, the marker and an
 * initial result given as a String or as a Map with a "text" entry. setValue pushes a Map to the
 * ResultWatcher and updates the displayed text.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.formmanager.manager.NoNullValidator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Map;

public class ReferLayoutProvider implements LayoutProvider {

    private LinearLayout rootLayout;
    private TextView labelView;
    private TextView contentView;
    private ResultWatcher resultWatcher;
    private TextView requiredMarker;
    private LinearLayout mTitleLayout;
    /**
     * -1, 0 and -1 for these three options mean that bindView leaves the corresponding view
     * setting untouched.
     */
    private int maxLines = -1;
    private int lineSpacing = 0;
    private int titleWeight = -1;
    private String ellipsizeMode;
    private View.OnClickListener mOnClickListener;
    private boolean iconVisible = false;

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_item_refer_layout_view;
    }

    @Override
    public void bindEntity(FormItemEntity entity) {
        labelView.setText(entity.label);
        //前缀配置
        if (requiredMarker != null) {
            // Any of these three validator types marks the row as required; otherwise the marker
            // stays INVISIBLE and keeps its space.
            if (entity.validator instanceof NoNullValidator || entity.validator instanceof ReferLayoutValidator
                    || entity.validator instanceof ReferLayoutValidatorSetError) {
                requiredMarker.setVisibility(View.VISIBLE);
            } else {
                requiredMarker.setVisibility(View.INVISIBLE);
            }
        }
        if (entity.result != null) {
            try {
                if (entity.result instanceof String) {
                    contentView.setText(String.valueOf(entity.result));
                } else if (entity.result instanceof Map) {
                    //noinspection unchecked
                    String text = (String) ((Map) entity.result).get("text");
                    // A non-String "text" value throws ClassCastException at the cast; the catch
                    // prints it and the content text keeps its old value.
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

    @Override
    public void setResultWatcher(ResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    /**
     * The watcher receives the Map first, even when it is null; the display changes only for a
     * non-null Map. setError(null) clears any error icon on the content view. Example:
     * {"text":"A","all":true} shows "全部", while {"text":"A"} shows "A".
     */
    public void setValue(Map<String, Object> value) {
        if (resultWatcher != null) {
            resultWatcher.onResult(value);
        }
        if (value != null) {
            Object titleValue = value.get("text");
            if (titleValue != null && titleValue instanceof String) {
                contentView.setText(String.valueOf(titleValue));
                contentView.setError(null);
            }
            Object isAll = value.get("all");
            // The "all" override applies only when "text" is also present.
            if (titleValue != null && isAll instanceof Boolean && (Boolean) isAll) {
                contentView.setText("全部");
                contentView.setError(null);
            }
        }
    }

    @Override
    public void bindView(View rootView) {
        if (iconVisible) {
            rootView.findViewById(R.id.dot).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.dot).setVisibility(View.GONE);
        }
        labelView = rootView.findViewById(R.id.label);
        mTitleLayout = rootView.findViewById(R.id.ll_title);
        contentView = rootView.findViewById(R.id.title);
        requiredMarker = rootView.findViewById(R.id.required_marker);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnClickListener is not null-checked, so setOnClickListener must be called
                // before the user can tap the row.
                mOnClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adjustGravityByLines(contentView);
        if (maxLines != -1) {
            contentView.setMaxLines(maxLines);
            // ellipsizeMode must name a TextUtils.TruncateAt constant whenever maxLines is set,
            // because valueOf rejects anything else.
            contentView.setEllipsize(TextUtils.TruncateAt.valueOf(ellipsizeMode));
        }
        if (lineSpacing != 0) {
            // Adds lineSpacing as extra pixels while keeping the multiplier at 1.
            contentView.setLineSpacing(lineSpacing, 1f);
        }
        if (titleWeight != -1) {
            // Changes the weight on the title layout's existing params object.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
            params.weight = titleWeight;
        }
        rootLayout = rootView.findViewById(R.id.all_layout);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public TextView getContentView() {
        return contentView;
    }

    private void adjustGravityByLines(final TextView textView) {
        // The listener is never removed, so it runs on every layout pass and gravity follows the
        // text: more than one line aligns to the start, one line aligns to the end, and zero lines
        // leave gravity as it was.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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


    @Override
    public void setEnabled(boolean enabled) {

    }

    public interface Delegate {

    }
}
