/*
 * The shared base of the customer screen tests, built on StandInsLogin. Before each test it
 * refreshes the account's functions and waits until the lead-list function is granted; after each
 * test it drops the default EventBus. Its helpers walk view trees instead of relying on ids alone.
 * Form rows are found by their DynamicBaseRowVm row key, and list texts are built through each
 * ListView's adapter, so rows off screen are read too. Pop-ups are taken from the last shown
 * PopupWindow, and clicks go to the nearest ancestor that has a click listener. Every wait goes
 * through ScreenTestUtil.idleUntil.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;


/**
 * The customer screens' tests: each starts with the stand-ins and a logged-in account that has the
 * customer functions, and finds its way through the screens with the helpers here.
 */
public abstract class CustomerScreenTest extends StandInsLogin {

    /**
     * The screens check functions through AcsAuthHelper. Waiting for this function code keeps a
     * test from opening a screen that would refuse it.
     */
    @Before
    public void fetchFunctions() {
        LoginLogic.refreshAcsAuth(null);
        ScreenTestUtil.idleUntil(() -> AcsAuthHelper.hasAuth("fun_potential_custome_list_gen"));
    }

    /**
     * Leaves the next test a new event bus: the screens of this test are never destroyed, so they
     * would otherwise still answer the next test's events.
     */
    @After
    public void resetEventBus() {
        // With the static defaultInstance cleared, EventBus.getDefault builds a new bus on its
        // next call.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Opens a dynamic form and waits until the row of that field is built. */
    public static Activity openForm(Intent intent, String field) {
        // Returns once the field's row exists, so callers can type into it at once.
        Activity form = ScreenTestUtil.start(intent);
        ScreenTestUtil.idleUntil(() -> row(form, field) != null);
        return form;
    }

    protected static Activity openLeadForm() {
        // A lead form, made ready by its email row.
        return openForm(new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class).putExtra("CUSTOMER_TYPE", 0), "email");
    }

    /** The input of the form row for that field. */
    public static EditText row(Activity activity, String field) {
        // The row is the view whose tag is a DynamicBaseRowVm with that row key. Its inputEditText
        // is used first and its row_value_view otherwise. The helper returns null while the row
        // does not exist, which lets openForm poll for it.
        View found = find(activity.getWindow().getDecorView(), field);
        View text = found == null ? null : found.findViewById(R.id.inputEditText);
        return found == null ? null : text != null ? (EditText) text : found.findViewById(R.id.row_value_view);
    }

    private static View find(View view, String field) {
        // The first view in the tree whose tag carries that row key.
        return ScreenTestUtil.first(view, v -> v.getTag() instanceof DynamicBaseRowVm && field.equals(((DynamicBaseRowVm) v.getTag()).getRowKey()));
    }

    /** The texts of every list row, as the list's adapter makes them (the rows lie below the screen's fold). */
    public static List<String> listTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Collects the rows of every ListView in the window, including nested ones, in tree order.
        listRows(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** The texts of the list row that shows that text. */
    public static List<String> listRow(Activity activity, String shown) {
        List<String> row = new ArrayList<>();
        listRows(activity.getWindow().getDecorView(), row, shown);
        return row;
    }

    /**
     * With shown null, every row's texts are added; otherwise only the rows whose texts contain
     * shown as a whole entry. Each row comes from getView with a null convertView, so its texts
     * are the adapter's current data, not what is on screen.
     */
    private static void listRows(View view, List<String> texts, String shown) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                List<String> row = new ArrayList<>();
                texts(list.getAdapter().getView(i, null, list), row);
                if (shown == null || row.contains(shown)) {
                    texts.addAll(row);
                }
            }
        }
        // The condition stops at views that are not groups. The descent also goes on beneath a
        // ListView after its adapter rows are read.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            listRows(((ViewGroup) view).getChildAt(i), texts, shown);
        }
    }

    private static void texts(View view, List<String> texts) {
        // Only the TextView's own visibility is checked. A visible TextView inside a hidden parent
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The content of the pop-up window shown last, once it shows that text. */
    public static View popup(String shown) {
        // Waits until a pop-up is showing and some TextView in it shows exactly that text.
        ScreenTestUtil.idleUntil(() -> popupShowing() != null && ScreenTestUtil.first(popupShowing(), v -> v instanceof TextView
                && shown.equals(((TextView) v).getText().toString())) != null);
        return popupShowing();
    }

    private static View popupShowing() {
        // Takes the newest PopupWindow the application recorded and returns its content only while
        // it is still showing; otherwise it returns null.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** Clicks the row of the list that shows that text. */
    public static void choose(ListView list, String shown) {
        // Reads each row's texts from a freshly built row, then builds the row again to pass to
        // performItemClick with its position as the id.
        for (int i = 0; i < list.getCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), row);
            if (row.contains(shown)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // No row of the list showed that text.
        throw new AssertionError("no row " + shown);
    }

    /** Clicks the form's save button, the right one of its title bar. */
    public static void save(Activity form) {
        // Forms name their title bar either title_bar or title. The first one present is used.
        View titleBar = form.findViewById(R.id.title_bar);
        ((BGATitleBar) (titleBar != null ? titleBar : form.findViewById(R.id.title))).getRightCtv().performClick();
    }

    /** Clicks the nearest clickable view around the text shown. */
    public static void click(View view, String text) {
        // Climbs from the matching visible TextView to the first ancestor with a click listener
        // and clicks that. The return only ends this branch, so every visible TextView in the tree
        // with that exact text gets clicked.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View clicked = view;
            while (!clicked.hasOnClickListeners()) {
                clicked = (View) clicked.getParent();
            }
            clicked.performClick();
            return;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    public static void createLead(String name, String email) {
        // Fills the name and email of a new lead and saves, returning once the success toast has
        // shown.
        Activity form = openLeadForm();
        row(form, "potCustName").setText(name);
        row(form, "email").setText(email);
        save(form);
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功"));
    }

    public static Activity openList() {
        // With no extras, the list opens with the activity's own default type; the lead-list tests
        // read from it.
        return ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerMainActivity.class));
    }
}
