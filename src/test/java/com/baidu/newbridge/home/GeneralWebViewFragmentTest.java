/*
 * Opens the general web page inside the shell activity and drives the clients installed on its
 * WebView directly through Robolectric shadows. One test asks the WebViewClient about a URL that
 * ends in a bare percent sign. The other calls the chrome client's file chooser, answers the
 * picker screen it starts with a cancellation, and expects the file input callback to receive
 * null.
 */
package com.baidu.newbridge.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The general web page in its shell: links with a bare percent sign, and a file input whose picker is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewFragmentTest {

    private static FragmentShellActivity openPage() {
        // The shell picks its fragment from target_fragment, and the URL extra is the page that
        // fragment is given.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FragmentShellActivity.class)
                .putExtra("target_fragment", BaseFragment.FragmentStytle.GENERAL_WEB_VIEW_PAGE)
                .putExtra(GeneralWebViewFragment.URL_KEY, "https://example.com/help");
        return Robolectric.buildActivity(FragmentShellActivity.class, open).setup().get();
    }

    @Test
    public void aLinkWithABarePercentSignIsFollowed() {
        WebView web = openPage().findViewById(R.id.general_content_webview);
        // false means the WebView keeps loading the link itself instead of the client taking it
        // over, so the stray percent sign must not divert it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/help?off=50%"));
    }

    @Test
    public void aCancelledPickerAnswersTheFileInput() {
        FragmentShellActivity shell = openPage();
        WebView web = shell.findViewById(R.id.general_content_webview);
        // A one-element array lets the lambda set the flag, which becomes true only when the
        // callback is handed null, the answer for a cancelled choice.
        boolean[] answered = {false};
        ValueCallback<Uri[]> input = uris -> answered[0] = uris == null;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // The picker started for a result is answered with RESULT_CANCELED and no data; if the
        // chooser had started nothing, the lookup would give null and the test would fail here.
        shadowOf(shell).receiveResult(shadowOf(shell).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
    }
}
