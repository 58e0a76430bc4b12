/*
 * Settings screen for the smart invitation boxes, with two parallel panels: one for PC and one for
 * mobile (the mobile view ids use "move"). prepareContentView binds the widgets, and initEvent
 * attaches their listeners before it calls presenter.start(), so the views must be bound first.
 * The presenter pushes stored settings in through showStyleContent and setSmartBoxEnable.
 * getPcStyleContent and getMoveStyleContent write the control states back into maps the presenter
 * supplies. pcTrackEnabled and mobileTrackEnabled are shared between loading and the switch
 * listeners, and they gate the tracking events.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.contract.InvitationContract;
import com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.presenter.InvitationFragmentPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomFeatureListView;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.topsaler.customui.switchbutton.IOSStyleSwitchButton;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvitationFragment extends BaseFragment  implements InvitationContract.InvitationView{

    /**
     * Created in init and replaceable through setPresenter or bindPresenter; the save button and
     * both style getters call through it.
     */
    private InvitationContract.InvitationPresenter presenter;

    private BGATitleBar titleBar;

    // 访客盒子

    private TextView helpText; // 帮助

    /**
     * Whole PC panel; setSmartBoxEnable hides or shows it, and the save button checks its
     * visibility.
     */
    private LinearLayout pcLayout;
    private RelativeLayout pcBoxRow;
    private IOSStyleSwitchButton pcSwitch;
    /**
     * Visible only while pcSwitch is on; pcDisabledView takes its place while the switch is off.
     */
    private LinearLayout pcSettingsLayout;
    private TextView pcScopeText;
    private TextView pcStayTimeText;
    private SeekBar pcStayTimeSeekBar;
    private IOSStyleSwitchButton pcReInviteSwitch;
    private RelativeLayout pcReInviteRow;
    private TextView pcInviteIntervalText;
    private SeekBar pcInviteIntervalSeekBar;
    private IOSStyleSwitchButton pcAutoHideSwitch;
    private RelativeLayout pcAutoHideRow;
    private TextView pcCloseTimeText;
    private SeekBar pcCloseTimeSeekBar;
    /**
     * Shown instead of pcSettingsLayout while the PC box is switched off; the mobile panel has no
     * counterpart to it.
     */
    private View pcDisabledView;

    /**
     * Mobile fields mirror the PC fields one for one, but the mobile switch hides its settings
     * without showing a placeholder.
     */
    private LinearLayout mobileLayout;
    private RelativeLayout mobileBoxRow;
    private IOSStyleSwitchButton mobileSwitch;
    private LinearLayout mobileSettingsLayout;
    private TextView mobileScopeText;
    private TextView mobileStayTimeText;
    private SeekBar mobileStayTimeSeekBar;
    private IOSStyleSwitchButton mobileReInviteSwitch;
    private RelativeLayout mobileReInviteRow;
    private TextView mobileInviteIntervalText;
    private SeekBar mobileInviteIntervalSeekBar;
    private IOSStyleSwitchButton mobileAutoHideSwitch;
    private RelativeLayout mobileAutoHideRow;
    private TextView mobileCloseTimeText;
    private SeekBar mobileCloseTimeSeekBar;

    /**
     * Read in init from the launching activity's "requestFromGuide" extra; it defaults to false
     * when the extra is absent or context is null.
     */
    private boolean fromGuide;

    /**
     * Holds the scope picker opened most recently; each showScopePicker call replaces it, and the
     * picker's ok and cancel callbacks dismiss it.
     */
    private CustomGoUpPopupWindow popupWindow;

    /**
     * Both flags start false and become true only at the end of the matching branch of
     * showStyleContent, after that branch's setChecked call, so switch tracking for a panel begins
     * once its stored state has been loaded.
     */
    private boolean pcTrackEnabled = false;
    private boolean mobileTrackEnabled = false;

    /**
     * The argument is cast without a check, so passing anything other than an
     * InvitationContract.InvitationPresenter throws ClassCastException.
     */
    public void bindPresenter(Object presenter) {
        setPresenter((InvitationContract.InvitationPresenter) presenter);
    }

    @Override
    protected void init() {
        // With no host activity the extra cannot be read, and fromGuide keeps its default of
        // false.
        if(context != null){
            fromGuide = context.getIntent().getBooleanExtra("requestFromGuide", false);
        }
        // The presenter receives this fragment, the activity and the fragment's root view as it
        // exists when init runs.
        presenter= new InvitationFragmentPresenter(this, context, getView());
    }

    @Override
    protected void initEvent() {
        // Switching the PC box on shows its settings and hides pcDisabledView; switching it off
        // does the reverse.
        pcSwitch.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton ios, boolean isOn) {
                // Tracked only once pcTrackEnabled is true, that is, after the PC settings have
                // been loaded.
                if (pcTrackEnabled) {
                    TrackUtil.trackEvent("app_100400", "smartInvite_pc_switch");
                }
                if (isOn) {
                    pcSettingsLayout.setVisibility(View.VISIBLE);
                    pcDisabledView.setVisibility(View.GONE);
                } else {
                    pcSettingsLayout.setVisibility(View.GONE);
                    pcDisabledView.setVisibility(View.VISIBLE);
                }
            }
        });
        // This picker listener holds only until resetPageScope runs after the PC data loads; that
        // method replaces it with one that only tracks the click.
        pcScopeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScopePicker(pcScopeText, getView());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Each of the six seek bars writes its raw progress as seconds into its label, so progress
        // 30 shows "30秒"; the stored values are read back from getProgress, not from the label.
        pcStayTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pcStayTimeText.setText(String.valueOf(progress) + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // The re-invite switch shows or hides its interval row; the auto-hide switch below does
        // the same for its close-time row.
        pcReInviteSwitch.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton ios, boolean isOn) {
                if (isOn) {
                    pcReInviteRow.setVisibility(View.VISIBLE);
                } else {
                    pcReInviteRow.setVisibility(View.GONE);
                }
            }
        });
        pcInviteIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pcInviteIntervalText.setText(String.valueOf(progress) + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        pcAutoHideSwitch.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton ios, boolean isOn) {
                if (isOn) {
                    pcAutoHideRow.setVisibility(View.VISIBLE);
                } else {
                    pcAutoHideRow.setVisibility(View.GONE);
                }
            }
        });
        pcCloseTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pcCloseTimeText.setText(String.valueOf(progress) + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Unlike the PC panel, turning the mobile box off only hides its settings; there is no
        // disabled placeholder to show.
        mobileSwitch.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton ios, boolean isOn) {
                if (mobileTrackEnabled) {
                    TrackUtil.trackEvent("app_100400", "smartInvite_mobile_switch");
                }
                if (isOn) {
                    mobileSettingsLayout.setVisibility(View.VISIBLE);
                } else {
                    mobileSettingsLayout.setVisibility(View.GONE);
                }
            }
        });
        // The mobile scope stays editable for the life of the screen, because nothing resets this
        // listener as resetPageScope does for PC.
        mobileScopeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScopePicker(mobileScopeText, getView());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mobileStayTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mobileStayTimeText.setText(String.valueOf(progress) + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        mobileReInviteSwitch.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton ios, boolean isOn) {
                if (isOn) {
                    mobileReInviteRow.setVisibility(View.VISIBLE);
                } else {
                    mobileReInviteRow.setVisibility(View.GONE);
                }
            }
        });
        mobileInviteIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mobileInviteIntervalText.setText(String.valueOf(progress) + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        mobileAutoHideSwitch.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton ios, boolean isOn) {
                if (isOn) {
                    mobileAutoHideRow.setVisibility(View.VISIBLE);
                } else {
                    mobileAutoHideRow.setVisibility(View.GONE);
                }
            }
        });
        mobileCloseTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mobileCloseTimeText.setText(String.valueOf(progress) + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // The "help" extra makes InvitationGuideActivity open the guide fragment directly,
        // whatever guide flag is stored.
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InvitationGuideActivity.class);
                intent.putExtra("help", true);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Runs last, so every listener is attached before the presenter starts loading and pushing
        // data into the views.
        presenter.start();
    }

    public void setPresenter(InvitationContract.InvitationPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void prepareHeaderView() {
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // The back button closes the whole host activity through finishView.
                finishView();
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // Saves only if at least one panel is visible; if setSmartBoxEnable has hidden
                // both, the right button does nothing.
                if (pcLayout.getVisibility() != View.GONE || mobileLayout.getVisibility() != View.GONE) {
                    // 保存款式
                    presenter.saveStyles();
                }
            }
        });
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareContentView() {
        pcLayout = mLayoutMain.findViewById(R.id.pc_view);
        pcBoxRow = mLayoutMain.findViewById(R.id.pc_box_row);
        pcSwitch = mLayoutMain.findViewById(R.id.pc_switch);
        pcSettingsLayout = mLayoutMain.findViewById(R.id.pc_settings);
        pcScopeText = mLayoutMain.findViewById(R.id.pc_scope_text);
        pcStayTimeText = mLayoutMain.findViewById(R.id.pc_stay_time_text);
        pcStayTimeSeekBar = mLayoutMain.findViewById(R.id.pc_stay_time_seek_bar);
        pcReInviteSwitch = mLayoutMain.findViewById(R.id.pc_re_invite_switch);
        pcReInviteRow = mLayoutMain.findViewById(R.id.pc_re_invite_row);
        pcInviteIntervalText = mLayoutMain.findViewById(R.id.pc_invite_interval_text);
        pcInviteIntervalSeekBar = mLayoutMain.findViewById(R.id.pc_invite_interval_seek_bar);
        pcAutoHideSwitch = mLayoutMain.findViewById(R.id.pc_auto_hide_switch);
        pcAutoHideRow = mLayoutMain.findViewById(R.id.pc_auto_hide_row);
        pcCloseTimeText = mLayoutMain.findViewById(R.id.pc_close_time_text);
        pcCloseTimeSeekBar = mLayoutMain.findViewById(R.id.pc_close_time_seek_bar);
        pcDisabledView = mLayoutMain.findViewById(R.id.pc_disabled_view);

        mobileLayout = mLayoutMain.findViewById(R.id.move_view);
        mobileBoxRow = mLayoutMain.findViewById(R.id.move_box_row);
        mobileSwitch = mLayoutMain.findViewById(R.id.move_switch);
        mobileSettingsLayout = mLayoutMain.findViewById(R.id.move_settings);
        mobileScopeText = mLayoutMain.findViewById(R.id.move_scope_text);
        mobileStayTimeText = mLayoutMain.findViewById(R.id.move_stay_time_text);
        mobileStayTimeSeekBar = mLayoutMain.findViewById(R.id.move_stay_time_seek_bar);
        mobileReInviteSwitch = mLayoutMain.findViewById(R.id.move_re_invite_switch);
        mobileReInviteRow = mLayoutMain.findViewById(R.id.move_re_invite_row);
        mobileInviteIntervalText = mLayoutMain.findViewById(R.id.move_invite_interval_text);
        mobileInviteIntervalSeekBar = mLayoutMain.findViewById(R.id.move_invite_interval_seek_bar);
        mobileAutoHideSwitch = mLayoutMain.findViewById(R.id.move_auto_hide_switch);
        mobileAutoHideRow = mLayoutMain.findViewById(R.id.move_auto_hide_row);
        mobileCloseTimeText = mLayoutMain.findViewById(R.id.move_close_time_text);
        mobileCloseTimeSeekBar = mLayoutMain.findViewById(R.id.move_close_time_seek_bar);

        helpText = mLayoutMain.findViewById(R.id.help_text);
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invitation;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void finishView() {
        // No-op when the fragment has no host activity.
        if(context != null){
            context.finish();
        }
    }

    // 显示款式内容
    @Override
    public void showStyleContent(boolean isPc, Map<String, Object> styleData) {
        // Numbers arrive as Double; only a smartBoxOpen of exactly 0.0 turns the switch off. For
        // example, 0.0 gives off, while 1.0 or a missing key gives on.
        if (isPc) {
            if (styleData.get("smartBoxOpen") != null
                    && Double.compare(((Double) styleData.get("smartBoxOpen")).doubleValue(), 0.0) == 0) {
                pcSwitch.setChecked(false);
            } else {
                pcSwitch.setChecked(true);
            }
            // PC settings sit in a nested "smartBaseSetting" map, which is dereferenced without a
            // null check, so PC data must include it.
            Map<String, Object> pcSetting = (Map<String, Object>) styleData.get("smartBaseSetting");
            pcScopeText.setText("全部页面");
            if (pcSetting.get("stayTime") != null) {
                // intValue truncates, so 12.7 becomes progress 12; SeekBar clamps the value to its
                // own range.
                pcStayTimeSeekBar.setProgress(((Double) pcSetting.get("stayTime")).intValue());
            }
            if (pcSetting.get("reInvite") != null) {
                // The unboxed Double is compared with 1, so only 1.0 turns the switch on; any
                // other present value turns it off, and a missing key leaves the switch as it was.
                pcReInviteSwitch.setCheckedState(((Double)pcSetting.get("reInvite")) == 1, true);
            }
            if (pcSetting.get("inviteInterval") != null) {
                pcInviteIntervalSeekBar.setProgress(((Double) pcSetting.get("inviteInterval")).intValue());
            }
            if (pcSetting.get("autoHide") != null) {
                pcAutoHideSwitch.setCheckedState(((Double)pcSetting.get("autoHide")) == 1, true);
            }
            if (pcSetting.get("closeTime") != null) {
                pcCloseTimeSeekBar.setProgress(((Double) pcSetting.get("closeTime")).intValue());
            }
            // Locks the PC scope at all pages once its data has been shown.
            resetPageScope();
            pcTrackEnabled = true;
        } else {
            if (styleData.get("smartBoxOpen") != null
                    && Double.compare(((Double) styleData.get("smartBoxOpen")).doubleValue(), 0.0) == 0) {
                mobileSwitch.setChecked(false);
            } else {
                mobileSwitch.setChecked(true);
            }
            // For mobile, settings are read from the top level of styleData; a startPage of
            // exactly 0.0 means landing page only, and a missing key or any other value means all
            // pages.
            if (styleData.get("startPage") != null
                    && Double.compare(((Double) styleData.get("startPage")).doubleValue(), 0.0) == 0) {
                mobileScopeText.setText("仅着陆页面");
            } else {
                mobileScopeText.setText("全部页面");
            }
            if (styleData.get("stayTime") != null) {
                mobileStayTimeSeekBar.setProgress(((Double) styleData.get("stayTime")).intValue());
            }
            if (styleData.get("reInvite") != null) {
                mobileReInviteSwitch.setCheckedState(((Double)styleData.get("reInvite")) == 1, true);
            }
            if (styleData.get("inviteInterval") != null) {
                mobileInviteIntervalSeekBar.setProgress(((Double) styleData.get("inviteInterval")).intValue());
            }
            if (styleData.get("autoHide") != null) {
                mobileAutoHideSwitch.setCheckedState(((Double)styleData.get("autoHide")) == 1, true);
            }
            if (styleData.get("closeTime") != null) {
                mobileCloseTimeSeekBar.setProgress(((Double) styleData.get("closeTime")).intValue());
            }
            mobileTrackEnabled = true;
        }
    }

    @Override
    public void setSmartBoxEnable(boolean isPc, boolean enabled) {
        // Hides or shows a whole panel, including its switch; the panel's hidden settings still
        // exist and are still read by the getters.
        if(!enabled){
            if(isPc){
                pcLayout.setVisibility(View.GONE);
            } else {
                mobileLayout.setVisibility(View.GONE);
            }
        } else {
            if(isPc){
                pcLayout.setVisibility(View.VISIBLE);
            }else {
                mobileLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    // 选择页面
    private void showScopePicker(final TextView currentView, View parent) {
        // Picks the preselected option by comparing the label text, so any label other than "全部页面"
        // preselects the landing-page option.
        List<FormCategoryModel> list = new ArrayList<>();
        if (currentView.getText().equals("全部页面")) {
            list.add(new FormCategoryModel("全部页面", true));
            list.add(new FormCategoryModel("仅着陆页面", false));
        } else {
            list.add(new FormCategoryModel("全部页面", false));
            list.add(new FormCategoryModel("仅着陆页面", true));
        }
        CustomFeatureListView featureListView = new CustomFeatureListView(context, true, "邀请发起范围", list);
        featureListView.setDelegate(new CustomFeatureListView.Delegate() {
            @Override
            public void onClickOk(List<FormCategoryModel> list) {
                // Joins the value of every selected option into the label. With nothing selected,
                // it shows a toast and leaves the picker open.
                StringBuilder sBuilder = new StringBuilder();
                boolean has = false;
                for (int i = 0; i < list.size(); i++) {
                    FormCategoryModel model = list.get(i);
                    if (model.isDefault()) {
                        has = true;
                        sBuilder.append(model.getValue());
                    }
                }
                if (has) {
                    currentView.setText(sBuilder);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    showToast("请至少选择一项内容");
                }
            }

            @Override
            public void onClickCancel() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Every call builds a new popup and overwrites popupWindow; any exception is printed and
        // no picker appears.
        try{
            if(context != null){
                popupWindow = new CustomGoUpPopupWindow(context, parent);
                popupWindow.setCustomView(featureListView);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs on every dismissal, whether it comes from ok, cancel or outside the
                        // picker.
                        popupWindow.allAlpha();
                    }
                });
                popupWindow.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public Map<String, Object> getPcStyleContent() {
        // Edits the presenter's map in place and returns it. Values written here are Integer,
        // while showStyleContent reads Double.
        Map<String, Object> map = presenter.getPcStyleData();

        if (pcSwitch.isChecked()) {
            map.put("smartBoxOpen", 1);
            map.put("inviteMethod", 1);
            // If the nested settings map is missing, only a toast follows, and the map is still
            // returned with smartBoxOpen and inviteMethod set to 1.
            Map<String, Object> baseSettings = (Map<String, Object>) map.get("smartBaseSetting");
            if (baseSettings != null) {
                // 全部页面
                baseSettings.put("startPage", 1);
                baseSettings.put("stayTime", pcStayTimeSeekBar.getProgress());
                baseSettings.put("inviteInterval", pcInviteIntervalSeekBar.getProgress());
                baseSettings.put("reInvite", pcReInviteSwitch.isChecked() ? 1 : 0);
                baseSettings.put("closeTime", pcCloseTimeSeekBar.getProgress());
                baseSettings.put("autoHide", pcAutoHideSwitch.isChecked() ? 1 : 0);
            } else {
                showToast("保存失败");
            }
        } else {
            // With the box off, only the two flags are written; the other settings stay as the
            // presenter supplied them.
            map.put("smartBoxOpen", 0);
            map.put("inviteMethod", 0);
        }
        return map;
    }

    @Override
    public Map<String, Object> getMoveStyleContent() {
        // Mobile settings are written flat into the top-level map, unlike PC's nested
        // smartBaseSetting.
        Map<String, Object> map = presenter.getMoveStyleData();

        if (mobileSwitch.isChecked()) {
            map.put("smartBoxOpen", 1);
            map.put("inviteMethod", 1);
            // Derived from the label text; "全部页面" gives 1, and "仅着陆页面" or any other picked text
            // gives 0.
            if (mobileScopeText.getText().equals("全部页面")) {
                // 全部页面
                map.put("startPage", 1);
            } else {
                // 仅着陆页面
                map.put("startPage", 0);
            }
            map.put("stayTime", mobileStayTimeSeekBar.getProgress());
            map.put("inviteInterval", mobileInviteIntervalSeekBar.getProgress());
            map.put("reInvite", mobileReInviteSwitch.isChecked() ? 1 : 0);
            map.put("closeTime", mobileCloseTimeSeekBar.getProgress());
            map.put("autoHide", mobileAutoHideSwitch.isChecked() ? 1 : 0);
        } else {
            map.put("smartBoxOpen", 0);
            map.put("inviteMethod", 0);
        }
        return map;
    }

    @Override
    public void showProgressDialog() {
        super.showDialog(null, false);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissDialog();
    }

    // 重置页面显示
    private void resetPageScope() {
        // Removes the label's compound drawables, forces the text, and swaps the click listener
        // for one that only tracks, so the PC picker can no longer open.
        pcScopeText.setCompoundDrawables(null, null, null, null);
        pcScopeText.setText("全部页面");
        pcScopeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
