/*
 * Runs the app's start the way the platform does: the application object Robolectric builds, the
 * launcher activity the package manager resolves, and a kick-out event delivered while the login
 * screen is the top task. Dialog texts are gathered by a depth-first walk and checked by
 * substring.
 */
package com.baidu.newbridge.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.activity.LoginActivity;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.msg.ipc.UIEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as Android runs it: the manifest's application, the launcher, the kick-out event. */
@RunWith(RobolectricTestRunner.class)
public class NewBridgeStartTest {

    @Test
    public void launcherShowsTheAgreementWhileTheSignatureCheckStaysInForce() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application object, so this checks that it was built from
        // NewBridgeApplication or a subclass of it.
        assertTrue(app instanceof NewBridgeApplication);
        // Installed with a certificate made here, not the release key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("同意并继续"));
        // The splash screen is already finishing while the agreement dialog shows.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void kickOutEventShowsItsDialogOnTheTopActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single running task with the login screen on top is registered, so a lookup of the top
        // activity through ActivityManager finds LoginActivity.
        task.topActivity = login.getComponentName();
        shadowOf((ActivityManager) login.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The event code is passed as it stands; the msg text in the JSON is what the dialog is
        // expected to show.
        UIEvent.getInstance().notifications(-16777208, "{\"msg\":\"signed in elsewhere\"}");
        // Idling runs anything the event posted to the main thread before the dialog is looked up.
        shadowOf(login.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("signed in elsewhere"));
    }

    private static String texts(View view) {
        // Joins the text of every TextView under the view, depth first, each followed by a
        // newline, so a contains check finds a text shown in any one of them.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
