// Stand-in for the analytics SDK's FragmentTrackHelper: the fragment hooks the build put into the code; no analytics server is reached.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class FragmentTrackHelper {

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            SensorsDataAPI.sharedInstance().track("$AppViewScreen", null);
        }
    }

    public static void trackFragmentResume(Object fragment) {
        // Every resume is recorded, with no properties, unlike the SDK, which first checks that
        // the fragment is visible and adds the screen's name and title.
        SensorsDataAPI.sharedInstance().track("$AppViewScreen", null);
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            SensorsDataAPI.sharedInstance().track("$AppViewScreen", null);
        }
    }
}
