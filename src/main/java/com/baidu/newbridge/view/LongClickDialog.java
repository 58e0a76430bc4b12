/*
 * A dialog for a long-pressed chat message that shows up to three text rows, chosen by the
 * constructor's action code. onClick sends each row to copying the text, deleting a common phrase,
 * turning the message into a lead through LaikeApi, or saving it as a common phrase. Callers
 * should call setBid before the lead row is tapped, because bid is both the key into PotCustCache
 * and a field of the transfer request. Common-phrase requests that succeed broadcast UI event
 * 20753, and a successful lead transfer reports the new id to the optional listener.
 */
package com.baidu.newbridge.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.adapter.MessageListAdapter;
import com.baidu.newbridge.entity.ContactWay;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.requests.ManageCommonWordsRequest;
import com.baidu.newbridge.requests.ManageCommonWordsTeamRequest;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.RegexValid;
import com.baidu.newbridge.utils.SmileyParser;
import com.baidu.newbridge.utils.StatUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Description: 长按消息弹出对话框
 */
public class LongClickDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "LongClickDialog";
    private TextView actionView1, actionView2, actionView3;
    private View line, line2;
    /**
     * One of the ACTION_* codes; it sets the constructor's labels and decides what a tap on the
     * first row does.
     */
    private int action;
    private Message message; // 数据
    private boolean needAddPotentialCust; // 是否添加到线索开关
    private MessageListAdapter mAdapter;
    private OnPotCustAddListener mOnPotCustAddListener;
    /**
     * Stays null until setBid is called; it is read only when the lead row is tapped.
     */
    private String bid;

    /**
     * Action codes for the constructor. Each code sets the first row's label and which of the
     * other two rows stay visible.
     */
    public static final int ACTION_COPY = 1;

    public static final int ACTION_PLAY_BY_PHONE = 2;

    public static final int ACTION_PLAY_BY_SPEAKER = 3;

    public static final int ACTION_COPY_AND_ADD = 4;

    public static final int ACTION_DELETE = 5;

    /**
     * @param action             分别对应五个动作
     * @param needAddPotentialCust 是否需要支持添加线索
     */
    public LongClickDialog(Context context, Message data, int action,
                           boolean needAddPotentialCust) {
        // The chained constructor applies mDialogTheme before the layout is set, and
        // setContentView has to come before the findViewById lookups or they find nothing.
        this(context);
        setContentView(R.layout.dialog_long_click_menu);
        actionView1 = (TextView) findViewById(R.id.action1);
        actionView2 = (TextView) findViewById(R.id.action2);
        actionView3 = (TextView) findViewById(R.id.action3);
        line = findViewById(R.id.view_split1);
        line2 = findViewById(R.id.view_split2);
        actionView1.setOnClickListener(this);
        actionView2.setOnClickListener(this);
        actionView3.setOnClickListener(this);
        this.action = action;
        this.message = data;
        this.needAddPotentialCust = needAddPotentialCust;
        // Only ACTION_COPY_AND_ADD shows more than one row. A code outside 1 to 5 matches no
        // branch and leaves the layout's own labels and visibility unchanged.
        if (action == ACTION_COPY) {
            actionView1.setText("复制");
            unVisibilitSecond();
            unVisibilit3rd();
        } else if (action == ACTION_PLAY_BY_PHONE) {
            actionView1.setText("听筒播放");
            unVisibilitSecond();
            unVisibilit3rd();
        } else if (action == ACTION_PLAY_BY_SPEAKER) {
            actionView1.setText("扬声器播放");
            unVisibilitSecond();
            unVisibilit3rd();
        } else if (action == ACTION_COPY_AND_ADD) {
            // With lead support both extra rows show. Without it the lead row and its divider are
            // hidden and only "add as common phrase" is added.
            if (needAddPotentialCust) {
                actionView1.setText("复制");
                actionView2.setText("添加到线索");
                actionView3.setText("添加为常用语");
                visibilitSecond();
                visibilit3rd();
            } else {
                actionView1.setText("复制");
                actionView3.setText("添加为常用语");
                unVisibilitSecond();
                visibilit3rd();
            }
        } else if (action == ACTION_DELETE) {
            actionView1.setText("删除");
            unVisibilitSecond();
            unVisibilit3rd();
        }
    }

    public LongClickDialog(Context context) {
        super(context, R.style.mDialogTheme);
    }

    /**
     * Each row is shown or hidden together with its divider so that no stray separator line stays
     * visible.
     */
    private void unVisibilitSecond() {
        actionView2.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    private void visibilitSecond() {
        actionView2.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    private void unVisibilit3rd() {
        actionView3.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    private void visibilit3rd() {
        actionView3.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The first row copies for COPY and COPY_AND_ADD and deletes for DELETE. For the two
        // playback codes no branch matches, so the tap neither acts nor dismisses, and it is only
        // tracked.
        if (v == actionView1) {
            if (ACTION_COPY == action || action == ACTION_COPY_AND_ADD) {
                String copyText = message.getContent();
                Object kk = getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Null content is copied as an empty string, because replaceWebTags is always
                // called next.
                if (copyText == null) {
                    copyText = "";
                }
                copyText = SmileyParser.getInstance().replaceWebTags(copyText).toString();
                // Above API 11 the content-package ClipboardManager is used and otherwise the
                // older text-package one. Both are casts of the same system-service object.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clip = (ClipboardManager) kk;
                    clip.setText(copyText);
                } else {
                    android.text.ClipboardManager clip = (android.text.ClipboardManager) kk;
                    clip.setText(copyText);
                }
                dismiss();
            } else if (ACTION_DELETE == action) {
                // The delete request is not awaited: the dialog closes right away and the result
                // arrives later in deleteCommonWords' callback.
                deleteCommonWords(message.getContent());
                dismiss();
            }
        }

        else if (v == actionView2) {
            // The message text is passed as the string that is scanned for phone numbers when the
            // cache has no contacts.
            addToPotencialCust(message, message.getContent());
            dismiss();
        }

        else if (v == actionView3) {
            String content = message.getContent();
            // Empty content skips the request, but the dialog is still dismissed.
            if (!TextUtils.isEmpty(content)) {
                addCommonWords(SmileyParser.getInstance().replaceWebTags(content).toString());
            }
            dismiss();
        }
        // Tracking runs for every click, including clicks that matched no action.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(MessageListAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * Contact ways come from PotCustCache under bid when that entry yields a non-empty list, and
     * in that case the list is built again from the same entry. Otherwise they are taken from the
     * text: mobiles first, then landlines. For example, text with one mobile and one landline
     * gives two entries, MOBILEPHONE and then TELEPHONE. If no number is found, an empty list is
     * sent.
     */
    private void addToPotencialCust(Message message, String phoneString) {
        List<ContactWay> contactWayList = ContactWay
                .createContactWayList(PotCustCache.getInstance().getPotCustMap().get(bid));
        List<ContactWay> contactWays;
        if (contactWayList != null && contactWayList.size() > 0) {
            contactWays = ContactWay.createContactWayList(PotCustCache.getInstance().getPotCustMap().get(bid));
        } else {
            contactWays = new ArrayList<ContactWay>();
            List<String> mobilePhoneList = RegexValid.extractMobilePhones(phoneString);
            if (mobilePhoneList != null && mobilePhoneList.size() > 0) {
                ContactWay cw = null;
                for (String s : mobilePhoneList) {
                    cw = new ContactWay();
                    cw.setContactWayType(ContactWay.ContactWayEnum.MOBILEPHONE.getType());
                    cw.setContacWayValue(s);
                    contactWays.add(cw);
                }
            }
            List<String> telephoneList = RegexValid.extractTelephones(phoneString);
            if (telephoneList != null && telephoneList.size() > 0) {
                ContactWay cw = null;
                for (String s : telephoneList) {
                    cw = new ContactWay();
                    cw.setContactWayType(ContactWay.ContactWayEnum.TELEPHONE.getType());
                    cw.setContacWayValue(s);
                    contactWays.add(cw);
                }
            }
        }

        // The fourth argument is passed as an empty string, and the result arrives in the callback
        // below.
        LaikeApi.transferToPotentialCust(bid, message.getSessionId(), message.getSiteId(), "", contactWays,
                new BaseRequester.RequestCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            UniApiResultGateway result = (UniApiResultGateway) data;
                            // A null or unsuccessful gateway result shows no toast at all.
                            if (result != null) {
                                if (result.isSuccess()) {
                                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result.getData()));
                                    // Status 100 means the lead already exists, so the server's
                                    // tip is shown, or a fixed "already exists" text when the tip
                                    // is empty. Any other status is treated as success and
                                    // potCustId is read. A missing status throws on unboxing, the
                                    // catch swallows it, and no toast appears.
                                    if (jsonObject.getInteger("status") == 100) {
                                        String tip = jsonObject.getString("tip");
                                        ToastUtil.showToast(JudgmentUtil.isNotEmpty(tip) ? tip : "线索已经存在");

                                    } else {
                                        if (null != mOnPotCustAddListener) {
                                            mOnPotCustAddListener.onAddSuccess(jsonObject.getLong("potCustId"));
                                        }
                                        ToastUtil.showToast("已转线索, 请到线索列表编辑");
                                        TrackUtil.trackEvent("app_100911", "communication_event_transfer_potcust");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        // The request's failure message is ignored, and a fixed "transfer failed"
                        // toast is shown instead.
                        ToastUtil.showToast("转线索失败");
                    }
                });

    }

    /**
     * A progress dialog on the top activity blocks input until the response arrives. The title is
     * at most the first 8 characters of the text after smiley codes are converted: 12 characters
     * of content give the first 8 as the title and all 12 as the body.
     */
    private void addCommonWords(String content) {
        StatUtil.onEvent("common_click_build");
        final ProgressDialog progressDialog = ProgressDialog.show(BaseFragActivity.getTopActivity(), "", "正在处理...");
        ManageCommonWordsTeamRequest request = new ManageCommonWordsTeamRequest();
        content = replaceSmiley(content);
        request.creatNewCommonWord(content.length() > 8 ? content.substring(0, 8) : content, content, "0", true);
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                // The progress dialog is closed before the result is checked, so it closes on both
                // success and failure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Any response that is not a ManageCommonWordsTeamResponse counts as failure and
                // shows the same toast as an unsuccessful one.
                if (baseResponse instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) {
                    if (((ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) baseResponse).isSuccess()) {
                        Toast.makeText(getContext(), "常用语已添加至未分组", Toast.LENGTH_SHORT).show();
                        UIEvent.getInstance().notifications(20753);
                    } else {
                        Toast.makeText(getContext(), "添加常用语失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "添加常用语失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only success is acted on, by logging and sending event 20753. Failures and other response
     * types are silent.
     */
    private void deleteCommonWords(String content) {
        ManageCommonWordsRequest request = new ManageCommonWordsRequest(
                2, content, "");
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                if (baseResponse instanceof ManageCommonWordsRequest.ManageCommonWordsResponse) {
                    ManageCommonWordsRequest.ManageCommonWordsResponse response = (ManageCommonWordsRequest.ManageCommonWordsResponse) baseResponse;
                    if (response.isSuccess()) {
                        LogUtil.i(TAG,"删除常用语成功");
                        UIEvent.getInstance().notifications(20753);
                    }
                }

            }
        });
    }

    /**
     * The pattern matches [face_00] through [face_59] plus [face_60], so [face_61] stays as it is.
     * Each match is looked up in the text-to-description map, and every occurrence of it is
     * replaced with the description in brackets. For example, [face_07] with description d becomes
     * [d]. A code missing from the map becomes the literal text [null]. The matcher keeps scanning
     * the original string, so the replacements do not disturb the search.
     */
    private String replaceSmiley(String content) {
        HashMap<String, String> map = SmileyParser.getInstance().getTextToDescMap();
        Pattern pattern = Pattern.compile("\\[face_(([0-5][0-9])|(60))\\]");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String desc = matcher.group();
            String r = map.get(desc);
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            sb.append(r);
            sb.append("]");
            LogUtil.i(TAG, "replaceSmiley " + sb.toString());
            content = content.replace(desc, sb.toString());
        }
        return content;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * The listener is optional and is only called after a transfer whose status is not 100.
     */
    public void setmOnPotCustAddListener(
            OnPotCustAddListener mOnPotCustAddListener) {
        this.mOnPotCustAddListener = mOnPotCustAddListener;
    }

    /**
     * Receives the server's potCustId after a message has been turned into a lead.
     */
    public interface OnPotCustAddListener {
        public void onAddSuccess(long potCustId);
    }
}
