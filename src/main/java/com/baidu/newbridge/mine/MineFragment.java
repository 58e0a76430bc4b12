/*
 * Lays the tab out from fragment_mine, asks for the name card on init and keeps the last card
 * shown for sharing. Every other handler turns one click into one action: an activity, a
 * FragmentShellActivity page chosen by a FragmentStytle extra, a hybrid page, an agreement page,
 * the dialer, the updater, logout or the status pop-up. The view fields stay null until filled,
 * which is why the asynchronous callbacks check them before touching views.
 */
package com.baidu.newbridge.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.account.view.AcountDetailActivity;
import com.baidu.newbridge.account.view.ChangePswActivity;
import com.baidu.newbridge.account.view.ShowOldEncryptedPhoneActivity;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.QRScanActivity;
import com.baidu.newbridge.listener.DialogClickListener;
import com.baidu.newbridge.mine.msgcenter.MsgCenterActivity;
import com.baidu.newbridge.mine.utils.UFOUtils;
import com.baidu.newbridge.mine.view.NameCardShareView;
import com.baidu.newbridge.mineload.MyBusinessCardModel;
import com.baidu.newbridge.mineload.MyBusinessCardParam;
import com.baidu.newbridge.mineload.MyBusinessCardRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.communicate.view.CommunStatusPopHandler;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.agreement.AgreementUtils;
import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;
import com.baidu.newbridge.view.RoundedRectangleTextView;
import com.baidu.sofire.xclient.privacycontrol.PrvControlManager;

/**
 * The "mine" tab: the user's name card on top, then the entries to messages, account, favourites,
 * settings, help, feedback, update, about and logout. MineFragment_ViewBinding fills the view
 * fields and sends each entry's click to its handler here.
 */
public class MineFragment extends BaseFragment {

    /** The request code of the QR scan, the one HomeFragment uses too. */
    private static final int REQUEST_CODE_SCAN = 616;

    /**
     * Package-private, so a binding class in the same package can assign them; each one is null
     * until then.
     */
    RelativeLayout mMsgCenterLayout;
    RelativeLayout mAccountLayout;
    RelativeLayout mCollectLayout;
    RelativeLayout mPhoneLayout;
    RelativeLayout mAccountInfoLayout;
    RelativeLayout mPushSettingLayout;
    RelativeLayout mClueSettingLayout;
    RelativeLayout mCardView;
    RelativeLayout mHelpLayout;
    RelativeLayout mFeedbackLayout;
    RelativeLayout mFeedbackCallLayout;
    RelativeLayout mUpdateLayout;
    RelativeLayout mAboutLayout;
    RelativeLayout mLogoutLayout;
    RelativeLayout backToOriginLoginLayout;
    RelativeLayout mLoginSwitchLayout;
    TextView mEdit;
    View mAccountDivider;
    TextView mMsgCenterLabel;
    ImageView mAvatarUpload;
    ImageView mVerifyUpload;
    TextView mNameUpload;
    TextView mTitleUpload;
    TextView mPhoneUpload;
    TextView mCompanyUpload;
    LinearLayout mCardViewUpload;
    TextView mVersion;
    TextView mFeedback;
    RoundedRectangleTextView mFeedbackBadge;
    TextView cardEditTv;
    TextView cardShareTv;

    /** The card last shown, shared when the user asks to. */
    private MyBusinessCardModel cardModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {
        // Prefixes "V", so a version name 3.2.0 shows as V3.2.0. The feedback badge starts hidden.
        mVersion.setText("V" + MobileUtil.getVersionName());
        mFeedbackBadge.setVisibility(View.GONE);
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    protected void init() {
        // requestCard is private and called only here, so the card is fetched once per init.
        requestCard();
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Asks for the user's name card and shows it; a failed request leaves the card as it is.
     */
    private void requestCard() {
        new MyBusinessCardRequest().send(new MyBusinessCardParam(), new NetworkRequestCallBack<MyBusinessCardModel>() {
            @Override
            public void onSuccess(MyBusinessCardModel card) {
                // May arrive after the views are released; showCard checks for that before using
                // them.
                showCard(card);
            }
        });
    }

    private void showCard(MyBusinessCardModel card) {
        // A null card or unbound views end here and leave cardModel at its previous value, so
        // sharing still uses the last card shown.
        if (card == null || mNameUpload == null) {
            return;
        }
        // Stored before the views are filled; onShareClick draws from this object.
        cardModel = card;
        mNameUpload.setText(nullToEmpty(card.getName()));
        mTitleUpload.setText(nullToEmpty(card.getPosition()));
        mPhoneUpload.setText(nullToEmpty(card.getPhone()));
        mCompanyUpload.setText(nullToEmpty(card.getCompany()));
        // The verify mark needs both flags at 1: display 1 with auth 1 shows it, and display 1
        // with auth 0 hides it.
        mVerifyUpload.setVisibility(card.getDisplayAuthLabel() == 1 && card.getRealPersonAuth() == 1
                ? View.VISIBLE : View.GONE);
        // Without an avatar URL, the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(card.getAvatarUrl())) {
            FrescoUtils.loadBitmap(context, card.getAvatarUrl(), new LoadBitmapListener() {
                @Override
                public void onLoad(Bitmap bitmap) {
                    // The bitmap comes later, when the view may be gone. A null bitmap leaves the
                    // old picture.
                    if (bitmap != null && mAvatarUpload != null) {
                        mAvatarUpload.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Shared by every entry that opens a page inside FragmentShellActivity; the page choice
     * travels only in the target_fragment extra.
     */
    private void openShellPage(BaseFragment.FragmentStytle page) {
        Intent intent = new Intent(context, FragmentShellActivity.class);
        intent.putExtra("target_fragment", page);
        startActivity(intent);
    }

    public void onMsgCenterClick() {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        intent.putExtra("INTENT_PAGE_TYPE", -1);
        startActivity(intent);
    }

    public void onAccoutSafeClick() {
        startActivity(new Intent(context, ChangePswActivity.class));
    }

    public void onCollectedClick() {
        openShellPage(FragmentStytle.COLLECTED_FRAGMENT);
    }

    public void onPhoneLayoutClick() {
        startActivity(new Intent(context, ShowOldEncryptedPhoneActivity.class));
    }

    public void onAccountInfoClick() {
        startActivity(new Intent(context, AcountDetailActivity.class));
    }

    public void onPushSettingClick() {
        openShellPage(FragmentStytle.NOTIFY_SETTING_PAGE);
    }

    /**
     * The lead settings page, told whether the account may use lead detection.
     */
    public void onClueSettingClick() {
        // Adds canDetection=1 or 0 to the fe-sales leadSetting component URL. The value is read
        // from CustomerAuthManager at click time, so a changed permission shows on the next open.
        Pages.open(context, BNJSUtil.buildComponentUrlWithSuffix("fe-sales", "leadSetting",
                "&canDetection=" + (CustomerAuthManager.canDetection() ? "1" : "0")));
    }

    public void onHelpClick() {
        openShellPage(FragmentStytle.HELP_FEEDBACK_PAGE);
    }

    public void onFeedBackClick() {
        UFOUtils.openFeedback(context);
    }

    /**
     * Opens the dialer at the service hotline.
     */
    public void onFeedBackCallClick() {
        // The number comes from string resources. ACTION_DIAL only fills in the dialer, so the
        // user still places the call and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.mine_service_hotline)));
        startActivity(intent);
    }

    /**
     * Checks for a new version through the main screen's updater, as asked by the user.
     */
    public void onUpdateClick() {
        // Does nothing when the host is not MainTabActivity or its updater is null.
        if (getActivity() instanceof MainTabActivity && ((MainTabActivity) getActivity()).updateUtils != null) {
            ((MainTabActivity) getActivity()).updateUtils.update(true);
        }
    }

    public void onAboutClick() {
        openShellPage(FragmentStytle.ABOUT_AFF);
    }

    /**
     * Logs out after the user confirms; without a network only a notice is shown.
     */
    public void onLogoutClick() {
        // Checked first: with no connection the method returns after the long notice, and no
        // logout dialog is opened.
        if (!NetworkUtil.isConnected(context)) {
            Toast.makeText(context, "当前网络异常，请检查网络后重试", Toast.LENGTH_LONG).show();
            return;
        }
        // Confirming and logging out both happen inside DialogClickListener.logout.
        DialogClickListener.logout(context, "退出登录", null, false);
    }

    /**
     * Leaves this account for the sign-in it came from: the same confirmed logout.
     */
    public void backToOriginLogin() {
        // Shares onLogoutClick's network check and dialog, so a change there changes both.
        onLogoutClick();
    }

    public void onLoginSwitchClick() {
        openShellPage(FragmentStytle.MINE_SETTINGS);
    }

    public void onNameCardEditClick() {
        openShellPage(FragmentStytle.MSG_NAME_CARD_EDIT);
    }

    /**
     * Both edit entries open the same MSG_NAME_CARD_EDIT page.
     */
    public void onCardEditBtnClick() {
        openShellPage(FragmentStytle.MSG_NAME_CARD_EDIT);
    }

    /**
     * Draws the name card as a picture and shares it to a WeChat chat.
     */
    public void onShareClick() {
        // cardModel is set only when a card is shown, so until the first successful load the user
        // gets a wait notice and nothing is drawn.
        if (cardModel == null) {
            Toast.makeText(context, "名片加载中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh view is built for each share, and loadCard reports the drawn bitmap through the
        // listener.
        NameCardShareView shareView = new NameCardShareView(context);
        shareView.loadCard(cardModel, new NameCardShareView.OnViewCreateListener() {
            @Override
            public void onViewCreate(Bitmap bitmap) {
                // A null bitmap shares nothing and shows no notice.
                if (bitmap != null) {
                    // Sent to a single chat with the SCENE_SESSION scene and two empty strings.
                    ShareWXUtil.shareImage(context, "", "", bitmap, ShareWXUtil.SCENE_SESSION);
                }
            }
        });
    }

    public void onCardClick() {
        openShellPage(FragmentStytle.NAMECARD_DETAIL);
    }

    /**
     * The list of personal information the app collects.
     */
    public void onPrivacyDoubleListClick() {
        // privateAgreement selects which AgreementUtils page opens.
        AgreementUtils.startAgreementPage(context, "privateAgreement");
    }

    /**
     * The list of third-party libraries and the information they use.
     */
    public void onThridPrivacyDoubleListClick() {
        PrvControlManager.openThirdLibPage(context);
    }

    public void onClickQrCode() {
        // Started for a result under REQUEST_CODE_SCAN, so the scan's answer comes back to this
        // fragment.
        startActivityForResult(new Intent(context, QRScanActivity.class), REQUEST_CODE_SCAN);
    }

    /**
     * Lets the user pick the reception status (online, busy, away).
     */
    public void onClickStatus() {
        // With no view, before creation or after destruction, or no my_status child, the click
        // does nothing.
        View anchor = getView() == null ? null : getView().findViewById(R.id.my_status);
        if (anchor != null) {
            CommunStatusPopHandler.showStatusPopup(context, anchor);
        }
    }

    public void onClickBaseStatus() {
        // Same as onClickStatus, but anchored at base_status.
        View anchor = getView() == null ? null : getView().findViewById(R.id.base_status);
        if (anchor != null) {
            CommunStatusPopHandler.showStatusPopup(context, anchor);
        }
    }
}
