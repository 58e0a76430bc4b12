// Stand-in for the analytics SDK's SensorsDataAutoTrackHelper: the click hook the build put into the code; no analytics server is reached.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    /** Counts the click as an event of the stand-in SDK. */
    public static void trackViewOnClick(View view) {
        // The click is recorded with no properties, unlike the SDK, which adds the view's element
        // id, type and content and the screen it is on.
        com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().track("$AppClick", null);
    }

    /** Records a list row click with its position. */
    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().track("$AppClick", element("position", position));
    }

    /** Records a dialog button click with the button index. */
    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().track("$AppClick", element("button", whichButton));
    }

    /** Records a menu item click with the item id. */
    public static void trackMenuItem(Object object, MenuItem menuItem) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().track("$AppClick",
                element("menu_item", menuItem == null ? 0 : menuItem.getItemId()));
    }

    /** Records a radio group change with the checked id. */
    public static void trackRadioGroup(RadioGroup view, int checkedId) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().track("$AppClick", element("checked_id", checkedId));
    }

    private static JSONObject element(String key, int value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            // a plain int always fits
        }
        return properties;
    }
}
