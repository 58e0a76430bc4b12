/*
 * Lets the user view and edit the feature string kept by AccountUtils. The edit box is prefilled
 * with the stored value. Save writes the box's text back, and delete stores an empty string. Each
 * action shows a toast and closes the screen.
 */
package com.baidu.newbridge.debug.network;

import android.view.View;
import android.widget.EditText;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RequestHeaderSettingActivity extends BaseFragActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_request_header;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        BGATitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // The left title-bar control closes the screen without saving.
                finish();
            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
        EditText editText = findViewById(R.id.edit_text);
        // Shows the current stored value so it can be edited in place.
        editText.setText(getAccountText());

        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is cleared before finish, so it is already empty when the previous
                // screen resumes.
                clearAccount();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is stored as typed, with no checks; saving an empty box stores the same
                // value as delete but shows a different toast.
                AccountUtils.setFeature(editText.getText().toString());
                ToastUtil.showToast("修改成功");
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private String getAccountText() {
        return AccountUtils.getFeature();
    }

    private void clearAccount() {
        // Clearing stores an empty string rather than removing the value.
        AccountUtils.setFeature("");
        ToastUtil.showToast("删除成功");
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
