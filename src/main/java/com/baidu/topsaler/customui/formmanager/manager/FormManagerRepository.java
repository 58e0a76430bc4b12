/*
 * Keeps a static registry of FormParseManager instances held by weak references and routes an
 * AppointModel to those whose form name equals its form id, asking each to clear the appointed
 * rows. It also turns a dot-separated path string into an AppointModel.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormManagerRepository {

    private static String separatorRegex = "\\.";
    /**
     * Weak references let registered managers be collected; dispatch prunes the cleared entries as
     * it passes them.
     */
    private static List<WeakReference<FormParseManager>> managers = new ArrayList<>();

    private static FormManagerRepository instance;

    /**
     * With a private constructor, the class is used only through its static methods.
     */
    private FormManagerRepository() {
    }

    public static void register(FormParseManager formParseManager) {
        managers.add(new WeakReference<>(formParseManager));
    }

    public static void dispatch(AppointModel appointModel) {
        for (Iterator<WeakReference<FormParseManager>> it = managers.iterator(); it.hasNext(); ) {
            FormParseManager formParseManager = it.next().get();
            if (formParseManager == null) {
                // Iterator.remove drops a collected entry without a
                // ConcurrentModificationException.
                it.remove();
                continue;
            }
            if (formParseManager.getFormName().equals(appointModel.getFormId())) {
                formParseManager.clearAppointedRows(appointModel);
            }
        }
    }

    public static AppointModel parseAppointModel(String params) {
        String stringMark = FormJavaTool.substringFrom(params, 6);
        // The dot is escaped because split takes a regex, where a bare dot matches every
        // character. Example: a remainder of f1.r2.t3.name from substringFrom sets form f1, row
        // r2, item t3 and property name; parts after the fourth are ignored.
        String[] paramsGroup = stringMark.split(separatorRegex);
        AppointModel model = new AppointModel();
        for (int i = 0; i < paramsGroup.length; i++) {
            if (i == 0) {
                //form
                model.setFormId(paramsGroup[i]);
            } else if (i == 1) {
                //row
                model.setRowId(paramsGroup[i]);
            } else if (i == 2) {
                //item
                model.setItemTag(paramsGroup[i]);
            } else if (i == 3) {
                //property
                model.setPropertyName(paramsGroup[i]);
            }
        }
        return model;
    }

}
