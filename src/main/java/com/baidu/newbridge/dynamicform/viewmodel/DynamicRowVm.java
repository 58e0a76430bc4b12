/*
 * Concrete row view model that keeps the values, texts and checked flags inherited from the base
 * row. Each setter clears the targeted list or lists, copies in the non-null input, then calls
 * notifyLayoutChanged so an initialized layout provider rebinds this row. Getters hand out the
 * result of DynamicJavaTool.deepCopy on each list instead of the field, and getTextJoined builds
 * the display string.
 */
package com.baidu.newbridge.dynamicform.viewmodel;

import com.baidu.newbridge.dynamicform.utils.DynamicJavaTool;

import java.io.Serializable;
import java.util.List;

public class DynamicRowVm extends DynamicBaseRowVm implements Serializable {

    @Override
    public void setValues(List<Object> values) {
        // Clears first so a null or empty argument empties the row rather than leaving old values;
        // for example setValues(null) after two stored values leaves none.
        this.values.clear();
        if (values != null && values.size() > 0) {
            this.values.addAll(values);
        }
        notifyLayoutChanged();
    }

    @Override
    public void setValue(Object value) {
        this.values.clear();
        // A null value is not stored, so setValue(null) leaves values empty.
        if (value != null) {
            this.values.add(value);
        }
        notifyLayoutChanged();
    }

    @Override
    public void setTexts(List<String> texts) {
        this.texts.clear();
        if (texts != null && texts.size() > 0) {
            this.texts.addAll(texts);
        }
        notifyLayoutChanged();
    }

    @Override
    public void setText(String text) {
        this.texts.clear();
        if (text != null) {
            this.texts.add(text);
        }
        notifyLayoutChanged();
    }

    @Override
    public void setValuesAndTexts(List<Object> values, List<String> texts) {
        this.values.clear();
        if (values != null && values.size() > 0) {
            this.values.addAll(values);
        }
        this.texts.clear();
        if (texts != null && texts.size() > 0) {
            this.texts.addAll(texts);
        }
        notifyLayoutChanged();
    }

    @Override
    public void setValueAndText(Object value, String text) {
        // Both lists are updated before the single refresh, so the layout is rebound once with the
        // new value and new text together.
        this.values.clear();
        if (value != null) {
            this.values.add(value);
        }
        this.texts.clear();
        if (text != null) {
            this.texts.add(text);
        }
        notifyLayoutChanged();
    }

    @Override
    public void setCheckedFlags(List<Boolean> checkedFlags) {
        this.checkedFlags.clear();
        if (checkedFlags != null) {
            this.checkedFlags.addAll(checkedFlags);
        }
        notifyLayoutChanged();
    }

    @Override
    public void setAllValues(List<Object> values, List<String> texts, List<Boolean> checkedFlags) {
        this.values.clear();
        if (values != null && values.size() > 0) {
            this.values.addAll(values);
        }
        this.texts.clear();
        if (texts != null && texts.size() > 0) {
            this.texts.addAll(texts);
        }
        this.checkedFlags.clear();
        if (checkedFlags != null && checkedFlags.size() > 0) {
            this.checkedFlags.addAll(checkedFlags);
        }
        notifyLayoutChanged();
    }

    @Override
    public List<Boolean> getCheckedFlags() {
        // Returns whatever deepCopy yields for the list, not the protected field.
        return DynamicJavaTool.deepCopy(checkedFlags);
    }

    @Override
    public List<Object> getValues() {
        return DynamicJavaTool.deepCopy(values);
    }

    @Override
    public List<String> getTexts() {
        return DynamicJavaTool.deepCopy(texts);
    }


    @Override
    public String getTextJoined() {
        StringBuilder joinedText = new StringBuilder();
        // Joins entries in order with a comma and a space: texts A and B give "A, B", a single
        // text gives itself, and no texts give an empty string.
        if (texts != null && texts.size() > 0) {
            for (int i = 0; i < texts.size(); i++) {
                String text = texts.get(i);
                joinedText.append(text);
                if (i < texts.size() - 1) {
                    joinedText.append(", ");
                }
            }
        }
        return joinedText.toString();
    }

    public void notifyLayoutChanged() {
        // Rebinds only when a provider is set and reports itself initialized; before that, setters
        // only update the lists.
        if (layoutProvider != null)
            if (layoutProvider.isInitialized()) {
                layoutProvider.bindVm(this);
            }
    }
}
