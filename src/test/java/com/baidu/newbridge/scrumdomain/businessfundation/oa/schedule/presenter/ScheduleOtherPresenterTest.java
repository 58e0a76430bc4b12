/*
 * Builds the view as a dynamic proxy that records each method name and returns null, so any
 * ScheduleOtherView method can be called on it. start() must call showProgress on that view before
 * anything else.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScheduleOtherPresenterTest {

    @Test
    public void startShowsProgressOnTheViewItWasGiven() {
        final List<String> calls = new ArrayList<>();
        ScheduleOtherView view = (ScheduleOtherView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ScheduleOtherView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // null is returned for every call, so a view method with a primitive return
                    // type would throw when the presenter reads its result.
                    return null;
                });

        new ScheduleOtherPresenter(view).start();

        // Only the first call is checked. calls.get(0) throws if start() made no call on the view.
        assertEquals("showProgress", calls.get(0));
    }
}
