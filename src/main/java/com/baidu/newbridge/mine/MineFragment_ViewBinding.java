/*
 * Connects a MineFragment to the views of its inflated layout and routes their clicks back to it.
 * The constructor looks up each view by id in the given root, stores most of them in the
 * fragment's fields with the expected type, and attaches a debouncing click listener that calls
 * the matching fragment method. This class also keeps its own references to the clickable views,
 * because unbind needs them to detach those listeners after it has cleared the fragment's fields.
 * The constructor must run after the layout exists, and unbind may run only once per binding; a
 * second call throws.
 */
package com.baidu.newbridge.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.RoundedRectangleTextView;

/**
 * Implements the library's Unbinder contract, so the owner can release every view reference with
 * one unbind call; this object holds state between construction and that call.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views. It is set in the constructor and nulled by unbind,
     * which treats a null value here as a sign that unbind already ran.
     */
    private MineFragment target;
    /**
     * Each of these fields holds a view that got a click listener in the constructor, kept only so
     * unbind can remove that listener; views bound to fragment fields without a listener have no
     * entry here.
     */
    private View msgCenterView;
    private View accountSafeView;
    private View collectedView;
    private View phoneView;
    private View accountInfoView;
    private View pushSettingView;
    private View clueSettingView;
    private View helpView;
    private View feedbackView;
    private View feedbackCallView;
    private View updateView;
    private View aboutView;
    private View logoutView;
    private View backToOriginLoginView;
    private View loginSwitchView;
    private View cardEditView;
    private View cardEditBtnView;
    private View cardShareView;
    private View cardItemView;
    private View privacyDoubleListView;
    private View thirdPrivacyDoubleListView;
    private View qrCodeView;
    private View statusView;
    private View baseStatusView;

    /**
     * Every lookup is required: if an id is absent from view, or the found view is not of the
     * requested class, the library throws IllegalStateException with a message that includes the
     * quoted description. A layout change that drops or retypes a view therefore fails here at
     * bind time rather than later as a null field. Steps run top to bottom, so a failure part way
     * leaves the earlier views already stored and wired.
     */
    public MineFragment_ViewBinding(final MineFragment mineFragment, View view) {
        this.target = mineFragment;
        // The description names both the field and the method, so a failed lookup reports every
        // member that depends on this id.
        View msgCenter = Utils.findRequiredView(view, R.id.my_msg_center, "field 'mMsgCenterLayout' and method 'onMsgCenterClick'");
        // castView checks the view already found against RelativeLayout and returns it typed; the
        // same object is also kept below as msgCenterView for listener removal.
        mineFragment.mMsgCenterLayout = Utils.castView(msgCenter, R.id.my_msg_center, "field 'mMsgCenterLayout'", RelativeLayout.class);
        this.msgCenterView = msgCenter;
        // DebouncingOnClickListener passes a click on to doClick only when no other debounced
        // click is pending. That flag is shared by all such listeners, so a quick second tap on
        // this row or any other, before the main thread's next turn, is dropped.
        msgCenter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures mineFragment directly, which is why unbind must
                // remove it; otherwise the view would keep the fragment reachable.
                mineFragment.onMsgCenterClick();
            }
        });
        View accountSafe = Utils.findRequiredView(view, R.id.account_safe, "field 'mAccountLayout' and method 'onAccoutSafeClick'");
        mineFragment.mAccountLayout = Utils.castView(accountSafe, R.id.account_safe, "field 'mAccountLayout'", RelativeLayout.class);
        this.accountSafeView = accountSafe;
        accountSafe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onAccoutSafeClick();
            }
        });
        View collected = Utils.findRequiredView(view, R.id.collected, "field 'mCollectLayout' and method 'onCollectedClick'");
        mineFragment.mCollectLayout = Utils.castView(collected, R.id.collected, "field 'mCollectLayout'", RelativeLayout.class);
        this.collectedView = collected;
        collected.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onCollectedClick();
            }
        });
        View phone = Utils.findRequiredView(view, R.id.mine_phone, "field 'mPhoneLayout' and method 'onPhoneLayoutClick'");
        mineFragment.mPhoneLayout = Utils.castView(phone, R.id.mine_phone, "field 'mPhoneLayout'", RelativeLayout.class);
        this.phoneView = phone;
        phone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onPhoneLayoutClick();
            }
        });
        View accountInfo = Utils.findRequiredView(view, R.id.my_account, "field 'mAccountInfoLayout' and method 'onAccountInfoClick'");
        mineFragment.mAccountInfoLayout = Utils.castView(accountInfo, R.id.my_account, "field 'mAccountInfoLayout'", RelativeLayout.class);
        this.accountInfoView = accountInfo;
        accountInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onAccountInfoClick();
            }
        });
        View pushSetting = Utils.findRequiredView(view, R.id.my_push_setting, "field 'mPushSettingLayout' and method 'onPushSettingClick'");
        mineFragment.mPushSettingLayout = Utils.castView(pushSetting, R.id.my_push_setting, "field 'mPushSettingLayout'", RelativeLayout.class);
        this.pushSettingView = pushSetting;
        pushSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onPushSettingClick();
            }
        });
        View clueSetting = Utils.findRequiredView(view, R.id.my_clue_setting, "field 'mClueSettingLayout' and method 'onClueSettingClick'");
        mineFragment.mClueSettingLayout = Utils.castView(clueSetting, R.id.my_clue_setting, "field 'mClueSettingLayout'", RelativeLayout.class);
        this.clueSettingView = clueSetting;
        clueSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onClueSettingClick();
            }
        });
        // This card is only stored and has no click handler, so this class keeps no reference to
        // it and unbind only nulls the fragment's field.
        mineFragment.mCardView = Utils.findRequiredViewAsType(view, R.id.mine_top_card, "field 'mCardView'", RelativeLayout.class);
        View help = Utils.findRequiredView(view, R.id.help, "field 'mHelpLayout' and method 'onHelpClick'");
        mineFragment.mHelpLayout = Utils.castView(help, R.id.help, "field 'mHelpLayout'", RelativeLayout.class);
        this.helpView = help;
        help.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onHelpClick();
            }
        });
        View feedback = Utils.findRequiredView(view, R.id.feedback, "field 'mFeedbackLayout' and method 'onFeedBackClick'");
        mineFragment.mFeedbackLayout = Utils.castView(feedback, R.id.feedback, "field 'mFeedbackLayout'", RelativeLayout.class);
        this.feedbackView = feedback;
        feedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onFeedBackClick();
            }
        });
        View feedbackCall = Utils.findRequiredView(view, R.id.feedback_call, "field 'mFeedbackCallLayout' and method 'onFeedBackCallClick'");
        mineFragment.mFeedbackCallLayout = Utils.castView(feedbackCall, R.id.feedback_call, "field 'mFeedbackCallLayout'", RelativeLayout.class);
        this.feedbackCallView = feedbackCall;
        feedbackCall.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onFeedBackCallClick();
            }
        });
        View update = Utils.findRequiredView(view, R.id.update, "field 'mUpdateLayout' and method 'onUpdateClick'");
        mineFragment.mUpdateLayout = Utils.castView(update, R.id.update, "field 'mUpdateLayout'", RelativeLayout.class);
        this.updateView = update;
        update.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onUpdateClick();
            }
        });
        View about = Utils.findRequiredView(view, R.id.about, "field 'mAboutLayout' and method 'onAboutClick'");
        mineFragment.mAboutLayout = Utils.castView(about, R.id.about, "field 'mAboutLayout'", RelativeLayout.class);
        this.aboutView = about;
        about.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onAboutClick();
            }
        });
        View logout = Utils.findRequiredView(view, R.id.logout, "field 'mLogoutLayout' and method 'onLogoutClick'");
        mineFragment.mLogoutLayout = Utils.castView(logout, R.id.logout, "field 'mLogoutLayout'", RelativeLayout.class);
        this.logoutView = logout;
        logout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onLogoutClick();
            }
        });
        // This binding relies on the fragment exposing a backToOriginLoginLayout field and a
        // backToOriginLogin method; the quoted strings carry those names into any error message.
        View backToOriginLogin = Utils.findRequiredView(view, R.id.back_to_baijiahao, "field 'backToOriginLoginLayout' and method 'backToOriginLogin'");
        mineFragment.backToOriginLoginLayout = Utils.castView(backToOriginLogin, R.id.back_to_baijiahao, "field 'backToOriginLoginLayout'", RelativeLayout.class);
        this.backToOriginLoginView = backToOriginLogin;
        backToOriginLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.backToOriginLogin();
            }
        });
        View loginSwitch = Utils.findRequiredView(view, R.id.marketing_switch, "field 'mLoginSwitchLayout' and method 'onLoginSwitchClick'");
        mineFragment.mLoginSwitchLayout = Utils.castView(loginSwitch, R.id.marketing_switch, "field 'mLoginSwitchLayout'", RelativeLayout.class);
        this.loginSwitchView = loginSwitch;
        loginSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onLoginSwitchClick();
            }
        });
        // Unlike the rows above, this id is cast to TextView, so the layout must declare a
        // TextView or a subclass at mine_card_edit.
        View cardEdit = Utils.findRequiredView(view, R.id.mine_card_edit, "field 'mEdit' and method 'onNameCardEditClick'");
        mineFragment.mEdit = Utils.castView(cardEdit, R.id.mine_card_edit, "field 'mEdit'", TextView.class);
        this.cardEditView = cardEdit;
        cardEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onNameCardEditClick();
            }
        });
        // findRequiredView without a type keeps this divider as a plain View, so any view class at
        // this id is accepted.
        mineFragment.mAccountDivider = Utils.findRequiredView(view, R.id.account_divider, "field 'mAccountDivider'");
        // The following fields are display-only: each lookup checks the type and stores the view,
        // and none gets a listener.
        mineFragment.mMsgCenterLabel = Utils.findRequiredViewAsType(view, R.id.my_msg_center_name, "field 'mMsgCenterLabel'", TextView.class);
        mineFragment.mAvatarUpload = Utils.findRequiredViewAsType(view, R.id.mine_top_card_avatar, "field 'mAvatarUpload'", ImageView.class);
        mineFragment.mVerifyUpload = Utils.findRequiredViewAsType(view, R.id.mine_top_user_verify, "field 'mVerifyUpload'", ImageView.class);
        mineFragment.mNameUpload = Utils.findRequiredViewAsType(view, R.id.mine_top_card_name, "field 'mNameUpload'", TextView.class);
        mineFragment.mTitleUpload = Utils.findRequiredViewAsType(view, R.id.mine_top_card_title, "field 'mTitleUpload'", TextView.class);
        mineFragment.mPhoneUpload = Utils.findRequiredViewAsType(view, R.id.mine_top_card_phone, "field 'mPhoneUpload'", TextView.class);
        mineFragment.mCompanyUpload = Utils.findRequiredViewAsType(view, R.id.mine_top_card_company, "field 'mCompanyUpload'", TextView.class);
        mineFragment.mCardViewUpload = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'mCardViewUpload'", LinearLayout.class);
        mineFragment.mVersion = Utils.findRequiredViewAsType(view, R.id.mine_bottom_version_info, "field 'mVersion'", TextView.class);
        mineFragment.mFeedback = Utils.findRequiredViewAsType(view, R.id.feedback_text, "field 'mFeedback'", TextView.class);
        // The badge must be the app's RoundedRectangleTextView, not a plain TextView, or the typed
        // lookup throws.
        mineFragment.mFeedbackBadge = Utils.findRequiredViewAsType(view, R.id.feedback_badge, "field 'mFeedbackBadge'", RoundedRectangleTextView.class);
        // This button and the share button below are TextViews that are both stored in the
        // fragment and clickable.
        View cardEditBtn = Utils.findRequiredView(view, R.id.mine_card_edit_btn, "field 'cardEditTv' and method 'onCardEditBtnClick'");
        mineFragment.cardEditTv = Utils.castView(cardEditBtn, R.id.mine_card_edit_btn, "field 'cardEditTv'", TextView.class);
        this.cardEditBtnView = cardEditBtn;
        cardEditBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onCardEditBtnClick();
            }
        });
        View cardShare = Utils.findRequiredView(view, R.id.mine_card_share, "field 'cardShareTv' and method 'onShareClick'");
        mineFragment.cardShareTv = Utils.castView(cardShare, R.id.mine_card_share, "field 'cardShareTv'", TextView.class);
        this.cardShareView = cardShare;
        cardShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onShareClick();
            }
        });
        // From here on the views only carry click handlers. The fragment gets no field for them,
        // so the references kept in this class are the only way unbind can reach them.
        View cardItem = Utils.findRequiredView(view, R.id.mine_card_item, "method 'onCardClick'");
        this.cardItemView = cardItem;
        cardItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onCardClick();
            }
        });
        View privacyDoubleList = Utils.findRequiredView(view, R.id.mine_double_list, "method 'onPrivacyDoubleListClick'");
        this.privacyDoubleListView = privacyDoubleList;
        privacyDoubleList.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onPrivacyDoubleListClick();
            }
        });
        // The method name is spelled exactly as the fragment declares it; renaming one side
        // without the other breaks this call.
        View thirdPrivacyDoubleList = Utils.findRequiredView(view, R.id.third_double_list, "method 'onThridPrivacyDoubleListClick'");
        this.thirdPrivacyDoubleListView = thirdPrivacyDoubleList;
        thirdPrivacyDoubleList.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onThridPrivacyDoubleListClick();
            }
        });
        View qrCode = Utils.findRequiredView(view, R.id.qr_scan, "method 'onClickQrCode'");
        this.qrCodeView = qrCode;
        qrCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onClickQrCode();
            }
        });
        View status = Utils.findRequiredView(view, R.id.my_status, "method 'onClickStatus'");
        this.statusView = status;
        status.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onClickStatus();
            }
        });
        // This is the last click binding. unbind follows the same order as the constructor: it
        // clears the stored fields first and then the listeners.
        View baseStatus = Utils.findRequiredView(view, R.id.base_status, "method 'onClickBaseStatus'");
        this.baseStatusView = baseStatus;
        baseStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                mineFragment.onClickBaseStatus();
            }
        });
    }

    /**
     * Releases the fragment's view fields and detaches every listener set by the constructor. Call
     * it once, when the fragment's views are torn down; afterward the fragment's bound fields are
     * null, and any code that reads them must check for null.
     */
    @Override
    public void unbind() {
        MineFragment mineFragment = this.target;
        // A null target means unbind already ran; in that case all clearing is skipped and the
        // method falls through to the exception.
        if (mineFragment != null) {
            // Clearing target before anything else is what makes a second call reach the exception
            // below.
            this.target = null;
            // Fragment fields set in the constructor are nulled so the fragment stops referencing
            // views of the discarded layout; views bound only for clicks have no fragment field
            // and are not listed.
            mineFragment.mMsgCenterLayout = null;
            mineFragment.mAccountLayout = null;
            mineFragment.mCollectLayout = null;
            mineFragment.mPhoneLayout = null;
            mineFragment.mAccountInfoLayout = null;
            mineFragment.mPushSettingLayout = null;
            mineFragment.mClueSettingLayout = null;
            mineFragment.mCardView = null;
            mineFragment.mHelpLayout = null;
            mineFragment.mFeedbackLayout = null;
            mineFragment.mFeedbackCallLayout = null;
            mineFragment.mUpdateLayout = null;
            mineFragment.mAboutLayout = null;
            mineFragment.mLogoutLayout = null;
            mineFragment.backToOriginLoginLayout = null;
            mineFragment.mLoginSwitchLayout = null;
            mineFragment.mEdit = null;
            mineFragment.mAccountDivider = null;
            mineFragment.mMsgCenterLabel = null;
            mineFragment.mAvatarUpload = null;
            mineFragment.mVerifyUpload = null;
            mineFragment.mNameUpload = null;
            mineFragment.mTitleUpload = null;
            mineFragment.mPhoneUpload = null;
            mineFragment.mCompanyUpload = null;
            mineFragment.mCardViewUpload = null;
            mineFragment.mVersion = null;
            mineFragment.mFeedback = null;
            mineFragment.mFeedbackBadge = null;
            mineFragment.cardEditTv = null;
            mineFragment.cardShareTv = null;
            // Each listener is removed before its stored view is dropped, because the view is the
            // only path to it; removing the listener breaks the view's hold on the fragment that
            // the anonymous class captured.
            this.msgCenterView.setOnClickListener(null);
            this.msgCenterView = null;
            this.accountSafeView.setOnClickListener(null);
            this.accountSafeView = null;
            this.collectedView.setOnClickListener(null);
            this.collectedView = null;
            this.phoneView.setOnClickListener(null);
            this.phoneView = null;
            this.accountInfoView.setOnClickListener(null);
            this.accountInfoView = null;
            this.pushSettingView.setOnClickListener(null);
            this.pushSettingView = null;
            this.clueSettingView.setOnClickListener(null);
            this.clueSettingView = null;
            this.helpView.setOnClickListener(null);
            this.helpView = null;
            this.feedbackView.setOnClickListener(null);
            this.feedbackView = null;
            this.feedbackCallView.setOnClickListener(null);
            this.feedbackCallView = null;
            this.updateView.setOnClickListener(null);
            this.updateView = null;
            this.aboutView.setOnClickListener(null);
            this.aboutView = null;
            this.logoutView.setOnClickListener(null);
            this.logoutView = null;
            this.backToOriginLoginView.setOnClickListener(null);
            this.backToOriginLoginView = null;
            this.loginSwitchView.setOnClickListener(null);
            this.loginSwitchView = null;
            this.cardEditView.setOnClickListener(null);
            this.cardEditView = null;
            this.cardEditBtnView.setOnClickListener(null);
            this.cardEditBtnView = null;
            this.cardShareView.setOnClickListener(null);
            this.cardShareView = null;
            this.cardItemView.setOnClickListener(null);
            this.cardItemView = null;
            this.privacyDoubleListView.setOnClickListener(null);
            this.privacyDoubleListView = null;
            this.thirdPrivacyDoubleListView.setOnClickListener(null);
            this.thirdPrivacyDoubleListView = null;
            this.qrCodeView.setOnClickListener(null);
            this.qrCodeView = null;
            this.statusView.setOnClickListener(null);
            this.statusView = null;
            this.baseStatusView.setOnClickListener(null);
            this.baseStatusView = null;
            // Normal exit after the first unbind.
            return;
        }
        // Reached only when target was already null, so calling unbind twice on one binding is an
        // error rather than a no-op.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
