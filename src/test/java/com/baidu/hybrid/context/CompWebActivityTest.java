package com.baidu.hybrid.context;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.newbridge.application.SDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** Opening a page in the hybrid web container. */
@RunWith(RobolectricTestRunner.class)
public class CompWebActivityTest {

    @Test
    public void pageWhoseTitleFlagIsAWordOpens() {
        Application app = RuntimeEnvironment.getApplication();
        SDKUtil.initSdk(app, app);
        Intent intent = new Intent(app, CompWebActivity.class)
                .setData(Uri.parse("aifanfan://component?url=http%3A%2F%2F127.0.0.1%2Fpage.html&hideTitle=true"));
        CompWebActivity activity = Robolectric.buildActivity(CompWebActivity.class, intent).setup().get();

        assertNotNull(findWebView(activity.getWindow().getDecorView()));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
