/*
 * Binds one row of the online-visitor list. initUI looks up the row's child views once, and
 * updateUI then fills them, so initUI must run first. updateUI takes a list bean that must be an
 * OnLineVisitorEnty and sets the avatar, device icon, address, content, time, status tag, keyword
 * row and chat button from it. The status code drives most choices: the switch picks the tag
 * colour and label, and code 12 grays the avatar and device icon and hides the chat button. Clicks
 * on the chat area, time text and blank area go to handleClickChat or handleClickItem, which read
 * the row position from the view tag and pass it to the one listener set through
 * setOnItemElementClickListener.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.entity.OnLineVisitorEnty;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.baidu.newbridge.view.imageloader.GrayDisplayer;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 在线访客全部列表item
 */
public class OnLineVisitorItemView extends BaseListItemView {

    /**
     * Device icon. It is shown only for mobile visitors, and its image depends on the WeChat flag
     * and on status 12.
     */
    private ImageView mobile;
    private ImageView clientType;
    private LinearLayout mLinearLayoutKeyWords;
    private TextView mTextViewKeyWords;
    private LinearLayout mLinearLayoutChat;
    /**
     * Receives chat and item clicks. While it is null, every click on the row is dropped.
     */
    private OnItemElementClickListener mOnItemElementClickListener;
    /**
     * Blank area of the row whose clicks are routed the same way as the time text.
     */
    private View mViewBlankChat;
    /**
     * Status tag whose colour and label come from the status switch.
     */
    private TextView status;

    public OnLineVisitorItemView(Context context) {
        super(context);
    }

    @Override
    public void updateUI(BaseListItemBean info) {
        // Any other bean type throws ClassCastException here.
        OnLineVisitorEnty enty = (OnLineVisitorEnty) info;
        initDateToUI(enty);
    }

    private void initDateToUI(OnLineVisitorEnty enty) {
        if (enty.isMobile()) {
            mobile.setVisibility(VISIBLE);
        } else {
            mobile.setVisibility(GONE);
        }

        // status 12: visitor shown grayed out
        if (enty.getIsStatus() == 12) {
            // This placeholder stays when there is no head URL. Otherwise the loader draws the
            // head image through GrayDisplayer.
            clientType.setImageResource(2131232381);
            if (!TextUtils.isEmpty(enty.head)) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                           .displayer(new GrayDisplayer()).build();
                ImageLoader.getInstance().
                        displayImage(enty.head, clientType, options);
            }
        } else {
            // Takes the avatar drawable at index 6 of BridgeApplication.styleAttributes, with
            // icon_normal_avatar as the default.
            int resourceId = BridgeApplication.styleAttributes.getResourceId(6, R.drawable.icon_normal_avatar);
            clientType.setImageResource(resourceId);
            if (!TextUtils.isEmpty(enty.head)) {
                ImageLoader.getInstance().
                        displayImage(enty.head, clientType, Visitor.options);
            }
        }

        tvLocale.setText(enty.getVisitorAddress());
        tvContent.setText(enty.getContent());

        try {
            tvTime.setText(enty.getTimeSave());
        } catch (Exception e) {
            tvTime.setText(enty.getTimeSave());
            e.printStackTrace();
        }
        // An empty label means no tag. Code 5 and any unlisted code keep it empty. For example,
        // code 5 sets the blue background but leaves the text empty, so the tag is made INVISIBLE
        // below and still keeps its space in the row.
        String text = "";

        switch (enty.getIsStatus()) {
            case 2:
                CommunTagUiHandler.setTagBgYellow(status);
                text = "排队中";
                break;
            case 3:
                CommunTagUiHandler.setTagBgYellow(status);
                text = "邀请中";
                break;
            case 4:
                CommunTagUiHandler.setTagBgYellow(status);
                text = "本人接待";
                break;
            case 10:
                CommunTagUiHandler.setTagBgBlue(status);
                text = "他人接待";
                break;
            case 11:
                CommunTagUiHandler.setTagBgBlue(status);
                text = "已拒绝";
                break;
            case 13:
                CommunTagUiHandler.setTagBgBlue(status);
                text = "机器人接待";
                break;
            case 5:
                CommunTagUiHandler.setTagBgBlue(status);
                break;
            default:
                CommunTagUiHandler.setTagBgGray(status);
                break;
        }
        status.setText(text);
        if (TextUtils.isEmpty(text)) {
            status.setVisibility(View.INVISIBLE);
        } else {
            status.setVisibility(View.VISIBLE);
        }

        // The literal text "null", in any case, is treated like an empty keyword, so it is never
        // displayed.
        if (enty == null || TextUtils.isEmpty(enty.getKeyWords())
                || "null".equalsIgnoreCase(enty.getKeyWords())) {
            mLinearLayoutKeyWords.setVisibility(GONE);
        } else {
            mLinearLayoutKeyWords.setVisibility(VISIBLE);
            mTextViewKeyWords.setText(enty.getKeyWords());
        }
        // There are three cases. If chat is allowed, the active chat icon is shown and the icon,
        // time and blank area all call handleClickChat. If chat is not allowed but the source is
        // BCP, the disabled icon is shown and all three call handleClickItem. Otherwise the chat
        // icon is hidden and only the time and blank area are routed to item clicks.
        if (enty != null && enty.isCanChat()) {
            mLinearLayoutChat.setVisibility(VISIBLE);
            ((ImageView) mLinearLayoutChat.findViewById(R.id.image))
                    .setImageResource(
                            ResourcesManager.getDrawableId("communicate_online_list_litem_chat_img"));
            // Handlers are set again on every bind, so a reused row replaces the time and
            // blank-area handlers left by the previous item.
            mLinearLayoutChat.setOnClickListener(v -> {
                handleClickChat();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            tvTime.setOnClickListener(v -> {
                handleClickChat();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mViewBlankChat.setOnClickListener(v -> {
                handleClickChat();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else if (enty != null && !enty.isCanChat() && enty.isSourceBcp()) {
            mLinearLayoutChat.setVisibility(View.VISIBLE);
            ((ImageView) mLinearLayoutChat.findViewById(R.id.image)).setImageResource(
                    ResourcesManager.getDrawableId("communicate_online_list_litem_chat_img_disable"));
            tvTime.setOnClickListener(v -> {
                handleClickItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mViewBlankChat.setOnClickListener(v -> {
                handleClickItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mLinearLayoutChat.setOnClickListener(v -> {
                handleClickItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            mLinearLayoutChat.setVisibility(GONE);
            tvTime.setOnClickListener(v -> {
                handleClickItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mViewBlankChat.setOnClickListener(v -> {
                handleClickItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // Runs after the branches above, so status 12 always ends with the chat icon hidden and
        // item-click handlers in place, even when isCanChat is true.
        if (enty.getIsStatus() == 12) {
            mLinearLayoutChat.setVisibility(View.GONE);
            tvTime.setOnClickListener(v -> {
                handleClickItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mViewBlankChat.setOnClickListener(v -> {
                handleClickItem();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // Reads the visibility set by the status block above, so that block must run first. A
        // visible tag caps the locale text at 7 ems instead of 12.
        if (status.getVisibility() == VISIBLE) {
            tvLocale.setMaxEms(7);
        } else {
            tvLocale.setMaxEms(12);
        }

        // WeChat visitors get the same icon in both cases; only the plain mobile icon has a gray
        // variant for status 12.
        if (enty.getIsStatus() == 12) {
            if (enty.isWX()) {
                mobile.setImageResource(R.drawable.bg_wx_small);
            } else {
                mobile.setImageResource(R.drawable.ic_mobile_gray);
            }
        } else {
            if (enty.isWX()) {
                mobile.setImageResource(R.drawable.bg_wx_small);
            } else {
                mobile.setImageResource(R.drawable.ic_mobile);
            }
        }

    }

    @Override
    public void initUI() {
        // tvLocale, tvTime and tvContent are inherited fields that are filled here for updateUI.
        clientType = (ImageView) this.findViewById(R.id.img_online_visitor_clienttype);
        status = this.findViewById(R.id.tv_status_mark);
        tvLocale = (TextView) this.findViewById(R.id.tv_online_visitor_name_locale);
        tvTime = (TextView) this.findViewById(R.id.tv_online_visitor_time);
        tvContent = (TextView) this.findViewById(R.id.tv_online_visitor_content);
        mobile = (ImageView) this.findViewById(R.id.img_online_visitor_service);
        mLinearLayoutKeyWords = (LinearLayout) this.findViewById(R.id.linear_distribution_keyword);
        mTextViewKeyWords = (TextView) this.findViewById(R.id.tv_distribution_key_words);
        mLinearLayoutChat = (LinearLayout) this.findViewById(R.id.linear_distribution_socket);
        mViewBlankChat = this.findViewById(R.id.view_blank_chat);
    }

    /**
     * 点击会话图标 进行会话
     */
    private void handleClickChat() {
        // The tag is expected to hold the row position. Without a tag or a listener, the click is
        // ignored.
        if (getTag() == null) {
            return;
        }
        if (mOnItemElementClickListener == null) {
            return;
        }
        // A tag that is not an Integer throws ClassCastException here.
        int position = (Integer) getTag();
        mOnItemElementClickListener.onChatClick(position);
    }

    private void handleClickItem() {
        if (getTag() == null) {
            return;
        }
        if (mOnItemElementClickListener == null) {
            return;
        }
        int position = (Integer) getTag();
        // Item clicks report the position plus one, while chat clicks pass the tag unchanged. For
        // example, tag 0 gives onChatClick(0) but onItemClick(1).
        position += 1;
        mOnItemElementClickListener.onItemClick(position);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id looked up in initUI.
        return R.layout.layout_newbridge_component_pref_visitor;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    /**
     * onChatClick gets the raw tag position, and onItemClick gets it plus one.
     */
    public interface OnItemElementClickListener {
        public void onChatClick(int position);

        public void onItemClick(int position);
    }

    /**
     * Only one listener is held: a later call replaces it, and null turns clicks off.
     */
    public void setOnItemElementClickListener(OnItemElementClickListener listener) {
        this.mOnItemElementClickListener = listener;
    }
}
