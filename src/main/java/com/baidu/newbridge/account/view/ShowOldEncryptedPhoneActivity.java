/*
 * Shows the user's current encrypted phone number and lets them replace it. The unbind button
 * opens ChangeEncryptedPhoneActivity with the number under request code 3, passing on
 * FROM_BUSINESS_CARD_EDITOR when this screen received it. A returned non-empty edited_phone
 * replaces the stored number, marks phoneChanged and sets RESULT_OK. finish then reports the new
 * number through EnterPhoneBindInfoPageAction, but only when the phone changed and the screen came
 * from the business card editor.
 */
package com.baidu.newbridge.account.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import butterknife.BindView;

import com.baidu.newbridge.bnjs.EnterPhoneBindInfoPageAction;
import com.baidu.newbridge.questionnaire.utils.SubmitToastUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @Description: 解绑手机页面
 */
public class ShowOldEncryptedPhoneActivity extends AccountBaseActivity{

    @BindView(2131296840)
    TextView title, btn_unbind;

    @BindView(2131299315)
    BGATitleBar mBGATitleBar;

    @BindView(2131298475)
    LinearLayout phone_container;

    private String encryptedPhone;
    /**
     * Set only after a successful change returns in onActivityResult; finish reads it.
     */
    private boolean phoneChanged;

    @Override
    public int getLayoutId() {
        return 2131492973;
    }

    @Override
    protected void initEvent() {
        btn_unbind.setOnClickListener(v -> {
            Intent intent = new Intent(ShowOldEncryptedPhoneActivity.this, ChangeEncryptedPhoneActivity.class);
            intent.putExtra("encryptedPhone", encryptedPhone);
            // Only the presence of the extra is checked, not its value, and it is forwarded as
            // true.
            if (getIntent() != null && getIntent().hasExtra("FROM_BUSINESS_CARD_EDITOR")) {
                intent.putExtra("FROM_BUSINESS_CARD_EDITOR", true);
            }
            startActivityForResult(intent, 3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                ShowOldEncryptedPhoneActivity.this.finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void init() {
        encryptedPhone = getIntent().getStringExtra("encryptedPhone");
        title.setText("手机号：" + encryptedPhone);
        // View heights are known only after layout, so the top margin is set in a global layout
        // pass.
        phone_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the margin is computed on the first layout only.
                phone_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The top margin is a third of the display height left after the container and the
                // title bar: 1920 - 300 - 150 = 1470 gives a margin of 490 pixels.
                int availableHeight = ScreenUtil.getDisplayHeight(context) - phone_container.getHeight()
                        - mBGATitleBar.getHeight();
                int margin = availableHeight / 3;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) phone_container.getLayoutParams();
                params.setMargins(0, margin, 0, 0);
                phone_container.setLayoutParams(params);
            }
        });
    }

    @Override
    protected boolean isFormValid() {
        return true;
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
        ViewGroup.LayoutParams params = btn_unbind.getLayoutParams();
        // The button takes half the display width less ScreenUtil.dip2px(context, 19).
        params.width = ScreenUtil.getDisplayWidth(context) / 2 - ScreenUtil.dip2px(context, 19);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, other request codes and results without data are ignored, and an
        // empty edited_phone changes nothing.
        if (resultCode == RESULT_OK && requestCode == 3 && data != null) {
            String new_phone = data.getStringExtra("edited_phone");
            if (!TextUtils.isEmpty(new_phone)) {
                encryptedPhone = new_phone;
                ((TextView) findViewById(R.id.title)).setText(encryptedPhone);
                SubmitToastUtil.showToast(context, "手机号更换成功");
                phoneChanged = true;

                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void finish() {
        // Every way out, including the title bar back click, passes through here, so the bind
        // result is reported as the screen closes.
        if (phoneChanged && getIntent() != null && getIntent().hasExtra("FROM_BUSINESS_CARD_EDITOR")) {
            EnterPhoneBindInfoPageAction.notifyPhoneBindResult(true, encryptedPhone);
        }
        super.finish();
    }

}
