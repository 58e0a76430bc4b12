/*
 * Shows WeChat notification settings for the account. loadData asks BindWeChatManger to check the
 * bind status, and the manager answers through the IBindWeChatView methods here. showUnbound shows
 * the bind prompt and keeps the model that the bind button later passes back to bindWeChat.
 * showBindInfo and showNotifySettings show the settings list, where each toggle is saved at once
 * and reverted if the save fails.
 */
package com.baidu.newbridge.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.mine.manger.BindWeChatManger;
import com.baidu.newbridge.mine.manger.IBindWeChatView;
import com.baidu.newbridge.mine.model.CheckBindWeChatModel;
import com.baidu.newbridge.mine.notifysetting.NotifySetModel;
import com.baidu.newbridge.mine.request.WeChatBindRequest;
import com.baidu.newbridge.mine.view.BindWXBtn;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class BindWeChatActivity extends LoadingBaseActivity implements IBindWeChatView {

    private View unboundView;
    private LinearLayout notifySettingContainer;
    private RelativeLayout nickNameLayout;
    private TextView nickNameText;
    private BindWeChatManger bindManager;
    /**
     * Set only by showUnbound; until that runs, a bind click passes null to the manager.
     */
    private CheckBindWeChatModel bindModel;

    @Override
    public void initContentViews() {
        setTitleText("微信通知设置");
        // The manager receives this activity as its view, so its results come back through the
        // overrides below.
        bindManager = new BindWeChatManger(this);
        unboundView = findViewById(R.id.unboundView);
        notifySettingContainer = (LinearLayout) findViewById(R.id.ll_container);
        nickNameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
        nickNameText = (TextView) findViewById(R.id.tv_nickname);
        // The lambda routes through onBindClick so the click is also reported to the Sensors Data
        // auto-track helper.
        findViewById(R.id.btn_bind).setOnClickListener(view -> onBindClick(view));
    }

    private void onBindClick(View view) {
        bindManager.bindWeChat(bindModel);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void loadData() {
        bindManager.checkBindStatus();
    }

    @Override
    public void showBindInfo(CheckBindWeChatModel model) {
        notifySettingContainer.setVisibility(View.VISIBLE);
        unboundView.setVisibility(View.GONE);
    }

    @Override
    public void showNotifySettings(List<NotifySetModel> notifySettingModels) {
        // i counts the rows added so far and equals the list size only on the last model, for
        // example the third of three, whose button gets updateLines(true, true).
        int i = 0;
        for (NotifySetModel settingModel : notifySettingModels) {
            i++;
            final BindWXBtn bindButton = new BindWXBtn(this);
            bindButton.setData(settingModel);
            bindButton.setOnChangeListener(
                    new BindWXBtn.OnChangeListener() {
                        @Override
                        public void onChange(final String name, final boolean checked) {
                            // The switch already shows the new state, so success needs no action;
                            // checked is sent as 1 and unchecked as 0.
                            new WeChatBindRequest().saveSwitchState(name, checked ? 1 : 0, new NetworkRequestCallBack() {
                                @Override
                                public void onSuccess(Object o) {

                                }

                                @Override
                                public void onFail(int errNo, String errMsg) {
                                    // On failure the button is set back to the state it had before
                                    // the toggle.
                                    bindButton.setCheck(!checked);
                                }
                            });
                        }
                    });
            if (i == notifySettingModels.size()) {
                bindButton.updateLines(true, true);
            }
            notifySettingContainer.addView(bindButton);
        }
    }

    @Override
    public void showUnbound(CheckBindWeChatModel model) {
        this.bindModel = model;
        unboundView.setVisibility(View.VISIBLE);
        notifySettingContainer.setVisibility(View.GONE);
    }

    @Override
    public void showAccountDetail(AccountDetailModel detailModel) {
        // The nickname row is hidden when the detail, its WeChat info or the nickname is null or
        // empty, and shown with the nickname otherwise.
        if (detailModel == null || detailModel.getWechatAccountInfo() == null) {
            nickNameLayout.setVisibility(View.GONE);
            return;
        }
        String nickname = detailModel.getWechatAccountInfo().getNickName();
        if (TextUtils.isEmpty(nickname)) {
            nickNameLayout.setVisibility(View.GONE);
            return;
        }
        nickNameLayout.setVisibility(View.VISIBLE);
        nickNameText.setText(nickname);
    }

    @Override
    public void showBindError() {
        // On a bind error the user is sent into WeChat through ShareWXUtil, opened with a fixed
        // service account name.
        ShareWXUtil.openWeChatWithName(context, "爱番番服务中心");
    }

    @Override
    public int getContentLayoutId() {
        return 2131492916;
    }

    @Override
    public void goBack() {
        finish();
    }
}
