/*
 * Edits one text value for the calling screen and returns it. The title, initial text, optional
 * maximum length and its hint all come from the launching intent. Tapping the right title action
 * checks the length and returns the same intent with INTENT_RESULT_DATA replaced.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.LoadingBaseActivity;

/**
 * 日程输入
 */
public class ScheduleInputActivity extends LoadingBaseActivity {

    private EditText editText;

    @Override
    public void initContentViews() {
        showContentView();
        editText = (EditText) findViewById(R.id.content_text);

        String title = getIntent().getStringExtra("INTENT_TITLE");
        editText.setHint("请输入" + title);
        String content = getIntent().getStringExtra(
                "INTENT_RESULT_DATA");
        editText.setText(content);
        try {
			// Puts the cursor after any prefilled text; with no text it goes to position 0.
			editText.setSelection(TextUtils.isEmpty(content) ? 0 : content
					.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
        setTitleText(title);
        setRightText("完成");
        setLeftText("取消");
        setLeftDrawable(null);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        Intent intent = getIntent();
        String content = editText.getText().toString();
        // The limit applies only when it is positive, and a missing extra reads as -1, meaning no
        // limit. Text over the limit shows the caller's hint as a toast and keeps the screen open.
        int maxLength = intent.getIntExtra(
                "INTENT_RESULT_MAX", -1);
        if (maxLength > 0
                && content != null
                && content.length() > maxLength) {
            ToastUtil.showToast(intent.getStringExtra("INTENT_RESULT_MAX_HINT"));
            return;
        }
        // Writes into the launching intent, so its other extras go back to the caller along with
        // the result.
        intent.putExtra("INTENT_RESULT_DATA",
                editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.schedule_input_activity;
    }

    @Override
    public void loadData() {

    }

}
