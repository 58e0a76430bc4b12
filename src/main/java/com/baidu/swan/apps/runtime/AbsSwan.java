/*
 * Defines the abstract contract of a process's mini-app runtime and builds a few operations on top
 * of it. hasApp is derived from getAppId. Frame-container attach/detach and subscribe/unsubscribe
 * are thin aliases over the register and add/remove methods that subclasses implement. release
 * parses flags and then closes the frame container, finishes the activity and finally calls
 * releaseApp, in that order. Subclasses supply the app state, activity, containers, messaging and
 * event dispatch.
 */
package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.swan.apps.adaptation.SwanAppAdaptationProducer;
import com.baidu.swan.apps.extcore.cores.SwanAppCores;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.client.SwanAppMessengerClient;
import com.baidu.swan.apps.scheme.actions.forbidden.AbsSwanForbidden;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

/**
 * The mini-app runtime of a process: the current app, the activity and frame container showing it,
 * and the events that tell them what happens. {@link Swan} picks the kind of runtime for the
 * process.
 */
public abstract class AbsSwan {

    /**
     * Matched with equals in release, so only these exact strings have an effect; any other string
     * is ignored.
     */
    public static final String FLAG_FINISH_ACTIVITY = "flag_finish_activity";
    public static final String FLAG_REMOVE_TASK = "flag_remove_task";
    public static final String FLAG_RELEASE_FRAME_PROVIDER = "flag_release_frame_provider";

    public abstract SwanAppProcessInfo getProcessInfo();

    public abstract SwanAppAdaptationProducer getAdaptationProducer();

    public abstract AbsSwanForbidden getForbidden();

    public abstract SwanApp getApp();

    public abstract String getAppId();

    public abstract String getValue(String... keys);

    public abstract boolean isAppReady();

    public abstract boolean isAppRunning();

    public abstract SwanAppCores getCores();

    public abstract void resetApp();

    public abstract void releaseApp();

    public abstract void attachActivity(Activity activity);

    public abstract void detachActivity(Activity activity);

    public abstract Activity getActivity();

    public abstract ISwanFrameContainer getFrameContainer();

    public abstract int getFrameType();

    public abstract void registerFrameContainer(ISwanFrameContainer container);

    public abstract void unregisterFrameContainer(ISwanFrameContainer container);

    public abstract SwanAppMessenger.Sender getClientMsgSender();

    public abstract SwanAppMessenger.Sender getServiceMsgSender();

    public abstract SwanAppMessengerClient getMessengerClient();

    public abstract void sendMessage(Bundle data, String callbackId);

    public abstract void sendEvent(String id);

    public abstract void sendEventWithArgs(String id, Bundle args);

    public abstract void dispatchEvent(SwanEvent.Impl event);

    public abstract void addEventCallback(TypedCallback<SwanEvent.Impl> callback);

    public abstract void removeEventCallback(TypedCallback<SwanEvent.Impl> callback);

    /**
     * Loads the app the bundle names, or updates the current one when it is the same; the tag says
     * who asked. A runtime that runs no app ignores it.
     */
    public void updateApp(Bundle bundle, String updateTag) {
    }

    /**
     * Null and "" ids both mean no app, since TextUtils.isEmpty treats them alike.
     */
    public boolean hasApp() {
        return !TextUtils.isEmpty(getAppId());
    }

    /**
     * Always the process-wide controller singleton, whatever app is current.
     */
    public SwanAppController getController() {
        return SwanAppController.getInstance();
    }

    /**
     * Only forwards to registerFrameContainer; any handling of null or duplicate containers comes
     * from the subclass.
     */
    public void attachFrameContainer(ISwanFrameContainer container) {
        registerFrameContainer(container);
    }

    public void detachFrameContainer(ISwanFrameContainer container) {
        unregisterFrameContainer(container);
    }

    /**
     * Lets the subscriber receive the runtime's events.
     */
    @SuppressWarnings("unchecked")
    public void subscribe(EventSubscriber subscriber) {
        // Forwards the subscriber unchanged to addEventCallback; register is a further alias of
        // this method.
        addEventCallback(subscriber);
    }

    /**
     * Counterpart of subscribe: hands the same object to removeEventCallback.
     */
    @SuppressWarnings("unchecked")
    public void unsubscribe(EventSubscriber subscriber) {
        removeEventCallback(subscriber);
    }

    /**
     * register and unregister only call subscribe and unsubscribe, so either name reaches
     * addEventCallback or removeEventCallback.
     */
    public void register(EventSubscriber subscriber) {
        subscribe(subscriber);
    }

    public void unregister(EventSubscriber subscriber) {
        unsubscribe(subscriber);
    }

    /**
     * Releases the current app. The flags also close what shows it: {@link #FLAG_FINISH_ACTIVITY}
     * finishes its activity (with {@link #FLAG_REMOVE_TASK}, removing the task as well) and
     * {@link #FLAG_RELEASE_FRAME_PROVIDER} closes its frame container.
     */
    public void release(String... flags) {
        // Each flag is OR-ed in, so order and repeats don't matter. A null array or null entries
        // leave all three false, and then only releaseApp runs.
        boolean finishActivity = false;
        boolean removeTask = false;
        boolean releaseFrameProvider = false;
        if (flags != null) {
            for (String flag : flags) {
                finishActivity |= FLAG_FINISH_ACTIVITY.equals(flag);
                removeTask |= FLAG_REMOVE_TASK.equals(flag);
                releaseFrameProvider |= FLAG_RELEASE_FRAME_PROVIDER.equals(flag);
            }
        }
        // Order: container first, then activity, then releaseApp last, so the app is reset only
        // after what shows it has been told to close. An already destroyed container is not closed
        // again.
        ISwanFrameContainer container = getFrameContainer();
        if (releaseFrameProvider && container != null && !container.isDestroyed()) {
            container.close(false, 0);
        }
        Activity activity = getActivity();
        // isFinishing keeps an activity that is already finishing from being finished a second
        // time.
        if (finishActivity && activity != null && !activity.isFinishing()) {
            // removeTask only counts here, so release(FLAG_REMOVE_TASK) alone finishes nothing.
            if (removeTask) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
        }
        // Runs whatever the flags were, so release() with no flags only releases the app.
        releaseApp();
    }
}
