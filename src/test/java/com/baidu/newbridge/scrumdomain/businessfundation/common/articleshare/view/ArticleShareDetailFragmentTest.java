/*
 * Parses a shared-article list page with Gson and passes its first item, as articleModel, to the
 * detail fragment inside FragmentShellActivity. It finds the WebView by walking the window's views
 * and asks the WebViewClient that the fragment installed whether it would override a link. The
 * link's query holds "%of", which is a percent sign not followed by two hex digits. A false answer
 * means the page loads the link itself rather than handing it elsewhere, and reaching the
 * assertion means the malformed escape caused no exception.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** An article opened from the shared list, as ArticleShareFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareDetailFragmentTest {

    @Test
    public void linkWithAPercentSignInItsTextOpensInThePage() {
        // The reply's key is list, and the model exposes it through getDataList.
        ArticleShareListModel page = new Gson().fromJson(
                "{\"list\":[{\"clickUrl\":\"https://example.com/article?id=7\"}]}", ArticleShareListModel.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FragmentShellActivity.class)
                .putExtra("target_fragment", BaseFragment.FragmentStytle.ARTICLE_SHARE_DETAIL_FRAGMENT)
                .putExtra("articleModel", page.getDataList().get(0));
        FragmentShellActivity shell = Robolectric.buildActivity(FragmentShellActivity.class, open).setup().get();
        // Takes the first view in the decor tree that is a WebView, since the test looks it up by
        // type rather than by id.
        WebView webView = (WebView) ScreenTestUtil.first(shell.getWindow().getDecorView(), v -> v instanceof WebView);

        // Robolectric's shadow exposes the client the fragment set, so it can be called directly
        // with this URL.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/article?title=50%off"));
    }
}
