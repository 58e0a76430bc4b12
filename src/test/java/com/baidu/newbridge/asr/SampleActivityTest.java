/*
 * Builds the sample activity through its lifecycle and checks that the start button reads 开始 and
 * is visible, and that the stop button reads 停止.
 */
package com.baidu.newbridge.asr;

import android.view.View;
import android.widget.Button;

import com.baidu.newbridge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The recognition sample screen opens with its start and stop buttons. */
@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    @Test
    public void opensWithStartAndStop() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();

        // Only the start button's visibility is checked; the stop button is checked by its label
        // alone.
        Button start = activity.findViewById(R.id.start);
        assertEquals("开始", start.getText().toString());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("停止", ((Button) activity.findViewById(R.id.stop)).getText().toString());
    }
}
