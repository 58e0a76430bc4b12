/*
 * Invisible helper activity that performs the runtime permission request for AccessManager. It
 * opens with no transition, and its window takes no touches. It reads the request model and the
 * list of needed permissions from its intent and asks the system for them. It then broadcasts the
 * denied ones, plus the model, on AccessManager's action and finishes. requestPermissions exists
 * only from API 23, and requireAccess launches this activity only on that level or higher.
 */
package com.baidu.hybrid.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RequestAccessActivity extends Activity {

    private static final int REQ_CODE_REQUEST_PERMISSIONS = 1000;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult does not check it.
     */
    private static final int REQ_CODE_REQUEST_MODEL = 1001;
    private RequestAccessModel model;
    private List<String> needPermissions;
    public static final String EXTRA_NEED_PERMISSIONS = "EXTRA_NEED_PERMISSIONS";
    public static final String EXTRA_MODEL_PERMISSIONS = "EXTRA_MODEL_PERMISSIONS";
    public static final String EXTRA_REFUSED_PERMISSIONS = "EXTRA_REFUSED_PERMISSIONS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE lets touches pass through this window to whatever lies beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Without both extras it finishes without broadcasting, so AccessManager's receiver gets
        // no answer.
        if (!getIntent().hasExtra(EXTRA_MODEL_PERMISSIONS) || !getIntent().hasExtra(EXTRA_NEED_PERMISSIONS)) {
            finish();
            return;
        }
        model = (RequestAccessModel) getIntent().getSerializableExtra(EXTRA_MODEL_PERMISSIONS);
        needPermissions = getIntent().getStringArrayListExtra(EXTRA_NEED_PERMISSIONS);
        if (needPermissions == null || needPermissions.size() == 0) {
            finish();
            return;
        }
        requestPermissions(needPermissions.toArray(new String[0]), REQ_CODE_REQUEST_MODEL);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissions = new ArrayList<>();
        // grantResults runs parallel to permissions. If the system cancels the request, both
        // arrays are empty, and the empty denied list is read by AccessManager as all granted.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        Intent intent = new Intent(AccessManager.getInstance().getAction());
        // The cast holds because deniedPermissions was created as an ArrayList.
        intent.putStringArrayListExtra(EXTRA_REFUSED_PERMISSIONS, (ArrayList<String>) deniedPermissions);
        intent.putExtra(EXTRA_MODEL_PERMISSIONS, model);
        sendBroadcast(intent);
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
