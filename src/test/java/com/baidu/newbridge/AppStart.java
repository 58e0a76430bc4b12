/*
 * Runs the app under Robolectric as a scripted session driven by system properties, with SCREENS
 * and STARTS as a stack of live activity controllers and the intents that started them, kept in
 * step. launch pushes a new screen after pausing the one showing; follow idles the main looper in
 * 50 ms steps, launching each activity the top one starts and going back when it finishes; back
 * pops the top, restarts the one below and hands it the result. click finds a view by id name or
 * shown text and taps it, then follows. start chains these for the chosen login, launch, typing
 * and clicks, then show prints what is on screen.
 */
package com.baidu.newbridge;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.baidu.newbridge.activity.LoginActivity;
import com.baidu.ucopen.bean.net.BdLoginResponse;
import com.baidu.ucopen.ui.UCLoginActivity;
import com.google.gson.JsonObject;

import standin.app.Data;
import standin.app.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as Android does it: the stand-ins start with their data file
 * (-Dstart.data=FILE for another), the manifest's Application is created; -Dstart.login=ACCOUNT:PASSWORD
 * logs in through the login screen, typing and clicking as a user does; -Dstart.uclogin=ACCOUNT takes
 * the app's own route, behind the UC login page's check: UcNewLoginActivity gets the page's result
 * for that data-file account; then the launcher activity
 * (or -Dstart.activity=CLASS, with -Dstart.extras=key=value,...) is launched and the activities it
 * starts follow. -Dstart.type=viewId=text,... types into the screen showing, -Dstart.click=viewId,...
 * (a view id name, or a word the view shows; viewId=text types there) clicks in order, each followed by the screens it starts and the stand-ins' answers. Prints the
 * activity showing and the texts on screen, and those of a dialog over it, and the last toast;
 * -Dstart.png=FILE saves a PNG of the front window; -Dstart.views=true prints each view's place and size in dp, with
 * ZERO for a control or text of 0 px and OFF for one that passes the window's edge. The screen is a phone's, 360 by 740 dp. The
 * package is installed signed with a certificate made here, not the app's release key, so the
 * app's signature check refuses it as it would any other build. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStart {
    /** The screens started, the one showing first, and the intents that started them. */
    private static final Deque<ActivityController<? extends Activity>> SCREENS = new ArrayDeque<>();
    /**
     * Index-matched with SCREENS: each push or pop on one is made on the other, so the top intent
     * is the one that started the top screen.
     */
    private static final Deque<Intent> STARTS = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Application app = install();
        System.out.println("application: " + app.getClass().getName());
        // StandIns is closed when the session ends, whatever happens inside.
        try (StandIns standIns = StandIns.start()) {
            System.out.println("stand-ins: data " + System.getProperty("start.data", Data.DEFAULT_FILE)
                    + ", web " + standIns.webAddress() + ", IM " + standIns.imAddress());
            Activity activity = null;
            String login = System.getProperty("start.login", "");
            String ucLogin = System.getProperty("start.uclogin", "");
            // Either login first starts the launcher and follows it to wherever the first run
            // leads.
            if (!login.isEmpty() || !ucLogin.isEmpty()) {
                // A first start shows the agreement: the user agrees, which starts the SDKs and opens the UC login page.
                activity = follow(launch(launcher(app), new Intent(Intent.ACTION_MAIN)));
                Dialog agreement = ShadowDialog.getLatestDialog();
                if (agreement != null && agreement.isShowing()) {
                    // The agreement's button is found by the text it shows, since no id has that
                    // name.
                    activity = click(activity, "同意并继续");
                }
            }
            if (!login.isEmpty()) {
                activity = launch(LoginActivity.class.getName(), new Intent());
                // Split at the last colon, so an account may contain colons but a password may
                // not: "a:b:pw" types account "a:b" and password "pw".
                type(activity, "login_account=" + login.substring(0, login.lastIndexOf(':')));
                type(activity, "login_password=" + login.substring(login.lastIndexOf(':') + 1));
                activity = click(activity, "login_button");
            }
            if (!ucLogin.isEmpty()) {
                // The UC login page refuses this build's sign-in (its check stays): the start hands
                // UcNewLoginActivity the page's result for that account as the page returns it after
                // its check, and the app's own code goes on from there.
                JsonObject account = standIns.data.find("accounts", "account", ucLogin);
                if (account == null) {
                    throw new IllegalArgumentException("no account " + ucLogin + " in the data file");
                }
                BdLoginResponse response = new BdLoginResponse();
                response.ucid = account.get("uid").getAsLong();
                response.username = ucLogin;
                // back closes the screen showing and hands this result to the one below it, which
                // then runs on as the app's own code.
                activity = follow(back(Activity.RESULT_OK, new Intent().putExtra(UCLoginActivity.KEY_LOGIN_RESULT, response)));
            }
            String name = System.getProperty("start.activity", "");
            // A screen is launched here when no login ran or when start.activity names one.
            if (activity == null || !name.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                if (name.isEmpty()) {
                    name = launcher(app);
                }
                // Splits only at commas followed by a key and "=", so values may hold commas:
                // "a=1,2,b=x" gives a="1,2" and b="x"; an empty property gives one empty string,
                // which is skipped.
                for (String extra : System.getProperty("start.extras", "").split(",(?=\\w+=)")) {
                    if (extra.contains("=")) {
                        intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                    }
                }
                activity = follow(launch(name, intent));
            }
            // Split on every comma, so text typed here cannot contain one.
            for (String field : System.getProperty("start.type", "").split(",")) {
                if (field.contains("=")) {
                    type(activity, field);
                }
            }
            // A step with "=" types, and any other nonempty step clicks and follows what the click
            // starts.
            for (String step : System.getProperty("start.click", "").split(",")) {
                if (step.contains("=")) {
                    type(activity, step);
                } else if (!step.isEmpty()) {
                    activity = click(activity, step);
                }
            }
            show(activity);
        }
    }

    /** The app installed with a certificate made here, on a device with its network state. */
    static Application install() {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package record lets the installed signatures be replaced in place.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
        // The device's network state, which Android keeps as a sticky broadcast for receivers registered later.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return app;
    }

    private static String launcher(Application app) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // The first activity resolved for the launcher; an IndexOutOfBoundsException if none
        // resolves.
        return found.get(0).activityInfo.name;
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("showing: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            // From here root is the dialog's window, so start.views and start.png describe the
            // dialog rather than the screen under it.
            root = dialog.getWindow().getDecorView();
            printTexts(root);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (Boolean.getBoolean("start.views")) {
            printViews(root, "");
        }
        String png = System.getProperty("start.png", "");
        // A window not yet laid out has no size to draw, so no PNG is written.
        if (!png.isEmpty() && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: " + png);
        }
    }

    /**
     * The view with that id name, or else showing that text, on the dialog over the screen or on the
     * screen; "name/2/1" is that view's third child's second child, "name/.." its parent.
     */
    static View find(Activity activity, String path) {
        // Steps after the first walk from the found view; a non-numeric step, or a child index on
        // a view that is not a ViewGroup, throws.
        String[] steps = path.split("/");
        View view = findOne(activity, steps[0]);
        for (int i = 1; i < steps.length; i++) {
            view = "..".equals(steps[i]) ? (View) view.getParent() : ((ViewGroup) view).getChildAt(Integer.parseInt(steps[i]));
        }
        return view;
    }

    private static View findOne(Activity activity, String idName) {
        // getIdentifier gives 0 when no id has that name, and the lookup then goes by shown text
        // instead.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = null;
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Searched in order popup, dialog, screen: the frontmost window that has the view wins,
        // and windows not showing are skipped.
        for (View root : new View[] {popup != null && popup.isShowing() ? popup.getContentView() : null,
                dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, activity.getWindow().getDecorView()}) {
            if (root != null && view == null) {
                view = id != 0 ? root.findViewById(id) : withText(root, idName);
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getName());
        }
        return view;
    }

    private static View withText(View view, String text) {
        // Matches a shown TextView whose whole text equals the word exactly.
        return ScreenTestUtil.first(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** Types "idName=text" into that field. */
    static void type(Activity activity, String field) {
        System.out.println("type: " + field);
        ((TextView) find(activity, field.substring(0, field.indexOf('=')))).setText(field.substring(field.indexOf('=') + 1));
    }

    private static Activity click(Activity activity, String idName) throws ClassNotFoundException {
        System.out.println("click: " + idName);
        View view = find(activity, idName);
        // A tap reaches the nearest view that listens, or the list whose row it falls on.
        View target = view;
        // The climb stops at a view with a listener, at a row whose parent is an AdapterView, or
        // at the top, where the parent is no longer a View.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        // The row is clicked through its list with its position and item id, so the list's item
        // listener gets the tap.
        if (!target.hasOnClickListeners() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            (target.hasOnClickListeners() ? target : view).performClick();
        }
        return follow(activity);
    }

    /**
     * Lets the screen run for start.idleMillis (3000) of its clock while the stand-ins answer, and
     * follows the screens it starts; when the screen showing finishes, the one below it shows
     * again, with the finished screen's result if it was started for one.
     */
    static Activity follow(Activity activity) throws ClassNotFoundException {
        // A zero or negative idle returns the activity without running the looper.
        long idle = Long.getLong("start.idleMillis", 3000L);
        for (long waited = 0; waited < idle; waited += 50) {
            // Both the looper's clock and real time advance, so answers from other threads can
            // post back in time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next.getComponent().getClassName(), next);
                // Any new screen restarts the wait, so with 3000 ms the loop ends only after about
                // 3000 ms with no screen change.
                waited = 0;
            } else if (activity.isFinishing() && SCREENS.size() > 1) {
                activity = back();
                waited = 0;
            }
        }
        return activity;
    }

    static Activity launch(String name, Intent intent) throws ClassNotFoundException {
        System.out.println("launching: " + name);
        // A class that is not an Activity fails here with ClassCastException before any screen
        // changes.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // Only the screen on top is resumed; those under it were paused and stopped when it came.
        boolean topResumed = true;
        // Finishing screens on top are popped and destroyed before the new one is pushed;
        // topResumed is true only for the first one popped.
        while (!SCREENS.isEmpty() && SCREENS.peek().get().isFinishing()) {
            STARTS.pop();
            (topResumed ? SCREENS.pop().pause().stop() : SCREENS.pop()).destroy();
            topResumed = false;
        }
        // When the top was not finishing it is still resumed, so it is paused and stopped as the
        // new screen covers it.
        if (!SCREENS.isEmpty() && topResumed) {
            SCREENS.peek().pause().stop();
        }
        // setClassName points the intent at this class, and setup takes the new screen through
        // creation to resumed and visible.
        SCREENS.push(Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup());
        STARTS.push(intent);
        // Runs what the new screen posted during setup before it is returned.
        ShadowLooper.idleMainLooper();
        return SCREENS.peek().get();
    }

    /** Closes every screen started, the one showing first, as leaving the app does. */
    static void closeAll() {
        // Only the first screen popped was resumed; the rest were already stopped and are only
        // destroyed.
        for (boolean top = true; !SCREENS.isEmpty(); top = false) {
            ActivityController<? extends Activity> screen = SCREENS.pop();
            (top ? screen.pause().stop() : screen).destroy();
        }
        STARTS.clear();
    }

    private static Activity back() {
        Activity finished = SCREENS.peek().get();
        // Passes on the code and intent the finished screen set as its result.
        return back(shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Closes the screen showing and hands the one below that result, if it started it for one. */
    private static Activity back(int resultCode, Intent result) {
        // The top screen's starting intent, which receiveResult uses to match the result to the
        // screen below's request.
        Intent started = STARTS.pop();
        SCREENS.pop().pause().stop().destroy();
        // Finishing screens beneath are dropped as well, but the bottom one is always kept.
        while (SCREENS.size() > 1 && SCREENS.peek().get().isFinishing()) {
            STARTS.pop();
            SCREENS.pop().destroy();
        }
        ActivityController<? extends Activity> below = SCREENS.peek();
        System.out.println("back to: " + below.get().getClass().getName());
        // The result is delivered between restart and resume, so the screen has it before it
        // resumes.
        below.restart();
        try {
            shadowOf(below.get()).receiveResult(started, resultCode, result);
        } catch (RuntimeException notStartedForResult) {
            // started without asking for a result
        }
        below.resume();
        ShadowLooper.idleMainLooper();
        return below.get();
    }

    /** Each view shown, with its id name, place and size in dp on the window. */
    private static void printViews(View view, String indent) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Pixels per dp; the xhdpi qualifier gives 2, so a 720 px wide window prints as 360.
        float dp = view.getResources().getDisplayMetrics().density;
        // Views without an id, View.NO_ID being -1, print no name.
        String id = view.getId() > 0 ? idName(view) : "";
        System.out.printf("  %s%s %s %.0f,%.0f %.0fx%.0f%s%s%s%n", indent, view.getClass().getSimpleName(), id,
                at[0] / dp, at[1] / dp, view.getWidth() / dp, view.getHeight() / dp,
                view.hasOnClickListeners() ? " click" : "", fault(view),
                view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }

    /** " ZERO" for a control or text of 0 px, " OFF" for one past its window's edge, else "". */
    static String fault(View view) {
        // Only views that can be clicked or that show text are checked.
        if (!view.hasOnClickListeners() && !(view instanceof TextView && ((TextView) view).length() > 0)) {
            return "";
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // ZERO wins over OFF; in a 720 px window, a view at x 700 and 40 px wide ends at 740 and
        // is OFF.
        return view.getWidth() == 0 || view.getHeight() == 0 ? " ZERO"
                : at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight() ? " OFF" : "";
    }

    static String idName(View view) {
        try {
            // An id with no resource entry throws here and is printed as "#" followed by its
            // number.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return "#" + view.getId();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
