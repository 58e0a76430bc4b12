/*
 * Builds a vertical list of follow-up record cards inside a scroll view and wires each card's
 * buttons to a caller-supplied delegate. fillRecords is the only entry point. It discards whatever
 * the view held before, inflates one item layout per record, and shows or hides sections according
 * to the record's type and which fields are empty. Delete, edit, remark, detail and picture
 * handling are not done here: each is passed back through OnClickDelegate with the record the card
 * was built from.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFollowUpRecordModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 客户沟通记录内容布局
 *
 */
public class CustomerDetailFollowRecordContentLayout extends ScrollView {
    /**
     * Overwritten on every loop pass in fillRecords, so after a fill it refers to the last
     * record's item view, or is unchanged if the list was null or empty.
     */
    View currentItemView;
    /**
     * Context kept from construction and used to inflate item layouts and create the container in
     * fillRecords.
     */
    private Context mContext;

    public CustomerDetailFollowRecordContentLayout(Context context, AttributeSet attrs,
                                                   int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public CustomerDetailFollowRecordContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * 填充记录列表
     *
     * @param records
     */
    public void fillRecords(boolean canOperate, List<CustomerDetailFollowUpRecordModel> records,
                            final OnClickDelegate clickDelegate) {
        // Clearing first is required because a ScrollView may host only one direct child, and a
        // second addView would throw. With a null or empty list the old content is still removed
        // and nothing is added, leaving the view blank.
        this.removeAllViewsInLayout();
        // All item views are stacked in this single vertical LinearLayout, which becomes the
        // scroll view's one child at the end.
        final LinearLayout allRecordsLayout = new LinearLayout(mContext);
        allRecordsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        allRecordsLayout.setOrientation(LinearLayout.VERTICAL);
        // ARGB with zero alpha, so the scroll view itself is fully transparent.
        setBackgroundColor(0x00FFFFFF);
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                // Each record gets a freshly inflated item with no parent. Its views are looked up
                // below and stay local to this pass, except currentItemView.
                View itemView = inflate(mContext, R.layout.customer_detail_follow_record_item_layout2, null);
                View dividerLayout = itemView.findViewById(R.id.divider_line_ly);
                currentItemView = itemView.findViewById(R.id.follow_up_record_current_item_ly);

                final LinearLayout operationLayout =
                        (LinearLayout) itemView.findViewById(R.id.follow_up_record_operation_ly);//删除
                TextView dateText = (TextView) itemView.findViewById(R.id.follow_up_record_date_text_tv);
                TextView titleText = (TextView) itemView.findViewById(R.id.follow_up_record_title_tv);
                LinearLayout subTitleLayout =
                        (LinearLayout) itemView.findViewById(R.id.follow_up_record_sub_title_ly);
                TextView subTitleText = (TextView) itemView.findViewById(R.id.follow_up_record_sub_title_tv);
                TextView createrText = (TextView) itemView.findViewById(R.id.follow_up_record_creater_tv);

                //电话跟进
                LinearLayout phoneLayout = (LinearLayout) itemView.findViewById(R.id.follow_up_record_call_phone_ly);
                LinearLayout callStatusLayout = (LinearLayout) itemView.findViewById(R.id.follow_up_record_call_phone_status_ly);
                TextView ringDurationText = (TextView) itemView.findViewById(R.id.follow_up_record_call_phone_duration_tv);
                TextView accessFailureText = (TextView) itemView.findViewById(R.id.follow_up_record_call_phone_failure_reason_tv);
                LinearLayout accessFailureReasonLy = itemView.findViewById(R.id.follow_up_record_call_phone_failure_reason_ly);
                LinearLayout durationTimeLy = itemView.findViewById(R.id.follow_up_record_call_phone_ring_duration_ly);
                LinearLayout billDurationLy = itemView.findViewById(R.id.follow_up_record_call_phone_bill_duration_ly);
                TextView billDurationText = (TextView) itemView.findViewById(R.id.follow_up_record_call_phone_bill_duration_tv);
                LinearLayout callerWaitDurationLy = itemView.findViewById(R.id.follow_up_record_call_phone_caller_duration_ly);
                TextView callerWaitText = (TextView) itemView.findViewById(R.id.follow_up_record_call_phone_caller_duration_tv);
                TextView phoneNumberText = (TextView) itemView.findViewById(R.id.follow_up_record_call_phone_number_ly);
                TextView statusText = (TextView) itemView.findViewById(R.id.follow_up_record_call_phone_status_tv);

                //备注
                TextView remarkText = (TextView) itemView.findViewById(R.id.follow_up_record_remark_tv);
                ImageView showPicImage = (ImageView) itemView.findViewById(R.id.follow_up_record_show_img);
                TextView classPlayImage = (TextView) itemView.findViewById(R.id.follow_up_call_phone_icon);
                LinearLayout detailLayout = (LinearLayout) itemView.findViewById(R.id.follow_up_record_detail_ly);
                // The record is final so the click listeners created below capture the record of
                // this item, not of a later pass.
                final CustomerDetailFollowUpRecordModel record = records.get(i);
                dateText.setText(record.getFollowUpTime());
                createrText.setText("创建人: " + record.getCreateUserName());
                titleText.setText(record.getTitle());


                // Only records of type SALER_HAND_CREATE show a subtitle; every other type hides
                // the subtitle row entirely.
                if (record.getType() == CustomerDetailFollowUpRecordModel.FollowUpType.SALER_HAND_CREATE) {
                    subTitleText.setText(record.getSubTitle());
                    subTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    subTitleLayout.setVisibility(View.GONE);
                }

                // When there is a delegate and a non-empty bos key, the record and its ImageView
                // are handed to the delegate to show the picture. Visibility is then set to GONE
                // in this branch as well as in the other one.
                if (clickDelegate != null && !TextUtils.isEmpty(record.getBosKey())) {
                    clickDelegate.onShowPicture(record, showPicImage);
                    showPicImage.setVisibility(View.GONE);
                } else {
                    showPicImage.setVisibility(View.GONE);
                }
                // The call block appears only for CALL_PHONE records that carry a phone number. A
                // CALL_PHONE record without one is shown like any other type.
                if (record.getType() == CustomerDetailFollowUpRecordModel.FollowUpType.CALL_PHONE && !TextUtils.isEmpty(record.getMobilePhone())) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneNumberText.setText(record.getMobilePhone());

                    // Each call detail row (failure reason, billed duration, caller wait, ring
                    // duration, status) is shown only when its string is non-empty. For example, a
                    // record with only a ring duration shows just that row besides the number.
                    if (TextUtils.isEmpty(record.getAccessFailureReason())) {
                        accessFailureReasonLy.setVisibility(View.GONE);
                    } else {
                        accessFailureReasonLy.setVisibility(View.VISIBLE);
                        accessFailureText.setText(record.getAccessFailureReason());
                    }

                    if (TextUtils.isEmpty(record.getBillDuration())) {
                        billDurationLy.setVisibility(View.GONE);
                    } else {
                        billDurationLy.setVisibility(View.VISIBLE);
                        billDurationText.setText(record.getBillDuration());
                    }

                    if (TextUtils.isEmpty(record.getCallerWaitDuration())) {
                        callerWaitDurationLy.setVisibility(View.GONE);
                    } else {
                        callerWaitDurationLy.setVisibility(View.VISIBLE);
                        callerWaitText.setText(record.getCallerWaitDuration());
                    }

                    if (TextUtils.isEmpty(record.getRingDuration())) {
                        durationTimeLy.setVisibility(View.GONE);
                    } else {
                        durationTimeLy.setVisibility(View.VISIBLE);
                        ringDurationText.setText(record.getRingDuration());
                    }


                    if (TextUtils.isEmpty(record.getCallStatusStr())) {
                        callStatusLayout.setVisibility(View.GONE);
                    } else {
                        statusText.setText(record.getCallStatusStr());
                        callStatusLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    phoneLayout.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(record.getRemark())) {
                    remarkText.setVisibility(View.GONE);
                } else {
                    remarkText.setVisibility(View.VISIBLE);
                    remarkText.setText(record.getRemark());
                }

                // The delete control needs both the record's own canDelete flag and the caller's
                // canOperate. It is made INVISIBLE rather than GONE, so it keeps its space and the
                // card layout does not shift.
                if (record.canDelete && canOperate) {
                    operationLayout.setVisibility(View.VISIBLE);
                    operationLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tracking call runs even when there is no delegate, so every tap
                            // is counted.
                            if (clickDelegate != null) {
                                clickDelegate.onDeleteClick(record);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                } else {
                    operationLayout.setVisibility(View.INVISIBLE);
                }


                // The play icon marks call records that have an audio recording; all other records
                // hide it.
                if (record.getType() == CustomerDetailFollowUpRecordModel.FollowUpType.CALL_PHONE && record.hasAudioRecord()) {
                    classPlayImage.setVisibility(View.VISIBLE);
                } else {
                    classPlayImage.setVisibility(View.GONE);
                }

                // Tapping the card body picks exactly one action in priority order: full edit if
                // canUpdateAll, else remark edit if canUpadateRemark, else the read-only detail. A
                // record with both flags set goes to edit.
                detailLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickDelegate != null) {
                            if (record.canUpdateAll) {
                                clickDelegate.onEditClick(record);
                            } else if (record.canUpadateRemark) {
                                clickDelegate.onRemarkClick(record);
                            } else {//显示详情
                                clickDelegate.onDetailClick(record);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });

                // Dividers separate cards. A single record shows none. Otherwise every card except
                // the last shows one: with 3 records, items 0 and 1 show it and item 2 hides it.
                if (records.size() == 1) {
                    dividerLayout.setVisibility(View.GONE);
                } else if (i == 0 || i != records.size() - 1) {
                    dividerLayout.setVisibility(View.VISIBLE);
                } else if (i == records.size() - 1) {
                    dividerLayout.setVisibility(View.GONE);
                }
                allRecordsLayout.addView(itemView);
            }
            // Added only after the loop, so the whole list appears in one step and only when at
            // least one record exists.
            addView(allRecordsLayout);
        }
    }


    /**
     * 按钮点击事件委托
     */
    public interface OnClickDelegate {
        /**
         * 删除按钮
         *
         * @param record
         */
        void onDeleteClick(CustomerDetailFollowUpRecordModel record);

        /**
         * 编辑按钮
         *
         * @param record
         */
        void onEditClick(CustomerDetailFollowUpRecordModel record);

        /**
         * 点击备注部分
         *
         * @param record
         */
        void onRemarkClick(CustomerDetailFollowUpRecordModel record);

        /**
         * 点击数据详情
         *
         * @param record
         */
        void onDetailClick(CustomerDetailFollowUpRecordModel record);

        /**
         * 调用图片浏览
         *
         * @param record
         * @param imageView
         */
        void onShowPicture(CustomerDetailFollowUpRecordModel record, ImageView imageView);
    }
}
