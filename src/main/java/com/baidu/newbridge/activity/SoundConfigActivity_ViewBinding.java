/*
 * Connects SoundConfigActivity's annotated fields and click handlers to the views in its layout.
 * The constructor looks up each view, casts it to the declared type and stores it on the target,
 * and wraps each of the five clickable rows in a listener that calls the matching handler. unbind
 * reverses this once: it clears the target's fields and detaches the listeners, and a second call
 * throws.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SoundConfigActivity_ViewBinding implements Unbinder {
    private SoundConfigActivity target;

    /**
     * Own references to the clickable rows, kept apart from the target's fields so unbind can
     * still detach listeners after those fields are cleared.
     */
    private View viewNewVisitorLayout;
    private View viewNewMsgLayout;
    private View viewNewCommunLayout;
    private View viewNewClueArriveLayout;
    private View viewClueAllocLayout;

    public SoundConfigActivity_ViewBinding(final SoundConfigActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the field and method named in the description string when
        // the view is absent, so a layout lacking any of these rows stops binding at that point.
        view = Utils.findRequiredView(source, 2131298368, "field 'mNewVisitorLayout' and method 'onNewVisitorClick'");
        // The same id goes to the cast so a type mismatch error can name the view and field.
        target.mNewVisitorLayout = Utils.castView(view, 2131298368, "field 'mNewVisitorLayout'", RelativeLayout.class);
        this.viewNewVisitorLayout = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap opens one edit screen rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewVisitorClick();
            }
        });
        view = Utils.findRequiredView(source, 2131298363, "field 'mNewMsgLayout' and method 'onNewMsgClick'");
        target.mNewMsgLayout = Utils.castView(view, 2131298363, "field 'mNewMsgLayout'", RelativeLayout.class);
        this.viewNewMsgLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMsgClick();
            }
        });
        view = Utils.findRequiredView(source, 2131298357, "field 'mNewCommunLayout' and method 'onNewCommunClick'");
        target.mNewCommunLayout = Utils.castView(view, 2131298357, "field 'mNewCommunLayout'", RelativeLayout.class);
        this.viewNewCommunLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewCommunClick();
            }
        });
        view = Utils.findRequiredView(source, 2131298354, "field 'mNewClueArriveLayout' and method 'onNewClueArriveClick'");
        target.mNewClueArriveLayout = Utils.castView(view, 2131298354, "field 'mNewClueArriveLayout'", RelativeLayout.class);
        this.viewNewClueArriveLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewClueArriveClick();
            }
        });
        // Title and tip views get no listener, so a typed lookup is all they need.
        target.tvClueTitle = Utils.findRequiredViewAsType(source, 2131299192, "field 'tvClueTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131297081, "field 'mClueAllocLayout' and method 'onClueAllocClick'");
        target.mClueAllocLayout = Utils.castView(view, 2131297081, "field 'mClueAllocLayout'", RelativeLayout.class);
        this.viewClueAllocLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClueAllocClick();
            }
        });
        target.mNewVisitorTip = Utils.findRequiredViewAsType(source, 2131298369, "field 'mNewVisitorTip'", TextView.class);
        target.mNewCommunTip = Utils.findRequiredViewAsType(source, 2131298358, "field 'mNewCommunTip'", TextView.class);
        target.mNewMsgTip = Utils.findRequiredViewAsType(source, 2131298364, "field 'mNewMsgTip'", TextView.class);
        target.mNewClueTip = Utils.findRequiredViewAsType(source, 2131298355, "field 'mNewClueTip'", TextView.class);
        target.mClueAllocTip = Utils.findRequiredViewAsType(source, 2131297082, "field 'mClueAllocTip'", TextView.class);
    }

    @Override
    public void unbind() {
        SoundConfigActivity target = this.target;
        // A null target means unbind already ran, so clearing twice is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so this binding no longer holds the activity.
        this.target = null;

        target.mNewVisitorLayout = null;
        target.mNewMsgLayout = null;
        target.mNewCommunLayout = null;
        target.mNewClueArriveLayout = null;
        target.tvClueTitle = null;
        target.mClueAllocLayout = null;
        target.mNewVisitorTip = null;
        target.mNewCommunTip = null;
        target.mNewMsgTip = null;
        target.mNewClueTip = null;
        target.mClueAllocTip = null;

        // Listeners are removed through the saved views, since the target's fields are already
        // null here.
        this.viewNewVisitorLayout.setOnClickListener(null);
        this.viewNewVisitorLayout = null;
        this.viewNewMsgLayout.setOnClickListener(null);
        this.viewNewMsgLayout = null;
        this.viewNewCommunLayout.setOnClickListener(null);
        this.viewNewCommunLayout = null;
        this.viewNewClueArriveLayout.setOnClickListener(null);
        this.viewNewClueArriveLayout = null;
        this.viewClueAllocLayout.setOnClickListener(null);
        this.viewClueAllocLayout = null;
    }
}
