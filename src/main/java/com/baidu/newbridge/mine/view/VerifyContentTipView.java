/*
 * Tip panel that inflates its layout into itself and binds the QR code image and hint text by id.
 */
package com.baidu.newbridge.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge2019.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class VerifyContentTipView extends LinearLayout {

    /**
     * Fields stay package-visible because the binding class assigns them directly.
     */
    @BindView(R.id.verify_qr_code_view)
    ImageView verifyQrCodeView;
    @BindView(R.id.dialog_hint)
    TextView dialogHint;

    public VerifyContentTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyContentTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_verify_content_tip, this, true);
        // Binding must follow inflation, since the views are looked up among the inflated
        // children.
        ButterKnife.bind(this);
    }
}
