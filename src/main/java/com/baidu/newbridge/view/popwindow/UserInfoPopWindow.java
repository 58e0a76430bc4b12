/*
 * Shows a visitor's chat details as a drop-down: region, referring URL, keywords and IP. For a
 * conversation that isTypeZero reports as such, it also shows the members and, for non-leaders, a
 * quit button. The constructor copies fields from a Visitor, initViews finds the views in
 * conentView, and showAsDropDown fills them in after the base class shows the window.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UserInfoPopWindow extends BasePopWindow{
    private TextView regionTV;
    private TextView referTV;
    private TextView keywordTV;
    private TextView ipTV;
    private LinearLayout mutichat;
    private TextView member;
    private Button quitMutiChat;

    private String region = "";
    private String refer = "";
    private String keyword = "";
    private String ip;
    private String conversationId;
    private String visitorId;
    private String sessionId;

    /**
     * With a null visitor, region, refer and keyword stay empty strings and the other fields stay
     * null, so showAsDropDown shows fallback text in every field.
     */
    public UserInfoPopWindow(Activity activity, Visitor chatInfoEntity) {
        super(activity);
        if(chatInfoEntity!=null){
            region = chatInfoEntity.getRegion();
            refer = chatInfoEntity.getFromUrl();
            keyword = chatInfoEntity.getKeyWords();
            ip = chatInfoEntity.getIp();
            conversationId = chatInfoEntity.getConversationId();
            this.visitorId = chatInfoEntity.getFromId();
            this.sessionId = chatInfoEntity.getSessionId();
        }

        // mWidth comes from BasePopWindow, and the height wraps the content.
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ping_user_info;
    }

    @Override
    public void prepareHeaderView() { }

    @Override
    public void init() { }

    @Override
    public void initViews() {
        regionTV = (TextView) conentView.findViewById(R.id.region);
        referTV = (TextView) conentView.findViewById(R.id.refer);
        keywordTV = (TextView) conentView.findViewById(R.id.keyword);
        ipTV = (TextView) conentView.findViewById(R.id.ip);
        mutichat = (LinearLayout) conentView.findViewById(R.id.mutichat);
        member = (TextView) conentView.findViewById(R.id.member);
        quitMutiChat = (Button) conentView.findViewById(R.id.quit_muti_chat);
    }

    @Override
    public void initEvents() { }

    @Override
    public void prepareContentView() { }

    @Override
    public void prepareFooterView() { }

    @Override
    public Object getUiScreen(){
        return this.conentView;
    }

    @Override
    public void showAsDropDown(View parent) {
        super.showAsDropDown(parent);
        // Blank or whitespace-only values fall back to placeholder text. Region uses a string
        // resource, and the other fields use 暂无.
        if (region != null && !"".equals(region.trim())) {
            regionTV.setText(region);
        }else {
            regionTV.setText(NewBridgeApplication.getInstance().getString(R.string.visitor_region));
        }
        if (refer != null && !"".equals(refer.trim())) {
            referTV.setText(refer);
        }else {
            referTV.setText("暂无");
        }
        if (keyword != null && !"".equals(keyword.trim())) {
            keywordTV.setText(keyword);
        }else {
            keywordTV.setText("暂无");
        }
        if (ip != null && !"".equals(ip.trim())) {
            ipTV.setText(ip);
        }else {
            ipTV.setText("暂无");
        }
        // The member section is made visible only here. Otherwise it keeps the visibility set by
        // the layout.
        if(MultiChatLogic.getInstance().isTypeZero(conversationId)) {
            mutichat.setVisibility(View.VISIBLE);
            //获取群聊成员
            String str = "";
            for (CsrEntity csr: MultiChatLogic.getInstance().getMembers(conversationId)) {
                // Names are joined with 、 between them, so members A, B and C give A、B、C.
                if(!str.equals("")) {
                    str = str + "、";
                }
                str = str + TeamCommunicationLogic.getInstance().getCsrName(csr.id);
            }
            member.setText(str);
            // The conversation's leader gets no quit button. Everyone else gets one that leaves
            // the multi-person talk.
            if(MultiChatLogic.getInstance().getEntity(conversationId).leaderByMe) {
                quitMutiChat.setVisibility(View.GONE);
            } else {
                quitMutiChat.setVisibility(View.VISIBLE);
                quitMutiChat.setOnClickListener(v -> {
                    // If exitMultiTalk throws, the exception is swallowed and dismiss is skipped,
                    // so the popup stays open. The click is tracked either way.
                    try {
                        MultiChatLogic.getInstance().exitMultiTalk(visitorId, sessionId);
                        dismiss();
                    } catch (Exception e) {
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }
}
