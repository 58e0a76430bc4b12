/*
 * Builds each shared dialog with a message and a neutral button, shows it and clicks the button by
 * its resource id; the listener must receive BUTTON_NEUTRAL. The radio-button test gives a
 * CenterRadioButton a checked red drawable and a default grey drawable, then checks that checking
 * the button selects the red one.
 */
package com.baidu.newbridge.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.baidu.newbridge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The shared dialogs and the centred radio button, as screens build and use them. */
@RunWith(RobolectricTestRunner.class)
public class ViewWidgetsTest {

    /**
     * The field is built for each test instance, so every test gets a new, resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customDialogShowsItsNeutralButtonAndCallsItsListener() {
        // A one-element array lets the lambda store the result. Its start value 0 differs from
        // BUTTON_NEUTRAL (-3), so a listener that never runs fails the assertion.
        int[] which = {0};
        clickNeutral(new NewCustomDialog.Builder(activity).setMessage("m")
                .setNeutralButton("later", (d, w) -> which[0] = w).create());
        assertEquals(DialogInterface.BUTTON_NEUTRAL, which[0]);
    }

    @Test
    public void updateDialogShowsItsNeutralButtonAndCallsItsListener() {
        int[] which = {0};
        clickNeutral(new UpdateDialog.Builder(activity).setMessage("m")
                .setNeutralButton("later", (d, w) -> which[0] = w).create());
        assertEquals(DialogInterface.BUTTON_NEUTRAL, which[0]);
    }

    private static void clickNeutral(Dialog dialog) {
        dialog.show();
        assertTrue(dialog.isShowing());
        // Both dialog layouts must hold a view with id neutral_button, or findViewById returns
        // null and the click throws.
        dialog.findViewById(R.id.neutral_button).performClick();
    }

    @Test
    public void centerRadioButtonShowsItsCheckedImage() {
        CenterRadioButton button = new CenterRadioButton(activity);
        StateListDrawable images = new StateListDrawable();
        ColorDrawable checked = new ColorDrawable(Color.RED);
        images.addState(new int[]{android.R.attr.state_checked}, checked);
        // The empty state set matches any state, so it has to come after the checked entry or it
        // would always be chosen.
        images.addState(new int[0], new ColorDrawable(Color.GRAY));
        button.setButtonDrawable(images);
        button.setChecked(true);
        // assertSame checks identity: the current drawable must be the checked instance itself.
        assertSame(checked, images.getCurrent());
    }
}
