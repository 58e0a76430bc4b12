/*
 * Builds the settings screen. prepareContentView looks up each row, hides the account and
 * suggestion rows by permission or guide state, fills in the account, presence status and version
 * info, and registers for event-bus posts. initEvent and prepareContentView route row clicks to
 * onClick, which opens the matching activity, starts logout or checks for updates. onResume
 * re-reads the two sound summaries from preferences, so changes made in the sound screen show on
 * return. Presence is refreshed at setup and by a UI-event handler registered in onViewCreated,
 * and onDestroyView drops both the event-bus and handler registrations.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.baidu.blink.utils.NetworkUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.AboutOrFeedBackActivity;
import com.baidu.newbridge.activity.AccountActivity;
import com.baidu.newbridge.activity.BlockManagerActivity;
import com.baidu.newbridge.activity.HelpActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.MarkedVisitorActivity;
import com.baidu.newbridge.activity.SelectCommonWordsActivity;
import com.baidu.newbridge.activity.SettingSuguestActivity;
import com.baidu.newbridge.activity.SoundModifyActivity;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.Authority;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.listener.DialogClickListener;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 设置界面
 */
public class SetFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout ringLayout;
    protected TextView voiceText;
    private RelativeLayout logoutLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout helpLayout;
    private DialogClickListener dialogClickListenrer;
    private TextView versionText;
    private TextView soundStatus;
    private TextView visitorSoundStatus;
    private ImageView updateIcon;
    private RelativeLayout suggestLayout;
    private View commonWordsView;
    private View markedVisitorView;
    private View blockManagerView;
    private View accountView;
    private TextView accountText;
    private View statusLayout;
    private ImageView statusIcon;
    private TextView statusText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the application context and removed in onDestroyView, so the handler's
        // registration lasts as long as this fragment's view.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    /**
     * The no-arg Handler binds to the looper of the thread that creates the fragment. Message code
     * 20743 is the only one acted on; it re-reads the presence status, and any other code is
     * ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 刷新用户状态
                case 20743:
                    updateUserStatus();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.set_fragment;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    protected void initEvent() {
        // Uses rows that prepareContentView looks up, so it must run after that method. The logout
        // row already got this listener there, and setting it again just replaces it with the same
        // one. The sound rows and the update row get their listeners only in prepareContentView.
        logoutLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        commonWordsView.setOnClickListener(this);
        markedVisitorView.setOnClickListener(this);
        blockManagerView.setOnClickListener(this);
        accountView.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Created in init with the logout dialog style; onClick reuses it for the logout row,
        // passing a null view.
        dialogClickListenrer = new DialogClickListener(this.context,
                NiftyDialogBuilder.DialogStyle.SET_LOGOUT);

    }

    @Override
    public void onResume() {
        super.onResume();
        boolean vibratorStatus = PreferencesUtil.getBoolean(
                "vibrator_setting", true);
        boolean ringStatus = PreferencesUtil.getBoolean(
                "sound_setting", true);
        // A summary reads 已关闭 only when both vibration and ring are off. Both flags default to
        // true, so an unset preference reads 已开启, and vibration on with sound off also shows 已开启.
        if (!vibratorStatus && !ringStatus) {
            soundStatus.setText("已关闭");
        } else {
            soundStatus.setText("已开启");
        }

        // Same rule for the visitor alert pair, stored under its own keys.
        boolean visitor_vibratorStatus = PreferencesUtil.getBoolean(
                "visitor_vibrator_setting", true);
        boolean visitor_ringStatus = PreferencesUtil.getBoolean(
                "visitor_sound_setting", true);
        if (!visitor_vibratorStatus && !visitor_ringStatus) {
            visitorSoundStatus.setText("已关闭");
        } else {
            visitorSoundStatus.setText("已开启");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 退出登录
        if (id == R.id.btnLogout) {
            // Logout is refused while offline: a long toast is shown instead of the dialog.
            boolean isNetConnected = NetworkUtil.isConnected(context);
            if (isNetConnected) {
                dialogClickListenrer.onClick(null);
            } else {
                Toast.makeText(context, "当前网络异常，请检查网络后重试",
                        Toast.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.about) {// 关于
            Intent intentAbout = new Intent(context, AboutOrFeedBackActivity.class);
            // About and feedback open the same activity and differ only in the string stored under
            // extra key 1.
            intentAbout.putExtra("1", "about");
            startActivity(intentAbout);

        }
        else if (id == R.id.feedback) {// 意见反馈
            Intent intentFeedBack = new Intent(context, AboutOrFeedBackActivity.class);
            intentFeedBack.putExtra("1", "feedback");
            startActivity(intentFeedBack);
        }
        else if (id == R.id.update) {// 检查更新
            checkUpdate();
        }
        else if (id == R.id.help) {// 寻求帮助
            Intent intentHelp = new Intent(getActivity(), HelpActivity.class);
            startActivity(intentHelp);
        }
        else if (id == R.id.sound_setting_line) {// 声音和震动设置
            Intent intent = new Intent(getActivity(), SoundModifyActivity.class);
            // The two sound rows open the same activity and differ only in the MODIFY_TYPE extra,
            // 1001 here and 1000 for the visitor row.
            intent.putExtra("MODIFY_TYPE", 1001);
            startActivity(intent);
        }
        else if (id == R.id.visitor_sound_setting_line) {// 浏览者声音和震动设置
            Intent intent = new Intent(getActivity(), SoundModifyActivity.class);
            intent.putExtra("MODIFY_TYPE", 1000);
            startActivity(intent);
        }
        else if (id == R.id.set_show) {
            FragmentActivity activity = getActivity();
            // Only a MainTabActivity host gets showGuideAnimation called; under any other host
            // this row's click does nothing beyond tracking.
            if (activity instanceof MainTabActivity) {
                ((MainTabActivity) activity).showGuideAnimation();
            }
        }
        else if (id == R.id.set_suggest) {
            Intent intent = new Intent(getActivity(), SettingSuguestActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.fast_replies) {
            Intent intent = new Intent(getActivity(), SelectCommonWordsActivity.class);
            // The analytics event is recorded before the common-words screen opens.
            StatUtil.onEvent("common_click_from_setting");
            startActivity(intent);
        }
        else if (id == R.id.marked_visitor) {
            Intent intent = new Intent(getActivity(), MarkedVisitorActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.block_manager) {
            Intent intent = new Intent(getActivity(), BlockManagerActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.account) {
            Intent intent = new Intent(getActivity(), AccountActivity.class);
            startActivity(intent);
        }
        // Runs after every branch, including unmatched ids and the offline logout case, so each
        // click is reported to the analytics tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void checkUpdate() {
        try {
            // The update check needs a MainTabActivity host with a non-null updateUtils, otherwise
            // nothing happens. Any exception from the check is printed and swallowed, so the
            // settings screen stays up.
            if (getActivity() instanceof MainTabActivity) {
                if (((MainTabActivity) getActivity()).updateUtils != null) {
                    ((MainTabActivity) getActivity()).updateUtils.update(true);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareHeaderView() {
        TitleLayout headLayout = (TitleLayout) mLayoutMain
                .findViewById(R.id.headerView);
        headLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        headLayout.addLeftTitle("设置");
        // The landscape flag is passed as is. onEventMainThread(Configuration) derives the same
        // flag from ORIENTATION_LANDSCAPE, so setup and later rotations feed the header the same
        // kind of value.
        boolean isPortraitScreen = AppUtils.isLandscape(context);
        headLayout.onScreenOrientationChanged(isPortraitScreen);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        // Undone in onDestroyView. The three onEventMainThread overloads receive Configuration,
        // User and Authority posts on the main thread.
        EventBus.getDefault().register(this);
        ((RelativeLayout) mLayoutMain.findViewById(R.id.sound_setting_line))
                .setOnClickListener(this);
        // ringLayout holds the visitor sound row; the user sound row gets its listener above
        // without being kept in a field.
        ringLayout = (RelativeLayout) mLayoutMain
                .findViewById(R.id.visitor_sound_setting_line);
        ringLayout.setOnClickListener(this);

        visitorSoundStatus = (TextView) mLayoutMain.findViewById(R.id.visitor_soundStatus);
        soundStatus = (TextView) mLayoutMain.findViewById(R.id.soundStatus);
        
        logoutLayout = (RelativeLayout) mLayoutMain
                .findViewById(R.id.btnLogout);
        logoutLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) mLayoutMain.findViewById(R.id.about);
        feedbackLayout = (RelativeLayout) mLayoutMain
                .findViewById(R.id.feedback);
        helpLayout = (RelativeLayout) mLayoutMain.findViewById(R.id.help);
        suggestLayout = (RelativeLayout) mLayoutMain.findViewById(R.id.set_suggest);
        // The suggestion row shows only when SettingSuguestActivity reports that its special guide
        // applies; this is checked each time the content is set up.
        if (SettingSuguestActivity.shouldShowSpecialGuide(context)) {
            suggestLayout.setVisibility(View.VISIBLE);
        } else {
            suggestLayout.setVisibility(View.GONE);
        }
        commonWordsView = mLayoutMain.findViewById(R.id.fast_replies);
        markedVisitorView = mLayoutMain.findViewById(R.id.marked_visitor);
        blockManagerView = mLayoutMain.findViewById(R.id.block_manager);
        accountView = mLayoutMain.findViewById(R.id.account);

        // Account management is hidden for non-managers at setup; later Authority events can show
        // or hide it again.
        if (!LoginLogic.getInstance().authority.roleManager) {
            accountView.setVisibility(View.GONE);
        }
        versionText = (TextView) mLayoutMain.findViewById(R.id.versonCode);
        updateIcon = (ImageView) mLayoutMain.findViewById(R.id.version_update_icon);
        statusLayout = mLayoutMain.findViewById(R.id.set_show);
        statusIcon = (ImageView) mLayoutMain.findViewById(R.id.status_icon);
        statusText = (TextView) mLayoutMain.findViewById(R.id.status_text);
        // Must come after statusIcon and statusText are found, since it writes to both.
        updateUserStatus();
        RelativeLayout updateLayout = (RelativeLayout) mLayoutMain
                .findViewById(R.id.update);
        updateLayout.setOnClickListener(this);

        accountText = (TextView) mLayoutMain.findViewById(R.id.tv_account);
        String account = AccountUtil.getAccountInstance().getCurrentUser()
                .getAccount();
        // A null or empty account leaves the layout's default text in place.
        if (account != null && !"".equals(account)) {
            accountText.setText(account);
        }
        // Runs last because it needs versionText and updateIcon from above.
        updateVersionText();
    }

    /**
     * Compares the local version name with the last server version saved in preferences, which
     * defaults to 1.0.0.0. The version text and update icon are visible only when the server
     * version is newer. In that case the text is replaced by the server version, so the local
     * version written first never shows on its own.
     */
    public void updateVersionText() {
        String version = MobileUtil.getVersionName();
        versionText.setText(version);
        
        String serverVersion = PreferencesUtil.getString(
                "com.baidu.newbrige.last_server_version", "1.0.0.0");
        
        if (compareVersions(serverVersion, version) > 0) {
        	versionText.setVisibility(View.VISIBLE);
        	versionText.setText(serverVersion);
        	updateIcon.setVisibility(View.VISIBLE);
        } else {
        	versionText.setVisibility(View.GONE);
        	updateIcon.setVisibility(View.GONE);
        }
    }
    
    // 逐段比较最多四段的版本号
    private int compareVersions(String a, String b) {
        // An empty string yields no segments, and missing segments count as 0, so 1.2 equals
        // 1.2.0.0. Segments past the fourth are ignored, so 1.2.3.4.9 equals 1.2.3.4.
        String[] x = TextUtils.isEmpty(a) ? new String[0] : a.split("\\.");
        String[] y = TextUtils.isEmpty(b) ? new String[0] : b.split("\\.");
        for (int i = 0; i < 4; i++) {
            // Segments compare as integers, not text: 1.10 against 1.9 gives 10 > 9 and returns 1.
            int p = i < x.length ? Tools.strToInt(x[i]) : 0;
            int q = i < y.length ? Tools.strToInt(y[i]) : 0;
            if (p != q) {
                // The first differing segment decides, and the result is always -1, 0 or 1.
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // 将最多四段的版本号转换为可比较的整数
    private int versionToInt(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        String[] values = version.split("\\.");
        // A string of only dots, such as "...", splits to no segments, and this check maps it to
        // 0.
        if(values.length <= 0){
            return 0;
        }
        int top = 4;
        int result = 0;
        for (String v : values) {
            top--;
            if(top < 0){
                continue;
            }
            result += (Math.pow(10,top) * Tools.strToInt(v));
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Configuration newConfig) {
        boolean isPortraitScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        TitleLayout headLayout = (TitleLayout) mLayoutMain
                .findViewById(R.id.headerView);
        headLayout.onScreenOrientationChanged(isPortraitScreen);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(User user) {
        String account = user.getAccount();
        // Posts with an empty account are ignored, so the shown account is not blanked.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        accountText.setText(account);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Authority authority) {
        if (!authority.roleManager) {
            accountView.setVisibility(View.GONE);
        } else {
            accountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in prepareContentView and onViewCreated, so neither event
        // posts nor handler messages reach views that are gone.
        EventBus.getDefault().unregister(this);
        UIEvent.getInstance().remove(handler);
    }

    public void updateUserStatus() {
        // Status 1 shows busy, 2 shows away, and any other value shows free.
        int userStatus = LoginLogic.getInstance().userStatus;
        if (userStatus == 1) {
            statusIcon.setImageResource(R.drawable.busy_status_icon);
            statusText.setText("忙碌");
        } else if (userStatus == 2) {
            statusIcon.setImageResource(R.drawable.leave_status_icon);
            statusText.setText("离开");
        } else {
            statusIcon.setImageResource(R.drawable.free_status_icon);
            statusText.setText("空闲");
        }
    }

    public void refreshVersionDisplay() {
    	// Public alias that only delegates to updateVersionText.
    	updateVersionText();
    }
}
