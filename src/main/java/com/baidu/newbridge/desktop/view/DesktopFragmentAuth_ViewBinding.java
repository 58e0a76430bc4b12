/*
 * Binds the views of a DesktopFragmentAuth layout into the fragment's fields, Butterknife style,
 * and clears them again. The constructor looks up each id in the source view, casting to the
 * field's type where one is given, and the description string names the field in the error raised
 * when a required view is missing or of the wrong type. unbind works once per binding: it nulls
 * the stored target before clearing the fields, and any later call throws IllegalStateException.
 */
package com.baidu.newbridge.desktop.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.view.BGATitleBar;

public class DesktopFragmentAuth_ViewBinding implements Unbinder {
    private DesktopFragmentAuth target;

    /**
     * The source must be the inflated root that holds every id below; lookups run in order, so a
     * failure part-way leaves earlier fields set and later ones untouched.
     */
    public DesktopFragmentAuth_ViewBinding(DesktopFragmentAuth target, View source) {
        this.target = target;
        target.scrollView = Utils.findRequiredViewAsType(source, 2131298851, "field 'scrollView'", NestedScrollView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, 2131298770, "field 'mRootLayout'", RelativeLayout.class);
        target.mCommonUsedRV = Utils.findRequiredViewAsType(source, 2131297109, "field 'mCommonUsedRV'", RecyclerView.class);
        target.mPerformanceRV = Utils.findRequiredViewAsType(source, 2131298462, "field 'mPerformanceRV'", RecyclerView.class);
        target.mAnalyseRV = Utils.findRequiredViewAsType(source, 2131296569, "field 'mAnalyseRV'", RecyclerView.class);
        target.mManagementRV = Utils.findRequiredViewAsType(source, 2131298202, "field 'mManagementRV'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, 2131299296, "field 'titleBar'", BGATitleBar.class);
        target.tv1 = Utils.findRequiredViewAsType(source, 2131299181, "field 'tv1'", TextView.class);
        // The three dividers are bound as plain View, so no type check applies to them.
        target.commonDivider = Utils.findRequiredView(source, 2131297107, "field 'commonDivider'");
        target.analyseDivider = Utils.findRequiredView(source, 2131296568, "field 'analyseDivider'");
        target.performanceDivider = Utils.findRequiredView(source, 2131298461, "field 'performanceDivider'");
        target.mTipLabel = Utils.findRequiredViewAsType(source, 2131299262, "field 'mTipLabel'", TextView.class);
        target.mCommonUsedLayout = Utils.findRequiredViewAsType(source, 2131297112, "field 'mCommonUsedLayout'", LinearLayout.class);
        target.mLabel2 = Utils.findRequiredViewAsType(source, 2131299182, "field 'mLabel2'", TextView.class);
        target.mLabel3 = Utils.findRequiredViewAsType(source, 2131299183, "field 'mLabel3'", TextView.class);
        target.mLabel4 = Utils.findRequiredViewAsType(source, 2131299184, "field 'mLabel4'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reads the target into a local first, so the fields can still be cleared after
        // this.target is reset.
        DesktopFragmentAuth target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // From here on the fragment must not use any of these fields until a new binding is made.
        target.scrollView = null;
        target.mRootLayout = null;
        target.mCommonUsedRV = null;
        target.mPerformanceRV = null;
        target.mAnalyseRV = null;
        target.mManagementRV = null;
        target.titleBar = null;
        target.tv1 = null;
        target.commonDivider = null;
        target.analyseDivider = null;
        target.performanceDivider = null;
        target.mTipLabel = null;
        target.mCommonUsedLayout = null;
        target.mLabel2 = null;
        target.mLabel3 = null;
        target.mLabel4 = null;
    }
}
