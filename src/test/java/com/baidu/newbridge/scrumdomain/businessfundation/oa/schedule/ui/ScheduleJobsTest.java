/*
 * Drives schedules end to end as a user logged in through StandInsLogin: create from the list's
 * add button, see the entry on its day, open it, and delete it. setUp shifts the default time zone
 * so that local time is in the 10 o'clock hour, and waits for the account's functions to load.
 * Each screen is started by hand from the intent the previous one recorded. When a screen
 * finishes, its result is passed back to the list with receiveResult, and the list is then idled
 * until its texts change. tearDown restores the zone.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.commonkit.ui.calendarview.CalendarLayout;
import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedules as a logged-in user keeps them: made on the list's add button, listed on their day, deleted from their detail. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest extends StandInsLogin {
    /**
     * setDefault changes the zone for the whole JVM, so it is saved here and restored after each
     * test so it does not leak into later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        // A new schedule starts at the next whole hour: in a zone where it is now 10 o'clock that is still today.
        zone = TimeZone.getDefault();
        // The zone whose hour is 10 right now. With GMT at 03:xx the offset is 7, giving GMT+7 and
        // a local time of 10:xx. With GMT at 23:xx it is -13, which the next line turns into +11,
        // giving 10:xx on the next day.
        int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        // Wraps only -13, the one result below -12, by adding a day, so the offset stays between
        // -12 and +11.
        offset = offset < -12 ? offset + 24 : offset;
        // A negative offset carries its own minus sign, while zero and positive offsets need the
        // plus: 7 becomes "GMT+7" and -5 becomes "GMT-5". Minutes are not shifted, so at 10:59 the
        // next whole hour, 11:00, is still today.
        TimeZone.setDefault(TimeZone.getTimeZone(offset < 0 ? "GMT" + offset : "GMT+" + offset));
        // The login screen then fetches the account's functions (LoginActivityChild).
        LoginLogic.refreshAcsAuth(null);
        // Waits until the fetch started above has finished, so the list opens with the account's
        // functions known.
        ScreenTestUtil.idleUntil(AcsAuthHelper::isAuthReady);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void createdScheduleIsListedOnItsDayAndDeletedFromItsDetail() {
        Activity list = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
        ((BGATitleBar) list.findViewById(R.id.title_bar)).getRightCtv().performClick();
        // The add button starts the form for a result. Robolectric records that start, and the
        // test starts the form from the recorded intent itself.
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity form = ScreenTestUtil.start(create);
        ((EditText) form.findViewById(R.id.edit_text)).setText("回访远山家居");
        // Saves through the right-hand text of the form's title bar.
        titleBar(form.getWindow().getDecorView()).getRightCtv().performClick();
        // The form finishes only after the save completes, and its result intent is set by then.
        ScreenTestUtil.idleUntil(form::isFinishing);
        // Hands the form's result to the list, which then reloads.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(list).contains("回访远山家居"));
        // The screen's texts serve as the failure message, so a miss shows what was on screen.
        assertTrue(ScreenTestUtil.texts(list).toString(), ScreenTestUtil.texts(list).contains("回访远山家居"));

        ListView rows = ((CalendarLayout) list.findViewById(R.id.schedule_calendar_layout)).getListView();
        // Row 0 is taken to be the new schedule, the only entry on that day.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The detail is also started for a result, so that a delete can tell the list to reload.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity detail = ScreenTestUtil.start(open);
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains("回访远山家居"));
        // A new schedule reminds ten minutes ahead.
        assertTrue(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("提前10分钟"));
        // Delete asks for confirmation, and the newest dialog is that confirmation.
        detail.findViewById(R.id.item_gridview_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ScreenTestUtil.idleUntil(detail::isFinishing);
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // Waits until the list, given the detail's result, no longer shows the deleted schedule.
        ScreenTestUtil.idleUntil(() -> !ScreenTestUtil.texts(list).contains("回访远山家居"));
        assertFalse(ScreenTestUtil.texts(list).contains("回访远山家居"));
    }

    /** The title bar LoadingBaseActivity builds in code (no id). */
    private static com.baidu.newbridge.view.BGATitleBar titleBar(View view) {
        // Returns the first view of this class found in the tree. This class is a different type
        // from the customui BGATitleBar the list uses.
        return (com.baidu.newbridge.view.BGATitleBar) ScreenTestUtil.first(view, v -> v instanceof com.baidu.newbridge.view.BGATitleBar);
    }
}
