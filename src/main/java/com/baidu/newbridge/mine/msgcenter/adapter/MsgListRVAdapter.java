package com.baidu.newbridge.mine.msgcenter.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.mine.msgcenter.event.MsgDeleteEvent;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.VisitModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.ChatContentDisplayParser;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.topsaler.customui.swipemenu.SwipeMenuLayout;
import com.google.android.material.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MsgListRVAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MsgListModel.ItemModel> list;
    private OnMsgItemClickListener msgItemClickListener;
    private OnDeleteItemListener deleteItemListener;

    public MsgListRVAdapter(Context context, List<MsgListModel.ItemModel> list, OnMsgItemClickListener msgItemClickListener,
                            OnDeleteItemListener deleteItemListener) {
        this.context = context;
        this.list = list;
        this.msgItemClickListener = msgItemClickListener;
        this.deleteItemListener = deleteItemListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(2131493437, parent, false));
        holder.setIsRecyclable(false);
        return holder;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(2131297793)
        TextView mTitleTV;
        @BindView(2131297257)
        TextView mDateTV;
        @BindView(2131297196)
        TextView mContentTV;
        @BindView(2131297728)
        ImageView mIcon;
        @BindView(2131296809)
        Button mDelBtn;
        @BindView(2131298440)
        LinearLayout mParent;
        @BindView(R.id.container)
        LinearLayout mContainer;
        @BindView(2131299873)
        ImageView mWXBadge;
        @BindView(2131299741)
        TextView mUnreadText;
        @BindView(2131298123)
        SwipeMenuLayout mSwipe;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void bindHolder(Holder holder, int position) {
        try {
            MsgListModel.ItemModel model = list.get(position);
            if(holder.mWXBadge != null){
                holder.mWXBadge.setVisibility(View.GONE);
            }
            holder.mTitleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            switch (MsgType.fromId(model.getMsgTypeId())) {
                case BLKMessageType_System:// 系统消息
                    holder.mTitleTV.setText("系统消息");
                    holder.mIcon.setImageResource(2131232095);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_Schedule: // 日程消息
                    holder.mTitleTV.setText("日程管理");
                    holder.mIcon.setImageResource(2131232093);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_Notice:
                    // 公告消息
                    holder.mTitleTV.setText("公告");
                    holder.mIcon.setImageResource(2131232088);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_NewTrends:// 新增动态
                    holder.mTitleTV.setText("业界动态");
                    holder.mIcon.setImageResource(2131232086);
                    if(model.getUnReadCount() > 0) {
                        holder.mContentTV.setText(model.getMsgDigest());
                    }else{
                        holder.mContentTV.setText("查看业界动态，获取最新行业资讯");
                    }
                    break;
                case BLKMessageType_NewConversation: // 新增会话
                    holder.mWXBadge.setVisibility(View.VISIBLE);
                    holder.mTitleTV.setText(model.wxName);
                    holder.mIcon.setImageResource(2131231851);
                    SpannableString span = ChatContentDisplayParser.parseContent(model.chatMessage, holder.mContentTV);
                    holder.mContentTV.setText(span);
                    break;
                case BLKMessageType_NewPotential: // 潜客消息
                    holder.mTitleTV.setText("新增线索");
                    holder.mIcon.setImageResource(2131232089);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_NewAppointment: // 预约消息
                    holder.mTitleTV.setText("新增预约");
                    holder.mIcon.setImageResource(2131232087);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_RebateBill: // 返款消息
                    holder.mTitleTV.setText("返款账单");
                    holder.mIcon.setImageResource(2131232092);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_Visit://回访提醒
                    VisitModel visitModel = model.getVisitModel();
                    holder.mTitleTV.setText("回访提醒");
                    if (visitModel == null) {
                        holder.mContentTV.setText(model.getMsgDigest());
                    } else {
                        holder.mContentTV.setText(visitModel.getMessage());
                    }
                    holder.mIcon.setImageResource(2131232090);
                    break;
                case BLKMessageType_OpportunityNotify://机会提醒
                    holder.mTitleTV.setText("机会提醒");
                    holder.mIcon.setImageResource(2131232091);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_CenteNumber:// 中间号通知
                    holder.mTitleTV.setText("中间号通知");
                    holder.mIcon.setImageResource(2131232083);
                    if (model.getCenterNumMsgModel() == null) {
                        holder.mContentTV.setText(model.getMsgDigest());
                    } else {
                        holder.mContentTV.setText(model.getCenterNumMsgModel().getContent());
                    }
                    break;
                case BLKMessageType_PotentialMining: //潜客挖掘
                    holder.mTitleTV.setText("潜客挖掘");
                    holder.mIcon.setImageResource(2131232084);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_AnalysisMessage://分析报告
                    holder.mTitleTV.setText("分析报告");
                    holder.mIcon.setImageResource(2131232082);
                    holder.mContentTV.setText(model.getMsgDigest());
                    break;
                case BLKMessageType_StuffAuthorization://授权申请
                    holder.mTitleTV.setText("授权申请");
                    holder.mIcon.setImageResource(2131232096);
                    String msgDigest=model.getMsgDigest();
                    if(!JudgmentUtil.isNotEmpty(msgDigest)){
                        msgDigest="您有一条新的授权申请，请点击前往处理";
                    }
                    holder.mContentTV.setText(msgDigest);
                    break;
                case BLKMessageType_Studio://精选学院
                    holder.mTitleTV.setText("精选学院");
                    holder.mIcon.setImageResource(2131232094);
                    holder.mTitleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231883, 0);
                    holder.mTitleTV.setCompoundDrawablePadding(DisplayUtil.dp2px(context, 8));
                    String msgDigest1=model.getMsgDigest();
                    if(!JudgmentUtil.isNotEmpty(msgDigest1)){
                        msgDigest1="为您提供最新功能介绍，爱番番使用技巧";
                    }
                    holder.mContentTV.setText(msgDigest1);
                    break;
                default:
                    break;
            }
            String count;
            if (model.getUnReadCount() > 99) {
                count = "99+";
            } else {
                count = String.valueOf(model.getUnReadCount());
            }
            if (model.getUnReadCount() > 0) {
                holder.mUnreadText.setText(count);
                holder.mUnreadText.setVisibility(View.VISIBLE);
            } else {
                holder.mUnreadText.setVisibility(View.INVISIBLE);
            }
            if (model.getCloseSwipe() == 1) {
                holder.mSwipe.setSwipeEnable(false);
            } else {
                holder.mSwipe.setSwipeEnable(true);
            }
            if (model.getMsgTypeId() != MsgType.BLKMessageType_System.getId()
                    && model.getMsgTypeId() != MsgType.BLKMessageType_Schedule.getId()
                    && model.getMsgTypeId() != MsgType.BLKMessageType_Notice.getId()
                    && model.getMsgTypeId() != MsgType.BLKMessageType_NewPotential.getId()
                    && model.getMsgTypeId() != MsgType.BLKMessageType_Studio.getId()) {
                holder.mDateTV.setText(model.getCreateTime());
            } else {
                holder.mDateTV.setText("");
            }
            holder.mDelBtn.setOnClickListener(v -> onDeleteClick(model, v));
            holder.mContainer.setOnClickListener(v -> onItemClick(model, v));
            holder.mSwipe.resetMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onDeleteClick(MsgListModel.ItemModel model, View view) {
        if (model.getMsgTypeId() == MsgType.BLKMessageType_NewConversation.getId()) {
            list.remove(model);
            notifyDataSetChanged();
        } else {
            if (deleteItemListener != null) {
                deleteItemListener.onDeleteItem(model, () -> postDeleteEvent(model));
            }
        }
        // 埋点
        switch (MsgType.fromId(model.getMsgTypeId())) {
            case BLKMessageType_NewConversation: // 新增会话
                TrackUtil.trackEvent("app_100500", "home_wechat_delete");
                break;
            case BLKMessageType_NewPotential: // 潜客消息
                TrackUtil.trackEvent("app_100500", "home_potential_cust_delete");
                break;
            case BLKMessageType_NewAppointment: // 预约消息
                TrackUtil.trackEvent("app_100500", "home_appointment_delete");
                break;
            case BLKMessageType_NewTrends:// 新增动态
                TrackUtil.trackEvent("app_100500", "home_feed_delete");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void postDeleteEvent(MsgListModel.ItemModel model){
        EventBus.getDefault().post(new MsgDeleteEvent(model));
    }

    private void onItemClick(MsgListModel.ItemModel model, View view) {
        if (msgItemClickListener != null) {
            msgItemClickListener.onItemClick(model);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<MsgListModel.ItemModel> getList() {
        return list;
    }

    public interface OnMsgItemClickListener {
        void onItemClick(MsgListModel.ItemModel model);
    }

    public interface OnDeleteItemListener {
        void onDeleteItem(MsgListModel.ItemModel model, OnDeleteSuccessListener listener);
    }

    public interface OnDeleteSuccessListener {
        void onDeleteSuccess();
    }
}
