package com.baidu.commonkit.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * The list's own adapter, unwrapped when header or footer views made the list wrap it.
     */
    public static ListAdapter getListAdapter(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Takes the focus off the anchor and closes the keyboard, so a popup shown against it is not
     * covered.
     */
    public static void prepareAnchorView(View anchorView) {
        if (anchorView != null) {
            anchorView.clearFocus();
            hideSoftInput(anchorView);
        }
    }

    /**
     * Measures and draws the view again, with its children.
     */
    public static void refreshView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).invalidate();
            }
        }
        view.requestLayout();
        view.invalidate();
    }
}
