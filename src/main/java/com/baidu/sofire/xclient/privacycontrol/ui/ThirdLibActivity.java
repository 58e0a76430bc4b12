/*
 * Builds a single page: it sets R.layout.firstLayout, puts a fixed title in R.id.firstId, and
 * fills R.id.secondId through RowAdapter. Each row pairs a data kind with a label chosen from the
 * isAllowed check of TelephonyHelper, DeviceIdHelper or WifiInfoHelper.
 */
package com.baidu.sofire.xclient.privacycontrol.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.sofire.xclient.privacycontrol.R;
import com.baidu.sofire.xclient.privacycontrol.lib.DeviceIdHelper;
import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;
import com.baidu.sofire.xclient.privacycontrol.lib.WifiInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the kinds of device data that the app's libraries may ask for, and whether each may be
 * read now.
 */
public class ThirdLibActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstLayout);
        ((TextView) findViewById(R.id.firstId)).setText("第三方信息共享");
        // The three checks run once here, so the rows show the state at creation and change only
        // when the activity is created again.
        List<String[]> rows = new ArrayList<>();
        rows.add(row("电话信息", TelephonyHelper.isAllowed()));
        rows.add(row("设备标识", DeviceIdHelper.isAllowed()));
        rows.add(row("WLAN信息", WifiInfoHelper.isAllowed()));
        ((ListView) findViewById(R.id.secondId)).setAdapter(new RowAdapter(this, rows));
    }

    private static String[] row(String name, boolean allowed) {
        // true picks the first label and false the second; the name is element 0 and the label
        // element 1, the order RowAdapter reads them in.
        return new String[]{name, allowed ? "允许" : "禁止"};
    }
}
