/*
 * Places a phone call to the number passed in INTENT_CALL_NUMBER; pass-through PC-call pushes
 * target it. It finishes at once when the intent or the number is missing. Otherwise it requests
 * CALL_PHONE. If granted, it calls directly with ACTION_CALL; if denied, it opens the dialer
 * prefilled with ACTION_DIAL. It finishes in both cases.
 */
package com.baidu.newbridge.baidupush;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mobilecache.permission.Acp;
import com.baidu.mobilecache.permission.AcpListener;
import com.baidu.mobilecache.permission.AcpOptions;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.LogUtil;

import java.util.List;

public class CallActivity extends BaseFragActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_only;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
        LogUtil.d("", "-------CallActivity--------");
        if (getIntent() == null) {
            finish();
            return;
        }
        final String callNumber = getIntent().getStringExtra("INTENT_CALL_NUMBER");
        if (TextUtils.isEmpty(callNumber)) {
            finish();
            return;
        }
        // Both callbacks finish right after starting the call intent, so this activity never stays
        // on screen.
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + callNumber));
                context.startActivity(intent);
                finish();
            }

            @Override
            public void onDenied(List<String> permissions) {
                // ACTION_DIAL needs no permission, so after a denial the user is still one tap
                // from calling the same number.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + callNumber));
                context.startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {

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
}
