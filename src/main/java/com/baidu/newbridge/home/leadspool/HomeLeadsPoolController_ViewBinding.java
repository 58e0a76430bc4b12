/*
 * Connects a HomeLeadsPoolController to its views. The constructor looks up each required view
 * under source by resource id, casts it and assigns it to the target's field. It also sends taps
 * on the more layout to onClickMoreLayout through a debouncing listener. The ids match those in
 * HomeCluePoolController_ViewBinding, plus one for mEmptyTV2. unbind works only once: it nulls
 * every bound field and detaches the listener, and a repeat call throws IllegalStateException.
 */
package com.baidu.newbridge.home.leadspool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.newbridge.view.AutoResizeTextView;

public class HomeLeadsPoolController_ViewBinding implements Unbinder {
    private HomeLeadsPoolController target;
    /**
     * A separate reference lets unbind remove the click listener even after target.mMoreLayout is
     * nulled.
     */
    private View moreLayoutView;

    public HomeLeadsPoolController_ViewBinding(final HomeLeadsPoolController target, View source) {
        this.target = target;
        // If the id is missing under source, the lookup fails with an error naming this field and
        // method.
        View view = Utils.findRequiredView(source, 2131298274, "field 'mMoreLayout' and method 'onClickMoreLayout'");
        // Casts the already found view to LinearLayout instead of searching for it again.
        target.mMoreLayout = Utils.castView(view, 2131298274, "field 'mMoreLayout'", LinearLayout.class);
        this.moreLayoutView = view;
        // Repeated fast taps are dropped, so onClickMoreLayout runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreLayout();
            }
        });
        target.mRV = Utils.findRequiredViewAsType(source, 2131297835, "field 'mRV'", RecyclerView.class);
        target.mLeadspoolLoadingLayout = Utils.findRequiredViewAsType(source, 2131297833, "field 'mLeadspoolLoadingLayout'", RelativeLayout.class);
        target.mLeadspoolLottie = Utils.findRequiredViewAsType(source, 2131297834, "field 'mLeadspoolLottie'", LottieAnimationView.class);
        target.mLeadsPoolErrImg = Utils.findRequiredViewAsType(source, 2131297832, "field 'mLeadsPoolErrImg'", ImageView.class);
        target.mEmptyTV1 = Utils.findRequiredViewAsType(source, 2131297362, "field 'mEmptyTV1'", AutoResizeTextView.class);
        // Binds a second empty-state text, which the clue pool binding does not have.
        target.mEmptyTV2 = Utils.findRequiredViewAsType(source, 2131297363, "field 'mEmptyTV2'", AutoResizeTextView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, 2131298770, "field 'mRootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied locally so the field can be cleared while the controller is still reachable.
        HomeLeadsPoolController target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this, a second unbind hits the IllegalStateException above.
        this.target = null;
        target.mMoreLayout = null;
        target.mRV = null;
        target.mLeadspoolLoadingLayout = null;
        target.mLeadspoolLottie = null;
        target.mLeadsPoolErrImg = null;
        target.mEmptyTV1 = null;
        target.mEmptyTV2 = null;
        target.mRootLayout = null;
        // Detaching the listener ends the view's hold on the controller through the anonymous
        // class.
        this.moreLayoutView.setOnClickListener(null);
        this.moreLayoutView = null;
    }
}
