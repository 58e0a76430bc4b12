/*
 * Overrides the root view's visible frame to act as the keyboard, calls the helper's layout
 * callback by hand twice, and records what its one listener hears.
 */
package com.baidu.newbridge.activity;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The soft keyboard's opening and closing, told by the root view's visible frame at each layout pass. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardStateHelperTest {

    @Test
    public void listenersHearTheKeyboardOpenAndClose() {
        // A one-element array, so the anonymous view reads whatever bottom the test last set.
        final int[] visibleBottom = {1000};
        View root = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 360, visibleBottom[0]);
            }
        };
        // Lays the root out 1000 pixels tall, so its height can be compared with the visible
        // bottom.
        root.layout(0, 0, 360, 1000);
        final List<String> heard = new ArrayList<>();
        SoftKeyboardStateHelper.SoftKeyboardStateListener listener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                heard.add("opened " + keyboardHeightInPx);
            }

            @Override
            public void onSoftKeyboardClosed() {
                heard.add("closed");
            }
        };
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(root, Collections.singletonList(listener));

        // A visible bottom of 600 in a 1000-pixel root leaves a 400-pixel gap, reported as opened
        // 400; setting it back to 1000 leaves no gap, which is reported as closed.
        visibleBottom[0] = 600;
        helper.onGlobalLayout();
        visibleBottom[0] = 1000;
        helper.onGlobalLayout();

        assertEquals(Arrays.asList("opened 400", "closed"), heard);
    }
}
