/*
 * Debug screen for opening hybrid pages two ways: a raw URL typed or scanned into the top edit
 * box, or a component id, page id and parameter suffix that BNJSUtil turns into a component URL.
 * The title bar's right action starts a camera scan through DebugScanUtils. onActivityResult then
 * lets the same helper check the returned result and copies its "result_string" extra into the URL
 * box, so a scan only fills the field and the user still taps open. A check box shows PageManger's
 * open flag and writes it back on toggle. Each click handler ends by reporting the view to the
 * click-tracking helper.
 */
package com.baidu.newbridge.debug.bnjs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.debug.DebugScanUtils;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * bnjs调试页面
 */

public class BNJSDebugActivity extends BaseFragActivity {

    /**
     * Shared by the three component edit boxes. Returning true for an Enter key event tells the
     * EditText the action is handled, so its default Enter handling is skipped. Actions with a
     * null event return false and keep their default behaviour.
     */
    private TextView.OnEditorActionListener enterKeyListener =
            (TextView textView, int i, KeyEvent keyEvent) -> BNJSDebugActivity.isEnterKey(textView, i, keyEvent);

    @Override
    public int getLayoutId() {
        return R.layout.layout_bnjs_debug;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void init() {
        BGATitleBar titleBarHome = (BGATitleBar) findViewById(R.id.titlebar);
        titleBarHome.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // A new helper is made for each click, and the scan result comes back through
                // onActivityResult, not here.
                DebugScanUtils debugScanUtils = new DebugScanUtils(BNJSDebugActivity.this);
                debugScanUtils.requestCameraScan();
            }
        });
        EditText commandEdit = findViewById(R.id.edit);
        // The box is prefilled with a host prefix, so usually only the route after the hash needs
        // typing.
        commandEdit.setText("http://203.0.113.10:8080/#");
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commandStr = commandEdit.getText().toString();
                String urlEncode = null;
                try {
                    // The encoded string is only used as a non-empty check below. Pages.open gets
                    // the raw commandStr. For example, an empty box encodes to an empty string and
                    // nothing opens, while "a b" passes the check but opens as "a b", not "a+b".
                    urlEncode = URLEncoder.encode(commandStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(urlEncode)) {
                    Pages.open(BNJSDebugActivity.this, commandStr, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // component模式编辑框
        EditText compEdit = findViewById(R.id.compIdEdit);
        compEdit.setOnEditorActionListener(enterKeyListener);
        EditText compPageEdit = findViewById(R.id.compPageEdit);
        compPageEdit.setOnEditorActionListener(enterKeyListener);
        EditText compParamsEdit = findViewById(R.id.compParamsEdit);
        compParamsEdit.setOnEditorActionListener(enterKeyListener);
        // The id and page boxes get defaults so the component form can be opened with a single
        // tap, while the params box starts empty.
        compEdit.setText("fe-chuda");
        compPageEdit.setText("companySearch");

        // The edit boxes are captured here but read only when the button is clicked, so edits made
        // after init are picked up.
        findViewById(R.id.compOpen).setOnClickListener((v) -> this.openCompPage(compEdit, compPageEdit, compParamsEdit,
                v));

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This looks up R.id.edit again, which is the same box that the open button reads.
                EditText commandEdit = findViewById(R.id.edit);
                commandEdit.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        // The initial state is read once from the PageManger singleton, and this activity does not
        // refresh the box afterwards.
        checkBox.setChecked(com.baidu.hybrid.manger.PageManger.getInstance().isOpen());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes straight through to the singleton, with no confirmation.
                com.baidu.hybrid.manger.PageManger.getInstance().setOpen(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    private void openCompPage(EditText compEdit, EditText compPageEdit, EditText compParamsEdit, View v) {
        String compId = compEdit.getText().toString();
        String compPageId = compPageEdit.getText().toString();
        String paramsSuffix = compParamsEdit.getText().toString();
        // Both ids must be non-empty, while the suffix may be empty and is passed on as is. For
        // example, id and page filled with empty params opens the built URL, but a blank page id
        // shows the toast instead.
        if (!TextUtils.isEmpty(compId) && !TextUtils.isEmpty(compPageId)) {
            Pages.open(this, BNJSUtil.buildComponentUrlWithSuffix(compId, compPageId, paramsSuffix));
        } else {
            ToastUtil.showToast("填写compId和compPage");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initEvent() {

    }

    // IME actions from the soft keyboard arrive without a KeyEvent
    private static boolean isEnterKey(TextView textView, int actionId, KeyEvent event) {
        // Only the key code decides the result, and the text view and action id are ignored.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugScanUtils debugScanUtils = new DebugScanUtils(this);
        // parseScanResult decides whether this result belongs to the scan request. data is read
        // only after it returns true, so unrelated results leave the box untouched.
        if (debugScanUtils.parseScanResult(requestCode, resultCode, data)) {
            String resultStr = data.getStringExtra("result_string");
            EditText commandEdit = findViewById(R.id.edit);
            commandEdit.setText(resultStr);
        }
    }
}
