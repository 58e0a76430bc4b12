/*
 * Runs AddTagListAction with a tagList that is a plain string rather than a list, against a
 * proxied container whose title bar ignores every call. It checks that the callback gets exactly
 * one answer, carrying errno 60012.
 */
package com.baidu.hybrid.provider.ui;

import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A page's tag list in the title bar: a list that does not parse is answered once, with the parse error. */
@RunWith(RobolectricTestRunner.class)
public class AddTagListActionTest {

    @Test
    public void aTagListThatDoesNotParseIsAnsweredOnce() throws Exception {
        final List<NativeResponse> answers = new ArrayList<>();
        // Collecting every answer in a list lets the test catch a second reply as well as a wrong
        // one.
        new AddTagListAction().doAction(container(), new JSONObject("{\"tagList\":\"全部\"}"),
                answers::add, null, null);

        assertEquals(1, answers.size());
        assertEquals(60012, answers.get(0).getErrno());
    }

    /** A live page's container with a title bar. */
    private static HybridContainer container() {
        // Every title bar method returns null; that works for void and object methods, but a
        // method with a primitive return type would throw when the proxy returns null.
        final TitleViewInterface titleView = (TitleViewInterface) Proxy.newProxyInstance(
                TitleViewInterface.class.getClassLoader(), new Class<?>[] {TitleViewInterface.class},
                (proxy, method, args) -> null);
        return (HybridContainer) Proxy.newProxyInstance(HybridContainer.class.getClassLoader(),
                new Class<?>[] {HybridContainer.class}, (proxy, method, args) -> {
                    if ("getTitleView".equals(method.getName())) {
                        return titleView;
                    }
                    // checkLifecycle answers true, so the action finds the page still alive and
                    // goes on to parse the list.
                    if ("checkLifecycle".equals(method.getName())) {
                        return true;
                    }
                    return null;
                });
    }
}
