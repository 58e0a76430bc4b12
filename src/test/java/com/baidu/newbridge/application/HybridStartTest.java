package com.baidu.newbridge.application;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.hybrid.provider.ProviderManager;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.bnjs.UserInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreeing on the launcher starts the hybrid web container with the app's JS bridge actions. */
@RunWith(RobolectricTestRunner.class)
public class HybridStartTest {

    @Test
    public void agreeingStartsTheHybridContainerWithTheAppsActions() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed with a certificate made here, not the release key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意并继续").performClick();
        shadowOf(app.getMainLooper()).idle();

        assertNotNull(ServiceManager.instance());
        assertTrue(ProviderManager.instance().getProvider("userInfo") instanceof UserInfoProvider);
        // The downloader and the assembler read this folder; the temp folder has a key of its own.
        // The config is kept for the whole run, so an earlier test's start may have set it: its
        // sandbox differs, the folder under it does not.
        String dir = ServiceManager.instance().configService().getLocalString("comp_external_install_dir");
        assertTrue(dir, dir.endsWith(new File(app.getExternalFilesDir(null).getName(), "comps").getPath()));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
