/*
 * Runs app-wide work on lifecycle events of whatever owner it is registered with. ON_START
 * initializes the tracking id, validates login, records a back-to-front event and uploads stored
 * tracks. It also switches push to foreground mode with low-priority launch and refreshes the
 * badge. ON_STOP writes pending tracks to file and switches push to background mode. The other
 * three handled events only log. The androidx lifecycle runtime calls these methods through
 * AppLifecycleListener_LifecycleAdapter.
 */
package com.baidu.newbridge.utils;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.android.pushservice.PushManager;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.baidupush.utils.BadgeNumUtils;
import com.baidu.newbridge.requests.LaikeApiHelper;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.push.manager.BdPushManager;

public class AppLifecycleListener implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForegroundStart() {
        // The unique id is set up first, so the track event and upload below run with it in place.
        LocalTrackManager.getInstance().initUniqueId();
        LaikeApiHelper.validateLogin(null);
        TrackUtil.trackEvent("native_custom_6_11_10000","back_front_count");
        LocalTrackManager.getInstance().uploadTrackFiles();
        // false marks the push SDK as not in the background; ON_STOP sets it back to true.
        PushManager.setPushBackStatus(NewBridgeApplication.context, false);
        BdPushManager.getInstance().setLowPriorityLaunch(NewBridgeApplication.context);
        BadgeNumUtils.updateBadgeNum(NewBridgeApplication.context);
        Log.e(getClass().getSimpleName(), "onMoveToBackground ON_START........");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onMoveToForegroundCreate() {
        Log.e(getClass().getSimpleName(), "onMoveToBackground ON_CREATE........");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onMoveToForegroundPause() {
        Log.e(getClass().getSimpleName(), "onMoveToBackground ON_PAUSE........");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackgroundStop() {
        // Pending tracks are written to file on stop so that the next ON_START upload can send
        // them.
        LocalTrackManager.getInstance().flushTracksToFile();
        PushManager.setPushBackStatus(NewBridgeApplication.context, true);
        // High-priority launch is requested only when areSystemNoticeEnabled returns false;
        // otherwise the low-priority setting from ON_START stays in effect.
        if(!CheckMsgExceptionUtils.areSystemNoticeEnabled(NewBridgeApplication.context)){
            BdPushManager.getInstance().setHighPriorityLaunch(NewBridgeApplication.context);
        }
        Log.e(getClass().getSimpleName(), "onMoveToBackground ON_STOP........");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onMoveToBackgroundDestroy() {
        Log.e(getClass().getSimpleName(), "onMoveToBackground ON_DESTROY........");
    }

}
