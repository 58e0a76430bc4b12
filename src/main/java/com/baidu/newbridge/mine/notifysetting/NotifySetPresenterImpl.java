/*
 * Loads and saves the notification settings screen. loadAll chains three procedures, communication
 * settings first, then the app push config, then the switch list, and each reports its data or a
 * failure message through a callback the caller supplies. The two system procedures split on
 * AccountUtils.isWhiteUcUser(): white-listed users fetch the app push config and the others fetch
 * the switch list, while the procedure not in use reports null. saveSwitchType and saveSwitch each
 * show loading, send one change, report true or false through OnStatusSaveCallback, then hide
 * loading.
 */
package com.baidu.newbridge.mine.notifysetting;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.crm.library.OnProcedureListener;
import com.baidu.crm.library.Procedure;
import com.baidu.crm.library.ProcedureManger;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.GetReceptionStatusRequest;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.AccountUtils;
import com.common.newnet.NetWorkManager;
import com.common.newnet.callback.ApiRequestListener;
import com.common.newnet.ex.ApiException;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotifySetPresenterImpl implements NotifySetContract.NotifySetPresenter {

    /**
     * The presenter keeps no strong reference to the view; every step, including those inside the
     * procedures, reaches it through get().
     */
    private WeakReference<NotifySetContract.NotifySetView> viewRef;

    /**
     * Each callback is handed to its matching procedure in loadAll, which reports the loaded data
     * or a failure message through it.
     */
    private final SystemSuccessLoadCallback systemCallback;
    private final CommSuccessLoadCallback commCallback;
    private final SystemSuccessLoadCallback2 systemCallback2;

    /**
     * The parameter order (communication, app push config, switch list) matches the order in which
     * loadAll adds the procedures.
     */
    public NotifySetPresenterImpl(WeakReference<NotifySetContract.NotifySetView> viewRef,
                                  CommSuccessLoadCallback commCallback, SystemSuccessLoadCallback2 systemCallback2,
                                  SystemSuccessLoadCallback systemCallback) {
        this.viewRef = viewRef;
        this.systemCallback = systemCallback;
        this.commCallback = commCallback;
        this.systemCallback2 = systemCallback2;
    }

    @Override
    public void start() {
        loadAll();
    }

    /**
     * A fresh ProcedureManger is built on each call, so calling again starts a new chain. The
     * procedures are added in run order. UpdateCommunicateNotifyProcedure calls proceed() only
     * after a successful load. UpdateSystemNotifyProcedure2 calls it only on its non-white-list
     * branch.
     */
    public void loadAll() {
        ProcedureManger procedureManger = new ProcedureManger();
        procedureManger.addProcedure(new UpdateCommunicateNotifyProcedure(commCallback, viewRef));
        procedureManger.addProcedure(new UpdateSystemNotifyProcedure2(systemCallback2, viewRef));
        procedureManger.addProcedure(new UpdateSystemNotifyProcedure(systemCallback, viewRef));
        // onStart switches the view to its content state when the chain begins; onError adds
        // nothing to the base behaviour.
        procedureManger.setProcedureListener(new OnProcedureListener() {
            @Override
            public void onStart() {
                super.onStart();
                viewRef.get().showContent();
            }

            @Override
            public void onError(Object msg) {
                super.onError(msg);
            }
        });
        procedureManger.start();
    }

    /**
     * Sends one push setting change, identified by key and msgType, with enable carrying the new
     * value as an int; the view shows loading until either callback fires.
     */
    @Override
    public void saveSwitchType(String key, int msgType, int enable,
                               final NotifySetContract.OnStatusSaveCallback statusCallback) {
        viewRef.get().showLoading();
        NotifySetApi.saveAppPushSetting(key, msgType, enable, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object resultBean) {
                // Only a non-null, successful result counts as saved; a failed result and a null
                // result both report false.
                UniApiResultGateway result = (UniApiResultGateway) resultBean;
                if (statusCallback != null) {
                    if (result != null && result.isSuccess()) {
                        statusCallback.onStatusSaveFinish(true);
                    } else if (result != null && !result.isSuccess()) {
                        statusCallback.onStatusSaveFinish(false);
                    } else {
                        statusCallback.onStatusSaveFinish(false);
                    }
                }
                // Loading is hidden after the callback in both paths, so the callback runs while
                // the loading view is still up.
                viewRef.get().hideLoading();
            }

            @Override
            public void onFailed(String error) {
                statusCallback.onStatusSaveFinish(false);
                viewRef.get().hideLoading();
            }
        });
    }

    /**
     * Only the changed switch is set in the posted model. For example, saveSwitch("clue_alloc",
     * false, cb) sends allocationSwitch=false and leaves newClueSwitch null. Any other key sends a
     * model with both switches null.
     */
    @Override
    public void saveSwitch(String switchKey, Boolean enable,
                           final NotifySetContract.OnStatusSaveCallback statusCallback) {
        viewRef.get().showLoading();
        NotifySetNewModel postData = new NotifySetNewModel();
        if ("clue_new".equals(switchKey)) {
            postData.setNewClueSwitch(enable);
        } else if ("clue_alloc".equals(switchKey)) {
            postData.setAllocationSwitch(enable);
        }
        NetWorkManager.getInstance()
                .execPostFormForHairuo(
                        "ldc-report/MOD/FMClueAppPushConfig/updateAppPushConfig",
                        postData,
                        new ApiRequestListener() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // Any reply the listener treats as success reports true; the
                                // content string is not inspected.
                                if (statusCallback != null) {
                                    statusCallback.onStatusSaveFinish(true);
                                }
                                viewRef.get().hideLoading();
                            }

                            @Override
                            public void onError(ApiException e) {
                                statusCallback.onStatusSaveFinish(false);
                                viewRef.get().hideLoading();
                            }
                        }, 0, true);
    }

    /**
     * Receives the five communication notification items built by
     * UpdateCommunicateNotifyProcedure, or a failure message.
     */
    public interface CommSuccessLoadCallback {
        void onDataLoaded(List<NotifySetModel> msgList);

        void onDataNotAvailable(String msg);
    }

    /**
     * Receives the switch list from querySwitchSettings, or null for white-listed users, who are
     * served by the app push config instead.
     */
    public interface SystemSuccessLoadCallback {
        void onDataLoaded(List<NotifySetModel> msgList);

        void onDataNotAvailable(String msg);
    }

    /**
     * Receives the app push config parsed from JSON, or null for users not on the white list.
     */
    public interface SystemSuccessLoadCallback2 {
        void onDataLoaded(NotifySetNewModel notifySetNewModel);

        void onDataNotAvailable(String msg);
    }

    /**
     * Fetches the switch list for users who are not on the white list.
     */
    private static class UpdateSystemNotifyProcedure extends Procedure {
        SystemSuccessLoadCallback callback;
        WeakReference<NotifySetContract.NotifySetView> viewRef;

        UpdateSystemNotifyProcedure(SystemSuccessLoadCallback callback,
                                    WeakReference<NotifySetContract.NotifySetView> viewRef) {
            this.callback = callback;
            this.viewRef = viewRef;
        }

        @Override
        public void execute(Object obj) {
            // White-listed users get null here, mirroring UpdateSystemNotifyProcedure2, which
            // handles them; this branch returns without calling proceed().
            if (AccountUtils.isWhiteUcUser()) {
                callback.onDataLoaded(null);
                viewRef.get().showError();
                return;
            }
            NotifySetApi.querySwitchSettings(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object resultBean) {
                    // The result is cast to UniApiResultGateway, and its data to a list of
                    // NotifySetModel, without checks, so querySwitchSettings must answer with that
                    // shape.
                    UniApiResultGateway result = (UniApiResultGateway) resultBean;
                    // The content is shown before the callback, as in onFailed, so the error view
                    // a failed answer shows stays on screen.
                    viewRef.get().showError();
                    if (callback != null) {
                        // A successful result passes its data on and a failed one passes the
                        // server message. A null result falls back to the fixed failure text, the
                        // same text onFailed uses.
                        if (result != null && result.isSuccess()) {
                            callback.onDataLoaded(((List<NotifySetModel>) result.getData()));
                        } else if (result != null && !result.isSuccess()) {
                            callback.onDataNotAvailable(result.getMsg());
                        } else {
                            callback.onDataNotAvailable("获取失败");
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    viewRef.get().showError();
                    callback.onDataNotAvailable("获取失败");
                }
            });
        }
    }

    /**
     * Fetches the app push config for white-listed users only.
     */
    private static class UpdateSystemNotifyProcedure2 extends Procedure {
        SystemSuccessLoadCallback2 callback;
        WeakReference<NotifySetContract.NotifySetView> viewRef;

        public UpdateSystemNotifyProcedure2(SystemSuccessLoadCallback2 callback,
                                            WeakReference<NotifySetContract.NotifySetView> viewRef) {
            this.callback = callback;
            this.viewRef = viewRef;
        }

        @Override
        public void execute(Object obj) {
            // Users not on the white list get null, since UpdateSystemNotifyProcedure covers them;
            // this is the only place this procedure calls proceed().
            if (!AccountUtils.isWhiteUcUser()) {
                callback.onDataLoaded(null);
                viewRef.get().showError();
                proceed();
                return;
            }
            NotifySetApi.queryAppPushConfig(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object resultBean) {
                    // The reply is expected as a raw JSON string. Gson fills newClueSwitch and
                    // allocationSwitch, and any field missing from the JSON stays null.
                    String json = (String) resultBean;
                    NotifySetNewModel result = new Gson().fromJson(json, NotifySetNewModel.class);
                    callback.onDataLoaded(result);
                    viewRef.get().showError();
                }

                @Override
                public void onFailed(String error) {
                    viewRef.get().showError();
                    // The raw error text is passed through, whereas UpdateSystemNotifyProcedure
                    // substitutes a fixed message.
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    /**
     * Loads the communication push flags, caches three of them per account and turns all five into
     * list items.
     */
    private static class UpdateCommunicateNotifyProcedure extends Procedure {
        CommSuccessLoadCallback callback;
        WeakReference<NotifySetContract.NotifySetView> viewRef;

        public UpdateCommunicateNotifyProcedure(CommSuccessLoadCallback callback,
                                                WeakReference<NotifySetContract.NotifySetView> viewRef) {
            this.callback = callback;
            this.viewRef = viewRef;
        }

        @Override
        public void execute(Object obj) {
            new GetReceptionStatusRequest().startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(final BaseResponse data) {
                    // Only a non-null, successful GetReceptionStatusResponse is used, and anything
                    // else reports an empty message. A matching response without data reports the
                    // fixed failure text.
                    if (data != null && data.isSuccess() && data instanceof GetReceptionStatusRequest.GetReceptionStatusResponse) {
                        final GetReceptionStatusRequest.GetReceptionStatusResponse response = (GetReceptionStatusRequest.GetReceptionStatusResponse) data;
                        if (response == null || response.data == null) {
                            callback.onDataNotAvailable("获取失败");
                        } else {
                            // The three flags are cached per account in CommunSettingLogic only
                            // when a user is logged in; the list below is built either way.
                            User user = AccountUtil.getAccountInstance().getCurrentUser();
                            if (user != null) {
                                String id = user.getAccount();
                                CommunSettingLogic.getInstance().setVisitorPushOpen(id,
                                        "1".equals(response.data.getNotifyPushOpen()));//新到访客提醒
                                CommunSettingLogic.getInstance().setCommunPushOpen(id,
                                        "1".equals(response.data.getTalkPushOpen()));//访客发起沟通
                                CommunSettingLogic.getInstance().setMsgPushOpen(id,
                                        "1".equals(response.data.getContentPushOpen()));//沟通消息提醒
                            }
                            // Each item gets status 1 when its server flag equals the string "1",
                            // and 0 otherwise, so a null flag and "0" both give 0. For example,
                            // getTalkPushOpen() returning "1" gives commun_push_setting_open
                            // status 1. The list always holds these five items in this order, and
                            // only the first three are also cached above.
                            List<NotifySetModel> settingList = new ArrayList<>();
                            NotifySetModel visitorSetItem = new NotifySetModel();
                            visitorSetItem.setRemark("新到访客提醒");
                            visitorSetItem.setMsgType("visitor_push_setting_open");
                            visitorSetItem.setStatus("1".equals(response.data.getNotifyPushOpen()) ? 1 : 0);
                            settingList.add(visitorSetItem);

                            NotifySetModel communSetItem = new NotifySetModel();
                            communSetItem.setRemark("访客发起沟通提醒");
                            communSetItem.setMsgType("commun_push_setting_open");
                            communSetItem.setStatus("1".equals(response.data.getTalkPushOpen()) ? 1 : 0);
                            settingList.add(communSetItem);

                            NotifySetModel msgSetItem = new NotifySetModel();
                            msgSetItem.setRemark("新沟通消息提醒");
                            msgSetItem.setMsgType("msg_push_setting_open");
                            msgSetItem.setStatus("1".equals(response.data.getContentPushOpen()) ? 1 : 0);
                            settingList.add(msgSetItem);

                            NotifySetModel guestBookSetItem = new NotifySetModel();
                            guestBookSetItem.setRemark("新留言提醒");
                            guestBookSetItem.setMsgType("push_guest_book_setting_open");
                            guestBookSetItem.setStatus("1".equals(response.data.getNewGuestBookSoundOpen()) ? 1 : 0);
                            settingList.add(guestBookSetItem);

                            NotifySetModel transferSetItem = new NotifySetModel();
                            transferSetItem.setRemark("新转接提醒");
                            transferSetItem.setMsgType("push_transfer_setting_open");
                            transferSetItem.setStatus("1".equals(response.data.getVstTransferSoundOpen()) ? 1 : 0);
                            settingList.add(transferSetItem);

                            // proceed() runs only on this success path; the failure branches
                            // report through the callback without calling it.
                            callback.onDataLoaded(settingList);
                            proceed();
                        }
                    } else {
                        callback.onDataNotAvailable("");
                    }
                }
            });
        }
    }
}
