/*
 * Form-field provider for an on/off row in schedule_switch_layout, with a label, a hint, a
 * required mark and a SwitchButton. bindView looks up the views and attaches checkListener, which
 * forwards toggles to the OnChangeListener; bindEntity then fills the label, the hint and the
 * initial state from a string result. setCheck changes the state from code while the listener and
 * touch toggling are suspended for 400 ms, so those changes are not reported as user toggles.
 * applyValues only forwards maps to the single ResultWatcher and does not touch the switch.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutValidatorSetError;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.formmanager.manager.NoNullValidator;

import java.util.Map;

/**
 * 日程模块 开关Ui
 **/
public class ScheduleSwitchLayoutProvider implements LayoutProvider {

    private LinearLayout container;
    private TextView labelView;
    private TextView hintView;
    private SwitchButton switchButton;
    private TextView markView;
    private boolean showMark = false;
    private boolean showArrow = false;
    private OnChangeListener changeListener;
    private ResultWatcher watcher;
    /**
     * A single shared instance, so setCheck can detach it and later reattach the same listener.
     */
    private SwitchButton.OnCheckedChangeListener checkListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
            if (changeListener != null) {
                changeListener.onChange(isChecked);
            }
        }
    };

    @Override
    public void bindEntity(FormItemEntity entity) {
        hintView.setText(entity.hint);
        labelView.setText(entity.label);
        if (markView != null) {
            if (entity.validator instanceof NoNullValidator || entity.validator instanceof ScheduleReferLayoutValidator
                    || entity.validator instanceof ReferLayoutValidatorSetError) {
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.INVISIBLE);
            }
        }
        // Only a String result is read: "1" checks the switch and any other string unchecks it,
        // while a null or non-String result leaves the switch unchanged.
        if (entity.result != null) {
            if (entity.result instanceof String) {
                switchButton.setChecked("1".equals(entity.result));
            }
        }
    }

    @Override
    public void setResultWatcher(ResultWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * showMark and showArrow are read here, so they must be set before binding.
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
        container = view.findViewById(R.id.container);
        markView = view.findViewById(R.id.switch_mark_tv);
        labelView = view.findViewById(R.id.switch_label_tv);
        hintView = view.findViewById(R.id.hint_tv);
        switchButton = (SwitchButton) view.findViewById(R.id.switch_btn);
        switchButton.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Hides the container with GONE rather than blocking input; this has no effect before
     * bindView.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (container != null) {
            if (enabled) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * Requires bindView first. The listener is detached before setChecked so the change is not
     * forwarded to changeListener, and touch is disabled so the switch cannot be flipped during
     * the update. The Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread. About 400 ms later both are restored, and a repeated call inside that window queues
     * another restore.
     */
    public void setCheck(boolean check) {
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(check);
        switchButton.setChangeOnTouch(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchButton.setOnCheckedChangeListener(checkListener);
                switchButton.setChangeOnTouch(true);
            }
        }, 400);
    }

    /**
     * Delegates to ViewUtils.refreshView for the switch, which is null until bindView runs.
     */
    public void refreshSwitch() {
        ViewUtils.refreshView(switchButton);
    }

    public interface OnChangeListener {
        void onChange(boolean checked);
    }

    public void applyValues(Map<String, Object> map) {
        if (watcher != null) {
            watcher.onResult(map);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.schedule_switch_layout;
    }
}
