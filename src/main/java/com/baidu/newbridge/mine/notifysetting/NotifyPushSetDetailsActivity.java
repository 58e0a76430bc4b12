/*
 * Builds the notification settings screen from three presenter callbacks and sends each toggle
 * back to be saved. initView binds the wrapper and container pairs, and initData creates
 * NotifySetPresenterImpl with one callback per section before calling start(). Each successful
 * load rebuilds one section through its fill method, empty data hides that section, and any load
 * failure shows the error view. Every row is a BindWXBtn whose change listener saves the new state
 * and flips the row back if the save fails. Common-section rows share one listener class that
 * keeps a dialog up while saving and copies successful changes into CommunSettingLogic for the
 * current user.
 */
package com.baidu.newbridge.mine.notifysetting;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.mine.view.BindWXBtn;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.AccountUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息通知设置
 */
public class NotifyPushSetDetailsActivity extends LoadingBaseActivity implements NotifySetContract.NotifySetView<NotifySetContract.NotifySetPresenter> {
    /**
     * Each section has a wrapper that is hidden when its data is empty, and a container that its
     * fill method clears and refills with BindWXBtn rows.
     */
    private LinearLayout commonSwitchWrapper;
    private LinearLayout commonSwitchContainer;
    private LinearLayout sysPushWrapper;
    private LinearLayout sysPushContainer;
    private LinearLayout clueSwitchWrapper;
    private LinearLayout clueSwitchContainer;

    private NotifySetContract.NotifySetPresenter presenter;

    /**
     * Rows now shown in the system and common sections; each fill method clears its list together
     * with its container. The common list instance is also given to every
     * CommSwitchBtnClickListener, so rows added after a listener is created are still found by it.
     */
    private final List<BindWXBtn> sysSwitchButtons = new ArrayList<>();
    private final List<BindWXBtn> commonSwitchButtons = new ArrayList<>();

    @Override
    public void initView() {
        commonSwitchWrapper = findViewById(R.id.comm_wrapper);
        commonSwitchContainer = findViewById(R.id.comm_container);
        sysPushWrapper = findViewById(R.id.sys_container_wrapper);
        // The system push section is hidden up front when AccountUtils.isWhiteUcUser() returns
        // true; fillSystemSwitches still runs if system data arrives.
        sysPushWrapper.setVisibility(AccountUtils.isWhiteUcUser() ? View.GONE : View.VISIBLE);
        sysPushContainer = findViewById(R.id.sys_container);
        clueSwitchWrapper = findViewById(R.id.clue_wrapper);
        clueSwitchContainer = findViewById(R.id.clue_container);
    }

    @Override
    public void initData() {
        super.setTitleText("消息通知设置");
        // The presenter holds the view only through a WeakReference; the three callbacks feed the
        // common, clue and system sections, in that constructor order.
        presenter = new NotifySetPresenterImpl(new WeakReference<>(this),
                new NotifySetPresenterImpl.CommSuccessLoadCallback() {
                    @Override
                    public void onDataLoaded(List<NotifySetModel> model) {
                        // A null or empty list hides the whole common section instead of leaving
                        // an empty container on screen.
                        if (model == null || model.isEmpty()) {
                            commonSwitchWrapper.setVisibility(View.GONE);
                        } else {
                            fillCommonSwitches(model);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String msg) {
                        showLoadFailed();
                    }
                }, new NotifySetPresenterImpl.SystemSuccessLoadCallback2() {
            @Override
            public void onDataLoaded(NotifySetNewModel model) {
                // A null clue model hides the clue section, so fillClueSwitches is never called
                // with null from here.
                if (model == null) {
                    clueSwitchWrapper.setVisibility(View.GONE);
                } else {
                    fillClueSwitches(model);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                showLoadFailed();
            }
        }, new NotifySetPresenterImpl.SystemSuccessLoadCallback() {
            @Override
            public void onDataLoaded(List<NotifySetModel> model) {
                if (model == null || model.isEmpty()) {
                    sysPushWrapper.setVisibility(View.GONE);
                } else {
                    fillSystemSwitches(model);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                // Besides showing the error view, a system load failure drops the row references
                // kept from an earlier fill; the rows themselves stay in the container.
                clearSysSwitchList();
                showLoadFailed();
            }
        });
        // start() is called only after all three callbacks exist, because they are what fill the
        // screen.
        presenter.start();
    }

    /**
     * Rebuilds the system section, skipping null entries and keeping only the first entry per
     * msgType. For example, types [a, b, a] give two rows, a and b. An exception during the build
     * is printed and leaves whatever rows were already added.
     */
    public void fillSystemSwitches(List<NotifySetModel> models) {
        try {
            sysPushContainer.removeAllViews();
            sysSwitchButtons.clear();
            if (models == null || models.isEmpty()) {
                return;
            }

            //process unique type
            Set<String> typeSet = new HashSet<>();
            // index counts every entry, skipped ones included, so it equals models.size() only on
            // the final entry; if that entry is null or a duplicate, no row gets updateLines(true,
            // false).
            int index = 0;
            for (NotifySetModel itemInfo : models) {
                ++index;
                if (itemInfo == null || typeSet.contains(itemInfo.getMsgType())) {
                    continue;
                }
                typeSet.add(itemInfo.getMsgType());
                // switchType is captured per row, so a later toggle is saved with its own entry's
                // switch type.
                final int switchType = itemInfo.getSwitchType();
                final BindWXBtn bindBtn = new BindWXBtn(this);
                bindBtn.setData(itemInfo);
                bindBtn.setOnChangeListener(new BindWXBtn.OnChangeListener() {
                    @Override
                    public void onChange(String msgType, boolean isCheck) {
                        // The checked state is sent as 1 or 0; if the save fails, the row is set
                        // to the opposite of the new state, which is its previous state.
                        presenter.saveSwitchType(msgType, isCheck ? 1 : 0, switchType, success -> {
                            if (!success) {
                                bindBtn.setCheck(!isCheck);
                                ToastUtil.showToast("修改失败");
                            } else {
                                ToastUtil.showToast("修改成功");
                            }
                        });
                    }
                });
                if (index == models.size()) {
                    bindBtn.updateLines(true, false);
                }
                sysPushContainer.addView(bindBtn);
                sysSwitchButtons.add(bindBtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the two nullable flags of NotifySetNewModel into two built rows, clue_new and
     * clue_alloc. A missing flag is written back into the model as false, so it shows as off.
     */
    public void fillClueSwitches(NotifySetNewModel models) {
        try {
            clueSwitchContainer.removeAllViews();
            if (models.getNewClueSwitch() == null) {
                models.setNewClueSwitch(false);
            }
            if (models.getAllocationSwitch() == null) {
                models.setAllocationSwitch(false);
            }
            int newClueSwitch = 0;
            int allocationSwitch = 0;
            // For example, newClueSwitch true and allocationSwitch null give switch statuses 1 and
            // 0.
            newClueSwitch = models.getNewClueSwitch() ? 1 : 0;
            allocationSwitch = models.getAllocationSwitch() ? 1 : 0;
            NotifySetModel newClue = new NotifySetModel();
            NotifySetModel allocation = new NotifySetModel();
            newClue.setMsgType("clue_new");
            newClue.setRemark("新线索提醒");
            newClue.setSwitchStatus(newClueSwitch);

            allocation.setMsgType("clue_alloc");
            allocation.setRemark("线索分配提醒");
            allocation.setSwitchStatus(allocationSwitch);

            final BindWXBtn clueNewBtn = new BindWXBtn(this);
            clueNewBtn.setData(newClue);
            final BindWXBtn clueAllocBtn = new BindWXBtn(this);
            clueAllocBtn.setData(allocation);


            // Only main accounts see and can change the new-clue row; the allocation row is added
            // for every account.
            if (AccountUtils.isMainAccount()) {
                clueNewBtn.setOnChangeListener(new BindWXBtn.OnChangeListener() {
                    @Override
                    public void onChange(String msgType, boolean isCheck) {
                        // Clue toggles go through saveSwitch with the boolean itself. Success
                        // shows no toast, and failure restores the previous check state.
                        presenter.saveSwitch(msgType, isCheck, success -> {
                            if (!success) {
                                clueNewBtn.setCheck(!isCheck);
                                ToastUtil.showToast("修改失败");
                            }
                        });
                    }
                });
                clueSwitchContainer.addView(clueNewBtn);
            }
            clueSwitchContainer.addView(clueAllocBtn);
            clueAllocBtn.setOnChangeListener(new BindWXBtn.OnChangeListener() {
                @Override
                public void onChange(String msgType, boolean isCheck) {
                    presenter.saveSwitch(msgType, isCheck, success -> {
                        if (!success) {
                            clueAllocBtn.setCheck(!isCheck);
                            ToastUtil.showToast("修改失败");
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the common section with one row per non-null entry, without the duplicate check
     * used for system rows; the load callback passes only non-empty lists. Each row gets its own
     * CommSwitchBtnClickListener, but all of them share commonSwitchButtons.
     */
    public void fillCommonSwitches(List<NotifySetModel> models) {
        try {
            commonSwitchContainer.removeAllViews();
            commonSwitchButtons.clear();
            for (NotifySetModel itemInfo : models) {
                if (itemInfo == null) {
                    continue;
                }
                final BindWXBtn bindBtn = new BindWXBtn(this);
                bindBtn.setData(itemInfo);
                bindBtn.setOnChangeListener(new CommSwitchBtnClickListener(this, commonSwitchButtons));
                commonSwitchContainer.addView(bindBtn);
                // the listener looks buttons up in this list to revert them when saving fails
                commonSwitchButtons.add(bindBtn);
                bindBtn.updateLines(false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * 加载失败处理
     */
    public void showLoadFailed() {
        // Passes null to the base error view; all three load-failure callbacks end here.
        super.showErrorView(null);
    }

    @Override
    public void showContent() {
        super.showLoadingView();
    }

    @Override
    public void showError() {
        super.showContentView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_push_set_details;
    }

    @Override
    public void setPresenter(Object t) {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    @Override
    public void finishView() {

    }

    private void clearSysSwitchList() {
        try {
            sysSwitchButtons.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves a common-section toggle through NotifySoundSetHelper while a dialog is shown. It then
     * either copies the new state locally or reverts the row.
     */
    private static class CommSwitchBtnClickListener implements BindWXBtn.OnChangeListener {
        BaseFragActivity activity;
        List<BindWXBtn> commonSwitchList = new ArrayList<>();
        NotifySoundSetHelper.SaveSettingListener saveListener;

        CommSwitchBtnClickListener(final BaseFragActivity argActivity, List<BindWXBtn> switchList) {
            activity = argActivity;
            commonSwitchList = switchList;
            // One save listener is built per row and reused for every toggle of that row.
            saveListener = new NotifySoundSetHelper.SaveSettingListener() {
                @Override
                public void onSaveSuccess(String pushType, boolean isOpen) {
                    // The local copy is keyed by the current user's account. With no logged-in
                    // user only the dialog is dismissed, and an unknown push type updates nothing.
                    User user = AccountUtil.getAccountInstance().getCurrentUser();
                    if (null != user) {
                        String uid = user.getAccount();
                        switch (pushType) {
                            case "visitor_push_setting_open":
                                CommunSettingLogic.getInstance().setVisitorPushOpen(uid, isOpen);
                                break;

                            case "msg_push_setting_open":
                                CommunSettingLogic.getInstance().setMsgPushOpen(uid, isOpen);
                                break;

                            case "commun_push_setting_open":
                                CommunSettingLogic.getInstance().setCommunPushOpen(uid, isOpen);
                                break;

                            case "push_transfer_setting_open":
                                CommunSettingLogic.getInstance().setPushTransferOpen(uid, isOpen);
                                break;

                            case "push_guest_book_setting_open":
                                CommunSettingLogic.getInstance().setMsgPushEnabled(uid, isOpen);
                                break;
                        }
                    }
                    argActivity.dismissDialog();
                }

                @Override
                public void onSaveFailed(String pushType, final boolean isOpen, String errMsg) {
                    try {
                        // Every row whose msgType equals pushType is reverted, not only the one
                        // tapped; an empty pushType reverts none.
                        for (final BindWXBtn btn : commonSwitchList) {
                            if (TextUtils.isEmpty(pushType)) {
                                continue;
                            }

                            if (pushType.equals(btn.getData().getMsgType())) {
                                // The revert is posted 400 ms later through a Handler bound to the
                                // calling thread's looper, so the row shows the tapped state
                                // briefly before flipping back.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != btn) {
                                            btn.setCheck(!isOpen);
                                        }
                                    }
                                }, 400);
                            }
                        }

                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "修改失败";
                        }
                        // A missing error message falls back to the default failure text.
                        ToastUtil.showToastWithDuration(errMsg, 0);
                        argActivity.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        @Override
        public void onChange(String msgType, boolean isCheck) {
            // The dialog is shown before the type is checked, so the default branch has to dismiss
            // it again.
            activity.showDialog("", false);
            // Each known msgType goes to setPushSwitch with its own numeric code and the same
            // string that saveListener switches on; any other type sends nothing.
            switch (msgType) {
                case "visitor_push_setting_open":
                    NotifySoundSetHelper.setPushSwitch(2, "visitor_push_setting_open", isCheck, saveListener);
                    break;

                case "msg_push_setting_open":
                    NotifySoundSetHelper.setPushSwitch(1, "msg_push_setting_open", isCheck, saveListener);
                    break;

                case "commun_push_setting_open":
                    NotifySoundSetHelper.setPushSwitch(3, "commun_push_setting_open", isCheck, saveListener);
                    break;

                case "push_transfer_setting_open":
                    NotifySoundSetHelper.setPushSwitch(13, "push_transfer_setting_open", isCheck, saveListener);
                    break;

                case "push_guest_book_setting_open":
                    NotifySoundSetHelper.setPushSwitch(11, "push_guest_book_setting_open", isCheck, saveListener);
                    break;

                default:
                    activity.dismissDialog();
                    break;
            }
        }
    }

}
