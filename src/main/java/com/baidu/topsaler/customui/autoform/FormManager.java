package com.baidu.topsaler.customui.autoform;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.topsaler.customui.autoform.annotations.Form;
import com.baidu.topsaler.customui.autoform.annotations.FormField;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.provider.HintProvider;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.SimpleHintProvider;
import com.baidu.topsaler.customui.autoform.provider.SimpleLayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a form from a form class and the items added to it, shows it in a container and keeps
 * each item's latest value.
 * <p>
 * The class's {@link Form} annotation names the layout provider for items that bring none and the
 * hint provider for items without a hint; each of its fields annotated with {@link FormField}
 * becomes an item, in declaration order. Items added with addItem follow. Every item keeps its
 * value in a {@link FormItemEntity}: setValues fills it, the item's layout provider shows it and
 * reports edits back through a {@link ResultWatcher}, and getValues reads it, keyed by the item's
 * key. A bound object of the form class gets each value in the field of the same name.
 * <p>
 * Callers name the same calls in several ways (create, of, with..., bind, build..., addItem, a...);
 * each such name is kept beside the one it stands for.
 */
public class FormManager {

    private final Class<?> formClass;
    private final List<Item> items = new ArrayList<>();
    private Object formObject;
    private View dividerView;
    private HintProvider hintProvider = new SimpleHintProvider();
    private Class<? extends LayoutProvider> defaultLayoutProvider = SimpleLayoutProvider.class;

    /**
     * Called with the layout provider of the first item that fails validation.
     */
    public interface OnValidateFailListener {
        // Listeners write the callback under either name; each one answers through the other, so a
        // listener overrides exactly one of them.
        default void onFail(LayoutProvider provider) {
            onValidateFail(provider);
        }

        default void onValidateFail(LayoutProvider provider) {
            onFail(provider);
        }
    }

    /**
     * One form item: its settings and value, and its row once the form is shown.
     */
    private static class Item {
        final FormItemEntity entity;
        boolean visible = true;
        View row;

        Item(FormItemEntity entity) {
            this.entity = entity;
        }
    }

    private FormManager(Class<?> formClass) {
        this.formClass = formClass;
        Form form = formClass == null ? null : formClass.getAnnotation(Form.class);
        if (form != null) {
            HintProvider provider = Instances.newInstance(form.hintProvider());
            if (provider != null) {
                hintProvider = provider;
            }
            defaultLayoutProvider = form.layoutProvider();
        }
        if (formClass != null) {
            for (Field field : formClass.getDeclaredFields()) {
                FormField formField = field.getAnnotation(FormField.class);
                if (formField != null) {
                    items.add(new Item(createEntity(field, formField)));
                }
            }
        }
    }

    public static FormManager create(Class<?> formClass) {
        return new FormManager(formClass);
    }

    /** The name some callers use for create. */
    public static FormManager of(Class<?> formClass) {
        return create(formClass);
    }

    /** The name some callers use for create. */
    public static FormManager forEntityClass(Class<?> formClass) {
        return create(formClass);
    }

    /** The name some callers use for create. */
    public static FormManager forClass(Class<?> formClass) {
        return create(formClass);
    }

    /** The name some callers use for create. */
    public static FormManager with(Class<?> formClass) {
        return create(formClass);
    }

    /** The name some callers use for create. */
    public static FormManager p(Class<?> formClass) {
        return create(formClass);
    }

    private FormItemEntity createEntity(Field field, FormField formField) {
        FormItemEntity entity = new FormItemEntity();
        entity.fieldName = field.getName();
        entity.key = TextUtils.isEmpty(formField.key()) ? field.getName() : formField.key();
        entity.label = formField.label();
        entity.hint = formField.hint();
        entity.weight = formField.weight();
        entity.validator = Instances.newInstance(formField.validator());
        entity.layoutProvider = Instances.newInstance(formField.layoutProvider());
        return entity;
    }

    /**
     * Binds an object of the form class: the values its annotated fields hold become the items'
     * values, and from then on each value an item reports is written to its field.
     */
    public FormManager bind(Object formObject) {
        this.formObject = formObject;
        if (formObject != null) {
            for (Item item : items) {
                Field field = findField(item.entity.fieldName);
                if (field != null && field.getAnnotation(FormField.class) != null) {
                    try {
                        Object value = field.get(formObject);
                        if (value != null) {
                            item.entity.result = value;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }

    /** The name some callers use for bind. */
    public FormManager build(Object formObject) {
        return bind(formObject);
    }

    /** The name some callers use for bind. */
    public FormManager withEntity(Object formObject) {
        return bind(formObject);
    }

    /** The name some callers use for bind. */
    public FormManager bindData(Object formObject) {
        return bind(formObject);
    }

    /** The name some callers use for bind. */
    public FormManager bindEntity(Object formObject) {
        return bind(formObject);
    }

    /** The name some callers use for bind. */
    public FormManager bV(Object formObject) {
        return bind(formObject);
    }

    /**
     * Adds an item after the ones already there. An item without a layout provider gets the form
     * class's one, and an item without a hint gets one made from its label.
     */
    public FormManager addItem(DynamicFormItem formItem) {
        FormItemEntity entity = new FormItemEntity();
        entity.key = formItem.key();
        entity.fieldName = formItem.key();
        entity.label = formItem.label();
        entity.hint = formItem.getHint();
        entity.weight = formItem.getWeight();
        entity.validator = formItem.getValidator();
        entity.layoutProvider = formItem.getLayoutProvider();
        if (entity.layoutProvider == null) {
            entity.layoutProvider = Instances.newInstance(defaultLayoutProvider);
        }
        items.add(new Item(entity));
        return this;
    }

    /** The name some callers use for addItem. */
    public FormManager addFormItem(DynamicFormItem formItem) {
        return addItem(formItem);
    }

    /** The name some callers use for addItem. */
    public FormManager a(DynamicFormItem formItem) {
        return addItem(formItem);
    }

    /**
     * A view whose size and background every divider between two rows copies. Without one the rows
     * follow each other directly. Must be set before the form is attached.
     */
    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    /**
     * Shows the form in container, in place of what it held: one row per item, from the item's
     * layout provider, in the order the items were added; items with a weight between 0 and 1
     * share a row while their weights add up to no more than 1. With scrollable the rows scroll.
     */
    public void attachTo(ViewGroup container, boolean scrollable) {
        Context context = container.getContext();
        LinearLayout formLayout = new LinearLayout(context);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout shared = null;
        float sharedWeight = 0;
        for (Item item : items) {
            LayoutProvider provider = item.entity.layoutProvider;
            if (provider == null) {
                continue;
            }
            float weight = item.entity.weight;
            boolean sharing = weight > 0 && weight < 1;
            if (!sharing || shared == null || sharedWeight + weight > 1) {
                addDivider(formLayout);
                shared = null;
                sharedWeight = 0;
                if (sharing) {
                    shared = new LinearLayout(context);
                    shared.setOrientation(LinearLayout.HORIZONTAL);
                    formLayout.addView(shared, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            ViewGroup parent = sharing ? shared : formLayout;
            item.row = LayoutInflater.from(context).inflate(provider.getLayoutId(), parent, false);
            if (sharing) {
                parent.addView(item.row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
                sharedWeight += weight;
            } else {
                parent.addView(item.row);
            }
            showItem(item);
            item.row.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        }
        container.removeAllViews();
        if (scrollable) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.setFillViewport(true);
            scrollView.addView(formLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(scrollView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(formLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The name some callers use for attachTo. */
    public void attachToContainer(ViewGroup container, boolean scrollable) {
        attachTo(container, scrollable);
    }

    /** The name some callers use for attachTo. */
    public void bindContainer(ViewGroup container, boolean scrollable) {
        attachTo(container, scrollable);
    }

    /** The name some callers use for attachTo. */
    public void addToContainer(ViewGroup container, boolean scrollable) {
        attachTo(container, scrollable);
    }

    private void addDivider(LinearLayout formLayout) {
        if (dividerView == null || formLayout.getChildCount() == 0) {
            return;
        }
        View divider = new View(formLayout.getContext());
        Drawable background = dividerView.getBackground();
        if (background != null && background.getConstantState() != null) {
            divider.setBackground(background.getConstantState().newDrawable());
        }
        ViewGroup.LayoutParams params = dividerView.getLayoutParams();
        formLayout.addView(divider, params == null
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(params.width, params.height));
    }

    /**
     * Hands the row to the item's layout provider: first the views, then the item's settings and
     * value, then the watcher that keeps the value of every later edit.
     */
    private void showItem(final Item item) {
        final FormItemEntity entity = item.entity;
        if (TextUtils.isEmpty(entity.hint) && hintProvider != null) {
            entity.hint = hintProvider.buildHint(entity.label);
        }
        LayoutProvider provider = entity.layoutProvider;
        provider.bindView(item.row);
        provider.bindEntity(entity);
        provider.setResultWatcher(new ResultWatcher() {
            @Override
            public void onResult(Object result) {
                entity.result = result;
                writeField(entity);
            }
        });
    }

    /**
     * Sets the values of the items with these keys; a form already shown shows them at once.
     * Keys no item has are left out.
     */
    public void setValues(Map<String, ?> values) {
        if (values == null) {
            return;
        }
        for (Item item : items) {
            String key = item.entity.key;
            if (key != null && values.containsKey(key)) {
                item.entity.result = values.get(key);
                writeField(item.entity);
                if (item.row != null) {
                    item.entity.layoutProvider.bindEntity(item.entity);
                }
            }
        }
    }

    /** The name some callers use for setValues. */
    public void setFormData(Map<String, ?> values) {
        setValues(values);
    }

    /** The name some callers use for setValues. */
    public void setData(Map<String, ?> values) {
        setValues(values);
    }

    /** The name some callers use for setValues. */
    public void setDefaultValues(Map<String, ?> values) {
        setValues(values);
    }

    /** The name some callers use for setValues. */
    public void T(Map<String, ?> values) {
        setValues(values);
    }

    /**
     * The latest value of every item, by key, in the order of the items; an item with no value
     * yet maps to null.
     */
    public Map<String, Object> getValues() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Item item : items) {
            if (item.entity.key != null) {
                values.put(item.entity.key, item.entity.result);
            }
        }
        return values;
    }

    /** The name some callers use for getValues. */
    public Map<String, Object> getFormValues() {
        return getValues();
    }

    /**
     * The layout provider of the first item with this key, or null.
     */
    public LayoutProvider getLayoutProvider(String key) {
        Item item = findItem(key);
        return item == null ? null : item.entity.layoutProvider;
    }

    /** The name some callers use for getLayoutProvider. */
    public LayoutProvider getProvider(String key) {
        return getLayoutProvider(key);
    }

    /** The name some callers use for getLayoutProvider. */
    public LayoutProvider findLayoutProvider(String key) {
        return getLayoutProvider(key);
    }

    /**
     * Shows or hides the row of the item with this key. A hidden item keeps its value but is not
     * validated, since it can't be filled in.
     */
    public void setItemVisible(String key, boolean visible) {
        Item item = findItem(key);
        if (item == null) {
            return;
        }
        item.visible = visible;
        if (item.row != null) {
            item.row.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean validate() {
        return validate(null);
    }

    /**
     * Checks the visible items in order with their validators. At the first value that fails, its
     * validator shows the error, the listener (if any) gets the item's layout provider and the
     * result is false.
     */
    @SuppressWarnings("unchecked")
    public boolean validate(OnValidateFailListener listener) {
        for (Item item : items) {
            Validator validator = item.entity.validator;
            if (!item.visible || validator == null) {
                continue;
            }
            if (!validator.validate(item.entity.result)) {
                validator.showError(item.entity, item.entity.layoutProvider);
                if (listener != null) {
                    listener.onValidateFail(item.entity.layoutProvider);
                }
                return false;
            }
        }
        return true;
    }

    private Item findItem(String key) {
        if (key == null) {
            return null;
        }
        for (Item item : items) {
            if (key.equals(item.entity.key)) {
                return item;
            }
        }
        return null;
    }

    private Field findField(String name) {
        if (formClass == null || name == null) {
            return null;
        }
        try {
            Field field = formClass.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Writes the item's value to the bound object's field of the same name when the field can
     * hold it; a text field takes the value's text.
     */
    private void writeField(FormItemEntity entity) {
        if (formObject == null) {
            return;
        }
        Field field = findField(entity.fieldName);
        if (field == null) {
            return;
        }
        Object value = entity.result;
        try {
            if (value == null ? !field.getType().isPrimitive() : field.getType().isInstance(value)) {
                field.set(formObject, value);
            } else if (field.getType() == String.class) {
                field.set(formObject, String.valueOf(value));
            } else if (value != null && field.getType().isPrimitive()) {
                try {
                    field.set(formObject, value);
                } catch (IllegalArgumentException e) {
                    // the value does not fit the field
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
