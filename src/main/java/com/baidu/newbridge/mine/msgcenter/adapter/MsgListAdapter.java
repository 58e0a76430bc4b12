/*
 * Array adapter for a message list in which every row uses one of three layouts, chosen by the
 * adapter-wide msgType rather than by each item. bindViewHolder fills a Holder according to that
 * type, combining helpers for the unread marker, the per-type title, icon and digest, the swipe
 * state and the system-message image. Each row's model is stored as a tag on the delete button and
 * on the container. The click listeners are set up once per Holder and read those tags at click
 * time, so they follow whatever model the row was last bound to. Deleting calls the registered
 * OnDeleteItemListener and, on its success callback, posts MsgDeleteEvent to the default EventBus;
 * the adapter does not remove the item itself.
 */
package com.baidu.newbridge.mine.msgcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.common.BridgeBaseArrayAdapter;
import com.baidu.newbridge.mine.msgcenter.event.MsgDeleteEvent;
import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.newbridge.mine.msgcenter.model.SystemMsgModel;
import com.baidu.newbridge.mine.msgcenter.model.VisitModel;
import com.baidu.newbridge.mine.notice.model.NoticeMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.GlideUtils;
import com.baidu.topsaler.customui.swipemenu.SwipeMenuLayout;
import com.google.android.material.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MsgListAdapter extends BridgeBaseArrayAdapter<MsgListModel.ItemModel> {

    private Context context;
    /**
     * Same list handed to the superclass; bindViewHolder reads items from it by position, and
     * getList returns this same reference.
     */
    private List<MsgListModel.ItemModel> list;
    private OnMsgItemClickListener msgItemClickListener;
    private OnDeleteItemListener deleteItemListener;
    /**
     * Fixed at construction: -1 and the system type id select special layouts, and any other value
     * selects the default one.
     */
    private int msgType;

    public MsgListAdapter(Context context, List<MsgListModel.ItemModel> list, int msgType) {
        super(context, list);
        this.list = list;
        this.context = context;
        this.msgType = msgType;
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup parent, int type) {
        return new Holder(convertView);
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position, so all rows in one adapter share a layout: -1
        // gives 1, the system type gives 2, anything else gives 0.
        if (msgType == -1) {
            return 1;
        } else if (msgType == MsgType.BLKMessageType_System.getId()) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns values 0 to 2, and view types must lie between 0 and this count
        // minus 1, so the count must stay at least 3.
        return 3;
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        // Types 0 and 2 have their own layouts; type 1 falls through to the last one.
        if (viewType == 0) {
            return 2131493439;
        } else if (viewType == 2) {
            return 2131493440;
        }
        return 2131493437;
    }

    @Override
    public void bindViewHolder(Object viewHolder, int position, View convertView, ViewGroup parent, int type) {
        Holder holder = (Holder) viewHolder;
        final MsgListModel.ItemModel model = list.get(position);
        // Type 0 marks unread items with a badge and type 1 with a count, both then showing the
        // type-based title and icon with swipe-to-delete. Type 2 shows the system message's own
        // title, content and image, with no swipe handling and no delete tag.
        if (type == 0) {
            bindUnreadBadge(model, holder);
            bindMsgType(model, holder);
            bindSwipe(model, holder);
            holder.mDelBtn.setTag(model);
        } else if (type == 2) {
            bindUnreadBadge(model, holder);
            bindSystemMsg(model, holder);
        } else {
            bindUnreadCount(model, holder);
            bindMsgType(model, holder);
            bindSwipe(model, holder);
            holder.mDelBtn.setTag(model);
        }
        // The tag key on container must match the one its click listener in Holder reads.
        holder.mDateTV.setText(model.getCreateTime());
        holder.container.setTag(2131299670, model);
    }

    private void bindSystemMsg(MsgListModel.ItemModel model, Holder holder) {
        SystemMsgModel systemMsgModel = model.getSystemMsgModel();
        // A missing system model leaves title, content and image untouched.
        if (systemMsgModel == null) {
            return;
        }
        holder.mTitleTV.setText(systemMsgModel.title);
        holder.mContentTV.setText(systemMsgModel.content);
        // The image view is hidden for an empty or null URL, so a reused row does not keep an
        // earlier picture visible.
        if (TextUtils.isEmpty(systemMsgModel.imageUrl)) {
            holder.msgImage.setVisibility(View.GONE);
        } else {
            holder.msgImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, systemMsgModel.imageUrl, holder.msgImage);
        }
    }

    private void bindUnreadBadge(MsgListModel.ItemModel model, Holder holder) {
        if (model.getUnReadCount() > 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }
    }

    private void bindUnreadCount(MsgListModel.ItemModel model, Holder holder) {
        // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7". Zero or less hides the
        // view as INVISIBLE, which keeps its space in the row.
        String unreadText = model.getUnReadCount() > 99 ? "99+" : String.valueOf(model.getUnReadCount());
        if (model.getUnReadCount() > 0) {
            holder.mUnreadText.setText(unreadText);
            holder.mUnreadText.setVisibility(View.VISIBLE);
        } else {
            holder.mUnreadText.setVisibility(View.INVISIBLE);
        }
    }

    private void bindSwipe(MsgListModel.ItemModel model, Holder holder) {
        if (holder.mSwipe != null) {
            // Only a closeSwipe of exactly 1 disables swiping; any other value enables it.
            if (model.getCloseSwipe() == 1) {
                holder.mSwipe.setSwipeEnable(false);
            } else {
                holder.mSwipe.setSwipeEnable(true);
            }
            // Closing the menu on every bind means a row never starts out with its delete menu
            // already open.
            holder.mSwipe.closeMenu();
        }
    }

    private void bindMsgType(MsgListModel.ItemModel model, Holder holder) {
        // Each case sets the title, icon and content, and several fall back to the item's digest
        // when the type-specific model is absent. A type with no case here changes nothing.
        MsgType msgType = MsgType.fromId(model.getMsgTypeId());
        switch (msgType) {
            case BLKMessageType_Visit:
                VisitModel visitModel = model.getVisitModel();
                holder.mTitleTV.setText("回访提醒");
                if (visitModel == null) {
                    holder.mContentTV.setText(model.getMsgDigest());
                } else {
                    holder.mContentTV.setText(visitModel.getMessage());
                }
                holder.mIcon.setImageResource(2131232090);
                break;
            case BLKMessageType_NewPotential:
                bindMsg(holder, "新增线索", 2131232089, model.getMsgDigest());
                break;
            case BLKMessageType_FollowRemind:
                bindMsg(holder, "跟进提醒", 2131232085, model.getMsgDigest());
                break;
            case BLKMessageType_PotentialMining:
                bindMsg(holder, "潜客挖掘", 2131232084, model.getMsgDigest());
                break;
            case BLKMessageType_RebateBill:
                holder.mTitleTV.setText("返款账单");
                holder.mIcon.setImageResource(2131232092);
                holder.mContentTV.setText(model.getMsgDigest());
                break;
            case BLKMessageType_Schedule:
                ScheduleMsgModel scheduleMsgModel = model.getScheduleMsgModel();
                if (scheduleMsgModel != null) {
                    // changeType values 1, 2, 3 and 7 pick specific titles. Every other value uses
                    // the general schedule title, as does a missing schedule model, which shows
                    // the digest instead of the topic.
                    if (scheduleMsgModel.changeType == 1) {
                        bindMsg(holder, "新增日程", 2131232093, scheduleMsgModel.getTopic());
                    } else if (scheduleMsgModel.changeType == 2) {
                        bindMsg(holder, "更改日程", 2131232093, scheduleMsgModel.getTopic());
                    } else if (scheduleMsgModel.changeType == 3) {
                        bindMsg(holder, "删除日程", 2131232093, scheduleMsgModel.getTopic());
                    } else if (scheduleMsgModel.changeType == 7) {
                        bindMsg(holder, "定时提醒", 2131232093, scheduleMsgModel.getTopic());
                    } else {
                        bindMsg(holder, "日程管理", 2131232093, scheduleMsgModel.getTopic());
                    }
                } else {
                    bindMsg(holder, "日程管理", 2131232093, model.getMsgDigest());
                }
                break;
            case BLKMessageType_System:
                holder.mTitleTV.setText("系统消息");
                holder.mIcon.setImageResource(2131232095);
                holder.mContentTV.setText(model.getMsgDigest());
                break;
            case BLKMessageType_OpportunityNotify:
                holder.mTitleTV.setText("机会提醒");
                holder.mIcon.setImageResource(2131232091);
                holder.mContentTV.setText(model.getMsgDigest());
                break;
            case BLKMessageType_Notice:
                NoticeMsgModel noticeMsgModel = model.getNoticeMsgModel();
                if (noticeMsgModel != null) {
                    bindMsg(holder, noticeMsgModel.getTitle(), 2131232088, noticeMsgModel.getContent());
                } else {
                    bindMsg(holder, "公告", 2131232088, model.getMsgDigest());
                }
                break;
            case BLKMessageType_CenteNumber:
                holder.mTitleTV.setText("中间号通知");
                holder.mIcon.setImageResource(2131232083);
                if (model.getCenterNumMsgModel() == null) {
                    holder.mContentTV.setText(model.getMsgDigest());
                } else {
                    holder.mContentTV.setText(model.getCenterNumMsgModel().getContent());
                }
                break;
            case BLKMessageType_AnalysisMessage:
                bindMsg(holder, "分析报告", 2131232082, model.getMsgDigest());
                break;
            case BLKMessageType_StuffAuthorization:
                // An empty or null digest is replaced by a fixed prompt text.
                String digestContent = TextUtils.isEmpty(model.getMsgDigest()) ? "您有一条新的授权申请，请点击前往处理" : model.getMsgDigest();
                bindMsg(holder, "授权申请", 2131232096, digestContent);
                break;
            case BLKMessageType_Studio:
                String studioContent = TextUtils.isEmpty(model.getMsgDigest()) ? "为您提供最新功能介绍，爱番番使用技巧" : model.getMsgDigest();
                bindMsg(holder, "精选学院", 2131232094, studioContent);
                // These calls run after bindMsg, which clears compound drawables. That order lets
                // the Studio row keep its trailing drawable, while rows bound through bindMsg lose
                // one left by an earlier bind.
                holder.mTitleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231883, 0);
                holder.mTitleTV.setCompoundDrawablePadding(DisplayUtil.dp2px(context, 8.0F));
                break;
        }
    }

    private void bindMsg(Holder holder, String title, int iconRes, String digest) {
        holder.mTitleTV.setText(title);

        // The icon view is null-checked because some layouts may lack it.
        if (holder.mIcon != null) {
            holder.mIcon.setImageResource(iconRes);
        }
        holder.mContentTV.setText(digest);
        holder.mTitleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setDeleteItemListener(OnDeleteItemListener itemListener) {
        deleteItemListener = itemListener;
    }

    public List<MsgListModel.ItemModel> getList() {
        return list;
    }

    public void setMsgItemClickListener(OnMsgItemClickListener listener) {
        msgItemClickListener = listener;
    }

    public interface OnDeleteItemListener {
        public void onDeleteItem(MsgListModel.ItemModel itemModel, OnDeleteSuccessListener deleteSuccessListener);
    }

    public interface OnDeleteSuccessListener {
        public void onDeleteSuccess();
    }

    public interface OnMsgItemClickListener {
        public void onItemClick(MsgListModel.ItemModel itemModel);
    }

    /**
     * Looks up every view the three layouts may contain. Fields whose id is missing from the
     * inflated layout stay null, which is why the button, container and swipe fields are checked
     * before use.
     */
    public class Holder {

        TextView mTitleTV;
        TextView mDateTV;
        TextView mContentTV;
        ImageView mIcon;
        Button mDelBtn;
        LinearLayout mParent;
        ImageView msgImage;

        View container;
        SwipeMenuLayout mSwipe;
        View unreadBadge;

        View extraView;
        TextView mUnreadText;

        public Holder(View itemView) {
            mTitleTV = itemView.findViewById(2131297793);
            mDateTV = itemView.findViewById(2131297257);
            mContentTV = itemView.findViewById(2131297196);
            mIcon = itemView.findViewById(2131297728);
            mDelBtn = itemView.findViewById(2131296809);
            mParent = itemView.findViewById(2131298440);
            container = itemView.findViewById(R.id.container);
            mSwipe = (SwipeMenuLayout) itemView.findViewById(2131298123);
            msgImage = itemView.findViewById(2131297643);
            unreadBadge = itemView.findViewById(2131299740);
            extraView = itemView.findViewById(2131296631);
            mUnreadText = itemView.findViewById(2131299741);

            // Layouts without a delete button or container get no listener for it.
            if (mDelBtn != null) {
                mDelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deleteItemListener != null) {
                            // Reads the tag at click time, so the model matches the latest bind
                            // rather than the one at holder creation.
                            final MsgListModel.ItemModel itemModel = (MsgListModel.ItemModel) mDelBtn.getTag();
                            // The listener decides how to delete. Only its success callback posts
                            // the event, so a delete that never reports success posts nothing.
                            deleteItemListener.onDeleteItem(itemModel, new OnDeleteSuccessListener() {
                                @Override
                                public void onDeleteSuccess() {
                                    EventBus.getDefault().post(new MsgDeleteEvent(itemModel));
                                }
                            });
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            if (container != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (msgItemClickListener != null) {
                            // Uses the same tag key that bindViewHolder sets.
                            MsgListModel.ItemModel itemModel = (MsgListModel.ItemModel) container.getTag(2131299670);
                            msgItemClickListener.onItemClick(itemModel);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }
}
