package com.baidu.newbridge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts a screen as an intent names it, and reads the texts it shows. */
public final class ScreenTestUtil {

    private ScreenTestUtil() {
    }

    public static Activity start(Intent intent) {
        try {
            // The intent must name a component, or getComponent gives null. The named class must
            // extend Activity, or asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails instead of declaring a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The first view of the tree, depth first, that matches, or null. */
    public static View first(View view, Predicate<View> match) {
        // The view is tested before its children, so on a match an ancestor wins over its
        // descendants.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (answers from the stand-ins arrive on other threads), at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Returns quietly once ten seconds pass even if the condition never held, so callers
        // assert afterwards. Each round drains the looper and then sleeps 20 ms to let other
        // threads post.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last drain runs the work posted by the answer that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets what is still on its way (a picture's download, a request's answer) arrive on this test's
     * main looper before the test ends, so that it doesn't run during the next test's start.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition depends only on time, so the looper is always pumped for the full half
        // second.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown leaves out hidden views and those under a hidden parent. Texts come in
        // depth-first order, parent before children.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
