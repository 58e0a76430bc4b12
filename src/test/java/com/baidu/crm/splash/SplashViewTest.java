/*
 * Prepares a SplashView from a JSON config and a downloader that answers at once, then checks when
 * start shows the splash and which listener events follow. splashWith puts the view on screen and
 * records show, click, skip and end in events. It hands prepare a downloader that reports success
 * with the given file path, or failure when the path is null. The tests cover a 3000 ms countdown
 * ending the splash, a skip that cancels that end, and a splash that is switched off or whose
 * image failed to download.
 */
package com.baidu.crm.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.baidu.crm.splash.model.ScreenConfigModel;
import com.baidu.crm.splash.utils.OnSplashResLoadListener;
import com.baidu.crm.splash.utils.SplashFileDownload;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fresco.initialize(activity.getApplicationContext());
    }

    private SplashView splashWith(String json, final String downloadedFile) {
        SplashView view = new SplashView(activity, null);
        activity.setContentView(view);
        view.setOnSplashShowListener(new OnSplashShowListener() {
            @Override
            public void onSplashShow(ScreenConfigModel model) {
                events.add("show " + model.getVersionNo());
            }

            @Override
            public boolean onSplashClick(ScreenConfigModel model) {
                events.add("click");
                // Returning true reports the click as handled; no test clicks the image.
                return true;
            }

            @Override
            public void onSplashSkip(ScreenConfigModel model) {
                events.add("skip");
            }

            @Override
            public void onSplashEnd(ScreenConfigModel model) {
                events.add("end");
            }
        });
        view.prepare(new Gson().fromJson(json, ScreenConfigModel.class), new SplashFileDownload() {
            @Override
            public void download(String url, OnSplashResLoadListener listener) {
                // Answering within the call means prepare has its result before start is called.
                if (downloadedFile == null) {
                    listener.onLoadFail();
                } else {
                    listener.onLoadSuccess(downloadedFile);
                }
            }
        });
        return view;
    }

    @Test
    public void preparedImageIsShownAndEndsWhenTheCountdownRunsOut() throws Exception {
        // A real empty file, so the success path hands over a path that exists.
        File image = folder.newFile("splash.png");
        SplashView view = splashWith("{\"b2bScreenShowVersionNo\":3,\"b2bScreenShowOn\":1,\"b2bScreenShowCountDown\":3000,"
                + "\"b2bAndroidScreenShowUrl\":\"https://cdn.example/s.png\",\"b2bScreenShowType\":1}", image.getPath());

        assertTrue(view.start());
        assertEquals("[show 3]", events.toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.splash_image).getVisibility());
        // One millisecond before the 3000 ms countdown, end has not fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals("[show 3]", events.toString());
        // The last millisecond makes it exactly 3000 ms, and end is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[show 3, end]", events.toString());
    }

    @Test
    public void skipCancelsTheCountdownEnd() throws Exception {
        File image = folder.newFile("splash.png");
        SplashView view = splashWith("{\"b2bScreenShowVersionNo\":4,\"b2bScreenShowOn\":1,\"b2bScreenShowCountDown\":3000,"
                + "\"b2bAndroidScreenShowUrl\":\"https://cdn.example/t.png\",\"b2bScreenShowType\":1}", image.getPath());
        assertTrue(view.start());

        // Clicking the time view skips, and five seconds of idling, well past the 3000 ms
        // countdown, bring no end event.
        view.findViewById(R.id.time).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[show 4, skip]", events.toString());
    }

    @Test
    public void nothingIsShownWhenSwitchedOffOrNotDownloaded() {
        // b2bScreenShowOn 0 keeps start from showing anything, even though the downloader reports
        // success.
        SplashView off = splashWith("{\"b2bScreenShowVersionNo\":5,\"b2bScreenShowOn\":0,"
                + "\"b2bAndroidScreenShowUrl\":\"https://cdn.example/u.png\"}", "/nowhere");
        assertFalse(off.start());

        // With the switch on but the download failed, start also returns false.
        SplashView failed = splashWith("{\"b2bScreenShowVersionNo\":6,\"b2bScreenShowOn\":1,"
                + "\"b2bAndroidScreenShowUrl\":\"https://cdn.example/v.png\"}", null);
        assertFalse(failed.start());
        // Neither view fired show or any other event.
        assertTrue(events.isEmpty());
    }
}
