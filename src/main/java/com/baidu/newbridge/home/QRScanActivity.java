/*
 * Hosts a QR code scanner: it embeds a zxing CaptureFragment in its layout, makes sure the camera
 * permission is granted, and returns the decoded text to the caller through the activity result.
 * The fragment reports through analyzeCallback, which packs a result_type and a result_string into
 * the result Intent and closes the activity. A stored preference flag decides whether the camera
 * permission is requested in the normal way or the user is sent to a settings dialog instead. A
 * posted runnable moves the title row down by a margin taken from the fragment.
 */
package com.baidu.newbridge.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

public class QRScanActivity extends BaseFragActivity {

    /**
     * Preference key whose presence marks that the camera permission was already requested once;
     * its value is the simple class name plus "-permission", giving QRScanActivity-permission.
     */
    public static final String PERMISSION_KEY = QRScanActivity.class.getSimpleName() + "-permission";
    private CaptureFragment captureFragment;


    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureFragment = new CaptureFragment();
        // analyzeCallback is a field initializer, so it is already set when the constructor
        // finishes and is non-null here; it is attached before the fragment is added below.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.extsdk_zbar_fragment_scanner);
        // 替换扫描View
        getSupportFragmentManager().beginTransaction().add(R.id.container, captureFragment).commit();
    }


    @Override
    protected void initEvent() {
        if(!PermissionControler.hasPermission(this,Manifest.permission.CAMERA)){
            // The flag is written before the request is made, so the in-app request runs only on
            // the first launch without the permission; any later launch without it goes straight
            // to the settings dialog, whatever the earlier answer was.
            if (!PreferencesUtil.contains(PERMISSION_KEY)) {
                PreferencesUtil.putString(PERMISSION_KEY, "onChecked");
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(ArrayList<String> arrayList) {
                        // A denial closes the activity without setting a result.
                        finish();
                    }
                };
                new PermissionControler(this)
                        .setListener(permissionListener)
                        .setTitleRes(R.string.permission)
                        .setDescRes(R.string.desc_camera_permission)
                        .setSettingDescRes(R.string.desc_camera_permission_set)
                        .setPermissions(Manifest.permission.CAMERA).request();
            } else {
                // The click handler passed as the last argument finishes the activity; the two
                // null arguments are passed through as they are.
                PermissionDialogUtils.showSettingDialog(this, getString(R.string.desc_camera_permission_set), getString(R.string.desc_camera_permission), null, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
            }
        }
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
        BGATitleBar titleBar = findViewById(R.id.bga_title_bar);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // The left title button closes the scanner without setting a result.
                finish();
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
        // The margin change is posted as a later main-thread message, so it runs after the current
        // init pass and after the fragment transaction, which was committed asynchronously in
        // onCreate, has had the chance to run.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout linearLayout = findViewById(R.id.ll_title);
                // The cast requires ll_title to sit in a FrameLayout; any other parent type throws
                // ClassCastException here.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.topMargin = captureFragment.csM();
                linearLayout.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_scan;
    }

    /**
     * Receives the decode outcome from the CaptureFragment; both paths return RESULT_OK, so
     * callers tell success from failure by the result_type extra and not by the result code.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(final Bitmap bitmap, final String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Type 1 marks a successful decode, with the decoded text in result_string.
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            // Type 2 marks a failed decode; result_string is set to an empty string instead of
            // being left out, so readers of the extra still find a value.
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

}
