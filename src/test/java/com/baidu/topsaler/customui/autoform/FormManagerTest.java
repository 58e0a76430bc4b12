/*
 * Exercises FormManager end to end. A form is built from the annotated ContactForm class, bound to
 * an instance, given an extra hand-made DynamicFormItem, seeded with values and attached to a
 * container view. The test reads the rendered rows back, validates with a listener, edits both
 * inputs and validates again. Finally it hides a row to show that validation skips hidden items.
 * Edits typed straight into the EditText views are what getValues and the bound object report
 * afterwards.
 */
package com.baidu.topsaler.customui.autoform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.autoform.annotations.Form;
import com.baidu.topsaler.customui.autoform.annotations.FormField;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.SimpleLayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FormManagerTest {

    /**
     * The single annotated field makes one row whose key is "name", the same key used with
     * setValues and getValues.
     */
    @Form
    static class ContactForm {
        @FormField(label = "姓名", weight = 0)
        String name;
    }

    /**
     * Builds a second item outside the annotations, keyed "phone", whose NonNullValidator fails
     * while its input is empty.
     */
    private static DynamicFormItem phoneItem() {
        return new DynamicFormItem() {
            private final SimpleLayoutProvider provider = new SimpleLayoutProvider();

            public float getWeight() {
                return 0;
            }

            public LayoutProvider getLayoutProvider() {
                return provider;
            }

            public Validator getValidator() {
                return new NonNullValidator();
            }

            public String getHint() {
                return "手机号";
            }

            public String key() {
                return "phone";
            }

            public String label() {
                return "电话";
            }
        };
    }

    @Test
    public void formShowsValuesKeepsEditsAndValidatesInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ContactForm contact = new ContactForm();
        FormManager form = FormManager.create(ContactForm.class).bind(contact).addItem(phoneItem());
        Map<String, Object> values = new HashMap<>();
        values.put("name", "张三");
        form.setValues(values);
        form.attachTo(container, true);

        ArrayList<View> labels = new ArrayList<>();
        // The row is found by its label text. Its input is looked up by R.id.form_input in the
        // label's parent, so label and input share one row layout.
        container.findViewsWithText(labels, "姓名", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, labels.size());
        EditText nameInput = (EditText) ((View) labels.get(0).getParent()).findViewById(R.id.form_input);
        assertEquals("张三", form.getValues().get("name"));
        assertEquals("张三", contact.name);
        // For the annotated field the hint is a fixed prefix followed by the label.
        assertEquals("请输入姓名", nameInput.getHint().toString());

        final List<LayoutProvider> failed = new ArrayList<>();
        FormManager.OnValidateFailListener listener = new FormManager.OnValidateFailListener() {
            @Override
            public void onFail(LayoutProvider provider) {
                failed.add(provider);
            }
        };
        // The phone input is still empty, so validation fails and the listener receives the phone
        // item's provider, the same object that getProvider("phone") returns.
        assertFalse(form.validate(listener));
        assertSame(form.getProvider("phone"), failed.get(0));

        EditText phoneInput = ((SimpleLayoutProvider) form.getProvider("phone")).getEditText();
        phoneInput.setText("13800000000");
        nameInput.setText("李四");
        // With both inputs filled, validation passes, and the typed name reaches both getValues
        // and the bound ContactForm.
        assertTrue(form.validate(listener));
        assertEquals("李四", form.getValues().get("name"));
        assertEquals("13800000000", form.getValues().get("phone"));
        assertEquals("李四", contact.name);

        phoneInput.setText("");
        // Once hidden, the phone row's layout is GONE, and validate() passes although its input
        // was just emptied.
        form.setItemVisible("phone", false);
        assertEquals(View.GONE, ((View) phoneInput.getParent()).getVisibility());
        assertTrue(form.validate());
    }
}
