/*
 * Checks which web view provider WebkitEngineInit picks when the app carries no kernel of its own.
 * Once the factory has a context, getProvider returns the system provider's singleton, hasProvider
 * reports true and isZeusProvider false. A second getProvider call returns the same instance, so
 * the choice is made once and kept.
 */
package com.baidu.webkit.engine.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.webkit.sdk.WebViewFactory;
import com.baidu.webkit.sdk.WebViewFactoryProvider;
import com.baidu.webkit.sdk.system.WebViewSystemFactoryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebkitEngineInitTest {

    @Test
    public void withoutAKernelInTheAppTheSystemWebViewIsLoaded() {
        WebViewFactory.setContext(RuntimeEnvironment.getApplication());

        WebViewFactoryProvider provider = WebkitEngineInit.getProvider();

        assertSame(WebViewSystemFactoryProvider.getInstance(), provider);
        assertTrue(WebkitEngineInit.hasProvider());
        assertFalse(WebkitEngineInit.isZeusProvider());
        assertSame(provider, WebkitEngineInit.getProvider());
    }
}
