/*
 * Walks the app by touch on a simulated 360 by 740 dp phone, from the splash screen through login,
 * the four tabs and one visitor's detail. Every step goes through touch. It first runs
 * checkControls on whatever is on top, then hit-tests the target's centre with taker, and only
 * then dispatches a finger's down and up before AppStart.follow returns the activity now in front.
 * Layout faults go into the static FAULTS set instead of failing at once, so a single run reports
 * every zero-sized or off-window control. The set is asserted empty only after AppStart.closeAll
 * has run.
 */
package com.baidu.newbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.newbridge.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.app.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start on a phone of 360 by 740 dp, walked by touch as a user does: the first start's agreement,
 * the login screen, each tab of the main screen, and a visitor's row and the details it opens. On each screen
 * every control and text shown has a size and lies on the screen (or in a list that scrolls), and each
 * touch lands on the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {
    /** The faults seen on the way, all told at its end. */
    private static final Set<String> FAULTS = new LinkedHashSet<>();

    @Test
    public void eachScreenFromTheStartIsUsableByTouch() throws Exception {
        AppStart.install();
        try (StandIns standIns = StandIns.start()) {
            // The splash is launched with ACTION_MAIN, as a launcher would start it, and follow
            // returns whatever activity it leads to.
            Activity activity = AppStart.follow(AppStart.launch("com.baidu.newbridge.activity.SplashActivity", new Intent(Intent.ACTION_MAIN)));
            // On a first start the agreement is showing, and it is accepted by touching the word
            // it shows.
            activity = touch(activity, "同意并继续");

            activity = AppStart.launch(LoginActivity.class.getName(), new Intent());
            // Each argument pairs an id name with the text typed into that view, joined by '='.
            AppStart.type(activity, "login_account=yunfan:zhangsan");
            AppStart.type(activity, "login_password=zs123456");
            activity = touch(activity, "login_button");
            // A login must land on the main tab screen, compared by simple class name.
            assertEquals("MainTabActivity", activity.getClass().getSimpleName());
            // A dialog popped over the main screen is checked too and then dismissed, because
            // touch hit-tests the latest showing dialog, and leaving it open would send every
            // later touch to it.
            Dialog popup = ShadowDialog.getLatestDialog();
            if (popup != null && popup.isShowing()) {
                checkControls(popup.getWindow().getDecorView());
                popup.dismiss();
            }
            // The tabs are touched from index 3 down to 0, each through touch, so every tab's
            // screen is checked before the next one is reached.
            for (int tab = 3; tab >= 0; tab--) {
                activity = touch(activity, "rl_container/1/" + tab);
            }
            // The walk ends on tab 0, so the tab at index 1 is touched again; the next step
            // expects the visitor's row to be there.
            activity = touch(activity, "rl_container/1/1");
            activity = touch(activity, "上海访客");
            assertEquals("VisitorDetailActivity", activity.getClass().getSimpleName());
            checkControls(activity.getWindow().getDecorView());
        } finally {
            // The finally block closes every activity even when an assertion fails mid-walk, so a
            // failing run leaves nothing open.
            AppStart.closeAll();
        }
        // This runs after the try block, so a hard failure inside the walk is reported first; the
        // collected faults are joined one per line.
        assertTrue(String.join("\n", FAULTS), FAULTS.isEmpty());
    }

    /**
     * Checks the screen showing (or the dialog over it), then touches the view there (an id name or a
     * word it shows) at its middle, as a finger does, and follows what the touch starts.
     */
    private static Activity touch(Activity activity, String path) throws ClassNotFoundException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog covers the activity, so it becomes the root that is both checked and
        // hit-tested; getLatestDialog gives null when no dialog was shown.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        checkControls(root);
        View view = AppStart.find(activity, path);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's centre in window pixels. For example, a view at (40, 600)
        // that is 200 by 80 px is touched at (140, 640); xhdpi makes 1 dp equal 2 px.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View taker = taker(root, x, y);
        // The touch counts as reaching its target if the taker is the target, lies inside it, or
        // encloses it (a clickable row around a text). When nothing takes the touch, describe
        // reports "nothing".
        assertTrue(path + " is not reached by a touch: " + describe(taker) + " takes it",
                taker != null && (isWithin(view, taker) || isWithin(taker, view)));
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, so they form a single gesture, and the up follows 50 ms
        // later. They go to the root so that the views' own dispatch decides who takes them;
        // window coordinates fit because the decor view sits at the window's origin.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return AppStart.follow(activity);
    }

    /** Each control and text shown has a size (else ZERO), and lies on the window unless a list or pager scrolls it there (else OFF). */
    private static void checkControls(View root) {
        // the next frames lay out what the last step and the answers since changed
        for (int frames = 0; frames == 0 || root.isLayoutRequested() && frames < 20; frames++) {
            // At least one pass always runs. Further 100 ms passes run only while a layout is
            // still requested, capped at 20 passes (two seconds of looper time), so a screen that
            // keeps relayouting cannot hang the walk.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // first is used only to visit nodes: the predicate always returns false, so every view in
        // the tree is visited and the result is ignored.
        ScreenTestUtil.first(root, view -> {
            String fault = AppStart.fault(view);
            // The fault texts start with a space because they are appended right after describe's
            // text. Only shown views count, and OFF is excused when something above the view
            // scrolls. The set keeps a fault seen on several screens only once, in first-seen
            // order.
            if (view.isShown() && (fault.equals(" ZERO") || fault.equals(" OFF") && !scrolls(view))) {
                FAULTS.add(describe(view) + fault);
            }
            return false;
        });
    }

    /**
     * Tests the view and each ancestor whose parent is still a View, so the topmost view is never
     * tested. It returns true when one of them is an AdapterView or can scroll in any direction.
     */
    private static boolean scrolls(View view) {
        for (View parent = view; parent.getParent() instanceof View; parent = (View) parent.getParent()) {
            if (parent instanceof AdapterView || parent.canScrollVertically(1) || parent.canScrollVertically(-1)
                    || parent.canScrollHorizontally(1) || parent.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at x, y on the window goes to: the top one there that takes touches. */
    private static View taker(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are in window pixels with the right and bottom edges excluded. A view that is not
        // VISIBLE, and everything under it, takes nothing.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // Children are tried from last to first because later children are drawn on top. A plain
        // view starts at -1 and so skips the loop.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View taker = taker(((ViewGroup) view).getChildAt(i), x, y);
            if (taker != null) {
                return taker;
            }
        }
        // When no child takes the touch, this view takes it if it is clickable, long-clickable or
        // an AdapterView; otherwise null lets the parent try itself.
        return view.isClickable() || view.isLongClickable() || view instanceof AdapterView ? view : null;
    }

    /**
     * Walks up the parent chain from view and stops where the parent is not a View. A view counts
     * as within itself.
     */
    private static boolean isWithin(View view, View ancestor) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        // Ids of zero or less, such as View.NO_ID, have no name to look up. A TextView with id
        // name title showing Hi reads: TextView title "Hi".
        String id = view.getId() > 0 ? AppStart.idName(view) : "";
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
