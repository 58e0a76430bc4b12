/*
 * Connects a HomeCluePoolController to the views of an already inflated layout. The constructor
 * finds each required view under source by resource id, casts it to the field's type and stores it
 * on the target. It also routes clicks on the more layout to onClickMoreLayout. unbind undoes this
 * once: it nulls those fields and detaches the click listener, and a second call throws
 * IllegalStateException.
 */
package com.baidu.newbridge.home.cluenew;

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

public class HomeCluePoolController_ViewBinding implements Unbinder {
    private HomeCluePoolController target;
    /**
     * Kept apart from target.mMoreLayout so unbind can still remove the click listener after the
     * target's field has been cleared.
     */
    private View moreLayoutView;

    public HomeCluePoolController_ViewBinding(final HomeCluePoolController target, View source) {
        this.target = target;
        // The description string names the field and method in the error reported when no view
        // with this id exists under source.
        View view = Utils.findRequiredView(source, 2131298274, "field 'mMoreLayout' and method 'onClickMoreLayout'");
        // Reuses the view found above and only checks that it is a LinearLayout, so the lookup is
        // not repeated.
        target.mMoreLayout = Utils.castView(view, 2131298274, "field 'mMoreLayout'", LinearLayout.class);
        this.moreLayoutView = view;
        // A debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // onClickMoreLayout twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreLayout();
            }
        });
        // The remaining views are found and cast in one call each; none has a listener, so no
        // extra reference to them is kept here.
        target.mRV = Utils.findRequiredViewAsType(source, 2131297835, "field 'mRV'", RecyclerView.class);
        target.mLeadspoolLoadingLayout = Utils.findRequiredViewAsType(source, 2131297833, "field 'mLeadspoolLoadingLayout'", RelativeLayout.class);
        target.mLeadspoolLottie = Utils.findRequiredViewAsType(source, 2131297834, "field 'mLeadspoolLottie'", LottieAnimationView.class);
        target.mLeadsPoolErrImg = Utils.findRequiredViewAsType(source, 2131297832, "field 'mLeadsPoolErrImg'", ImageView.class);
        target.mEmptyTV1 = Utils.findRequiredViewAsType(source, 2131297362, "field 'mEmptyTV1'", AutoResizeTextView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, 2131298770, "field 'mRootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy keeps the controller reachable after this.target is cleared below.
        HomeCluePoolController target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind call fail at the check above.
        this.target = null;
        target.mMoreLayout = null;
        target.mRV = null;
        target.mLeadspoolLoadingLayout = null;
        target.mLeadspoolLottie = null;
        target.mLeadsPoolErrImg = null;
        target.mEmptyTV1 = null;
        target.mRootLayout = null;
        // Removing the listener stops the view from keeping the controller reachable through the
        // anonymous listener.
        this.moreLayoutView.setOnClickListener(null);
        this.moreLayoutView = null;
    }
}
