/*
 * Connects a CareSMSFragment to its inflated layout. The constructor looks up each view by id,
 * checks it against the field's type and stores it on the fragment, then wires the four selection
 * rows and the confirm button to the fragment's click handlers. The listeners are
 * DebouncingOnClickListener, which drops a rapid repeat tap, so one quick double touch cannot open
 * a choice page or send the save request twice. The constructor must run before the fragment
 * touches any view field. unbind reverses everything and may be called only once.
 */
package com.baidu.newbridge.communication;

import com.baidu.newbridge.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.newbridge.view.BGATitleBar;

public class CareSMSFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private CareSMSFragment target;

    /**
     * These five references exist so unbind can detach the listeners after the fragment's own
     * fields have been nulled.
     */
    private View mobileLayoutView;
    private View courseLayoutView;
    private View timeLayoutView;
    private View addrLayoutView;
    private View confirmBtnView;

    public CareSMSFragment_ViewBinding(final CareSMSFragment target, View source) {
        this.target = target;

        // When the id is missing from the layout, findRequiredView throws an error that names the
        // quoted field, so the layout and these ids must stay in step.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", BGATitleBar.class);

        View mMobileLayout = Utils.findRequiredView(source, R.id.mobileLayout, "field 'mMobileLayout' and method 'onMobileLayoutClick'");
        // castView throws, naming the field, when the view is not a RelativeLayout.
        target.mMobileLayout = Utils.castView(mMobileLayout, R.id.mobileLayout, "field 'mMobileLayout'", RelativeLayout.class);
        mobileLayoutView = mMobileLayout;
        // Holds the fragment passed to the constructor, so a tap keeps reaching that fragment even
        // after this.target is cleared, until unbind removes the listener.
        mMobileLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMobileLayoutClick();
            }
        });
        target.mMobileTV = Utils.findRequiredViewAsType(source, R.id.tv_mobile_name, "field 'mMobileTV'", TextView.class);

        View mCourseLayout = Utils.findRequiredView(source, R.id.courseLayout, "field 'mCourseLayout' and method 'onCourseLayoutClick'");
        target.mCourseLayout = Utils.castView(mCourseLayout, R.id.courseLayout, "field 'mCourseLayout'", RelativeLayout.class);
        courseLayoutView = mCourseLayout;
        mCourseLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCourseLayoutClick();
            }
        });
        target.mCourseTV = Utils.findRequiredViewAsType(source, R.id.tv_course_content, "field 'mCourseTV'", TextView.class);

        View mTimeLayout = Utils.findRequiredView(source, R.id.timeLayout, "field 'mTimeLayout' and method 'onTimeLayoutClick'");
        target.mTimeLayout = Utils.castView(mTimeLayout, R.id.timeLayout, "field 'mTimeLayout'", RelativeLayout.class);
        timeLayoutView = mTimeLayout;
        mTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTimeLayoutClick();
            }
        });
        target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'mTimeTV'", TextView.class);

        View mAddrLayout = Utils.findRequiredView(source, R.id.addrLayout, "field 'mAddrLayout' and method 'onAddrLayoutClick'");
        target.mAddrLayout = Utils.castView(mAddrLayout, R.id.addrLayout, "field 'mAddrLayout'", RelativeLayout.class);
        addrLayoutView = mAddrLayout;
        mAddrLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddrLayoutClick();
            }
        });
        target.mAddrTV = Utils.findRequiredViewAsType(source, R.id.tv_addr_content, "field 'mAddrTV'", TextView.class);

        target.mReviewCourseTV = Utils.findRequiredViewAsType(source, R.id.review_course_tv, "field 'mReviewCourseTV'", TextView.class);
        target.mReviewTimeTV = Utils.findRequiredViewAsType(source, R.id.review_time_tv, "field 'mReviewTimeTV'", TextView.class);
        target.mReviewAddrTV = Utils.findRequiredViewAsType(source, R.id.review_addr_tv, "field 'mReviewAddrTV'", TextView.class);

        target.mRemindRV = Utils.findRequiredViewAsType(source, R.id.remind_evaluation_recyclerview, "field 'mRemindRV'", RecyclerView.class);

        View mConfirmBtn = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmBtnClick'");
        target.mConfirmBtn = Utils.castView(mConfirmBtn, R.id.confirm_btn, "field 'mConfirmBtn'", RelativeLayout.class);
        confirmBtnView = mConfirmBtn;
        mConfirmBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmBtnClick();
            }
        });

    }

    @Override
    public void unbind() {
        CareSMSFragment target = this.target;
        // A second call throws instead of passing silently, because the views were already
        // dropped.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the fragment holds no view references, and any of its code that reads these
        // fields sees null.
        target.mTitleBar = null;
        target.mMobileLayout = null;
        target.mMobileTV = null;
        target.mCourseLayout = null;
        target.mCourseTV = null;
        target.mTimeLayout = null;
        target.mTimeTV = null;
        target.mAddrLayout = null;
        target.mAddrTV = null;
        target.mReviewCourseTV = null;
        target.mReviewTimeTV = null;
        target.mReviewAddrTV = null;
        target.mRemindRV = null;
        target.mConfirmBtn = null;

        // Removing the listeners stops taps from reaching the fragment's handlers.
        mobileLayoutView.setOnClickListener(null);
        mobileLayoutView = null;
        courseLayoutView.setOnClickListener(null);
        courseLayoutView = null;
        timeLayoutView.setOnClickListener(null);
        timeLayoutView = null;
        addrLayoutView.setOnClickListener(null);
        addrLayoutView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
