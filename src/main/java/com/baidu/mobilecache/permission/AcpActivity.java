/*
 * Hosts the permission flow for AcpManager: each lifecycle event of this activity is forwarded to
 * the manager from Acp.getInstance(this).getAcpManager(), which uses the activity to request
 * permissions, show dialogs and open settings. The window takes no touches.
 */
package com.baidu.mobilecache.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 用于发起权限申请并接收申请结果的透明 Activity
 */
public class AcpActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Only on a fresh start, so recreation with saved state does not issue the request again.
        if (savedInstanceState == null){
            Acp.getInstance(this).getAcpManager().resumeRequest(this);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch while this activity still exists resumes the request here instead of in
        // onCreate.
        Acp.getInstance(this).getAcpManager().resumeRequest(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Acp.getInstance(this).getAcpManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Acp.getInstance(this).getAcpManager().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Acp.getInstance(this).getAcpManager().onDestroy();
    }
}
