/*
 * Binds the message-problem card inside a given layout to the results of the shared checks. bind
 * wires the ignore area, then runs CheckMsgExceptionHandler.checkExceptions. From its callback it
 * hides the card, shows a generic tip that opens the full check screen, or shows a tip and an
 * action for the one failing setting. The card is shown only while the shared tip flag is on.
 * Ignoring the card or enabling the PC-online notice hides it, and both then broadcast a change
 * through notifyExceptionChanged.
 */
package com.baidu.newbridge.scrumdomain.communicate.handler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.communicate.view.HelpCenterPdfViewerActivity;
import com.baidu.newbridge.scrumdomain.communicate.view.MsgRemindCheckActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CheckMsgExceptionViewHandler {


    public static void bind(final Activity activity, View baseView, final DialogListener dialogListener) {
        // The card and its title, button and ignore area must exist in baseView; they are looked
        // up once and captured by the listeners below.
        final View card = baseView.findViewById(R.id.check_msg_exception_card);
        final TextView title = (TextView) card.findViewById(R.id.msg_exception_tip_title);
        final TextView actionButton = (TextView) card.findViewById(R.id.msg_exception_tip_btn);
        LinearLayout ignoreLayout = (LinearLayout) card.findViewById(R.id.msg_exception_tip_ignore_area);
        ignoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring hides the card and clears the shared tip flag, so later bind calls keep
                // the card hidden until the handler is reset.
                card.setVisibility(View.GONE);
                CheckMsgExceptionHandler.getInstance().setTipEnabled(false);
                notifyExceptionChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The check runs synchronously inside bind, so the card's visibility is settled before
        // bind returns.
        CheckMsgExceptionHandler.getInstance().checkExceptions(activity, new CheckMsgExceptionHandler.CheckMsgRemindExceptionListener() {
            @Override
            public void onMultipleExceptions() {
                // Even with several problems the card stays hidden once the tip flag is off.
                if (CheckMsgExceptionHandler.getInstance().isTipEnabled()) {
                    card.setVisibility(View.VISIBLE);
                    // Strings are looked up by resource name through ResourcesManager rather than
                    // by R id.
                    title.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_more"));
                    actionButton.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_more_btn"));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, MsgRemindCheckActivity.class);
                            intent.putExtra("intent_need_check_loading", false);
                            activity.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    card.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSingleException(final MsgSettingExceptionType exceptionType) {
                if (CheckMsgExceptionHandler.getInstance().isTipEnabled()) {
                    card.setVisibility(View.VISIBLE);
                    // Title and button text are chosen by the single type; for example, VOLUME
                    // uses the volume title and button strings.
                    if (exceptionType == MsgSettingExceptionType.PC_ONLINE_NOTICE) {
                        title.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_pc_online"));
                        actionButton.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_pc_online_btn"));
                    } else if (exceptionType == MsgSettingExceptionType.VOLUME) {
                        title.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_volume"));
                        actionButton.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_volume_btn"));
                    } else if (exceptionType == MsgSettingExceptionType.SYSTEM_NOTICE) {
                        title.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_sys_notice"));
                        actionButton.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_sys_notice_btn"));
                    } else if (exceptionType == MsgSettingExceptionType.BACKGROUND_RUN) {
                        title.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_bg_run"));
                        actionButton.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_bg_run_btn"));
                    } else if (exceptionType == MsgSettingExceptionType.CHAT_VOICE) {
                        title.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_chat_voice_set"));
                        actionButton.setText(ResourcesManager.getString("check_msg_exception_card_tip_detail_single_chat_voice_set_btn"));
                    }

                    // The button action is bound per type; exceptionType is final, so the click
                    // handler sees the type from this check run.
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (exceptionType == MsgSettingExceptionType.PC_ONLINE_NOTICE) {
                                if (dialogListener != null) {
                                    // The host is told before the request starts, and
                                    // dismissDialog is called on both success and failure, so any
                                    // dialog it opened is closed either way.
                                    dialogListener.onPrepareAction();
                                }
                                CheckMsgExceptionUtils.setPcOnlineNotice(true, new CheckMsgExceptionUtils.PcOnlineNoticeListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (dialogListener != null) {
                                            dialogListener.dismissDialog();
                                        }
                                        ToastUtil.showToast("在线手机通知开启成功");
                                        // Success hides the card and broadcasts the change;
                                        // failure leaves the card visible with its button still
                                        // active.
                                        card.setVisibility(View.GONE);
                                        notifyExceptionChanged();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        if (dialogListener != null) {
                                            dialogListener.dismissDialog();
                                        }
                                    }
                                });
                            } else if (exceptionType == MsgSettingExceptionType.VOLUME) {
                                // Request codes 0, 1 and 2 tell the sound, notification and
                                // sound-config screens apart when results come back to the
                                // activity.
                                CheckMsgExceptionUtils.openSoundSettings(activity, 0);
                            } else if (exceptionType == MsgSettingExceptionType.SYSTEM_NOTICE) {
                                CheckMsgExceptionUtils.openNotificationSettings(activity, 1);
                            } else if (exceptionType == MsgSettingExceptionType.BACKGROUND_RUN) {
                                // Background run has no settings screen here; the button opens the
                                // help-center PDF viewer instead.
                                Intent intent = new Intent(activity, HelpCenterPdfViewerActivity.class);
                                activity.startActivity(intent);
                            } else if (exceptionType == MsgSettingExceptionType.CHAT_VOICE) {
                                CheckMsgExceptionUtils.openSoundConfig(activity, 2);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    card.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNoExceptions() {
                // With no problems the card is hidden regardless of the tip flag.
                card.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 开启PC在线通知时的加载弹窗回调
     */
    public interface DialogListener {
        /**
         * Both methods may be skipped, because every call site checks dialogListener for null
         * first.
         */
        void dismissDialog();

        void onPrepareAction();
    }


    /**
     * 广播消息提醒异常状态已变化
     */
    public static void notifyExceptionChanged() {
        UIEvent.getInstance().notifications(21024);
    }
}
