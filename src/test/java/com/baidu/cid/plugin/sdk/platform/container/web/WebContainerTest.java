package com.baidu.cid.plugin.sdk.platform.container.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.cid.hybird.framework.R;
import com.baidu.cid.plugin.sdk.platform.PluginConstants;
import com.baidu.cid.plugin.sdk.platform.MessageRouter;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.module.JSInterfaceEvent;
import com.baidu.cid.plugin.sdk.platform.ui.PluginRenderActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    @After
    public void release() {
        // Runs after every test, so state left on the instance returned by getInstance does not
        // carry into the next test.
        PluginManager.getInstance().release();
    }

    @Test
    public void localPluginLoadsInTheScreenAndItsCloseLinkReturnsTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginRenderActivity.class)
                .putExtra(PluginConstants.BUNDLES.BUNDLE_PLUGIN_ID, "demo");
        // setup() takes the activity through create, start and resume, so its layout exists before
        // render is called.
        PluginRenderActivity activity = Robolectric.buildActivity(PluginRenderActivity.class, intent).setup().get();

        PluginManager.getInstance().render("demo", "", "file:///android_asset/demo/index.html");
        // Runs the work queued on the main looper, so the render has finished before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pluginFrame = (ViewGroup) activity.findViewById(R.id.Cv);
        // The WebView is found as the first child of the plugin frame's first child.
        WebView webView = (WebView) ((ViewGroup) pluginFrame.getChildAt(0)).getChildAt(0);
        assertEquals("file:///android_asset/demo/index.html", shadowOf(webView).getLastLoadedUrl());

        // The close link goes straight to the client, as a page navigation would; true means the
        // client handled it itself.
        boolean handled = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "laike://close?state=done");
        assertTrue(handled);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The link's state query parameter must come back as the "state" extra of the result
        // intent.
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("state"));
    }

    @Test
    public void aPluginLinkPassesItsWholeDataOnEvenWithAnAmpersandInIt() {
        final MessageModel[] sent = new MessageModel[1];
        // The receiver stores the message in a one-slot array, because the anonymous class can
        // write into a final array but cannot reassign a local.
        MessageRouter.getInstance().registerMessageReceive(new MessageRouter.MessageReceive() {
            @Override
            public boolean dispatchMessage(MessageModel message) {
                sent[0] = message;
                return true;
            }
        });
        try {
            // Uri.encode turns the & into %26, so the data is one query value; the assertion
            // checks that the whole JSON comes back decoded and not cut short at the ampersand.
            new PluginWebViewClient(null).shouldOverrideUrlLoading(null,
                    "plugin://demo/?plugin_data=" + Uri.encode("{\"q\":\"salt & pepper\"}"));
        } finally {
            // In finally, so the receiver is removed from the shared router even if the call
            // throws.
            MessageRouter.getInstance().release();
        }

        assertEquals("{\"q\":\"salt & pepper\"}", sent[0].getMessageUri().getQueryParameter("plugin_data"));
    }

    @Test
    public void storedFeedsReachThePageCallbackAsTheSameText() {
        PluginWebView webView = new PluginWebView(RuntimeEnvironment.getApplication());
        FeedsReader reader = new FeedsReader();
        EventBus.getDefault().register(reader);
        try {
            // The call posts a JSInterfaceEvent that FeedsReader keeps; the test then calls that
            // event's listener itself with the feed text.
            new PluginWebViewClient.AndroidJSInterface(webView).getFeedsFromStorage("20", "0", "0", "onFeeds");
        } finally {
            EventBus.getDefault().unregister(reader);
        }

        // The text holds double quotes and an apostrophe to check escaping: the expected script
        // wraps each argument in double quotes, escapes the inner double quotes with backslashes,
        // and leaves the apostrophe as it is.
        reader.event.listener.onFeedsGet("[{\"title\":\"Tom's garden\"}]", "1700000000000");

        assertEquals("javascript:onFeeds(\"[{\\\"title\\\":\\\"Tom's garden\\\"}]\",\"1700000000000\");",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    public static class FeedsReader {
        JSInterfaceEvent event;

        @Subscribe
        public void onEvent(JSInterfaceEvent event) {
            this.event = event;
        }
    }
}
