/*
 * Renders a refund dialog body from a CustomerRefundModel: a title, a list of progress steps and a
 * numbered list of rule texts. Only the model constructor builds the content. It computes the rule
 * texts, inflates the layout, wires the close button and then fills the views. That order matters
 * because initData reads ruleTexts and setListener needs closeView. Taps on close go back through
 * the Delegate set with setDelegate, and onMeasure caps the view's height at 1400 pixels.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerRefundProgressModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerRefundDialogView extends LinearLayout {
    private Context mContext;
    private Delegate delegate;

    private NoScrollListView progressList;
    private NoScrollListView ruleList;
    private ImageView closeView;
    private TextView tvTitle;

    private CustomerRefundModel refundModel;

    private List<String> ruleTexts;

    /**
     * Status value that marks a progress step as not reached: RefundProgressAdapter paints such
     * steps in the disabled color and any other value in the enabled color.
     */
    private final int defaultIndex = 0;

    /**
     * The attribute constructors only keep the context; they neither inflate the layout nor load
     * data, so all view fields stay null when the view is built this way.
     */
    public CustomerRefundDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomerRefundDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CustomerRefundDialogView(Context context, CustomerRefundModel refundModel) {
        super(context);
        mContext = context;
        this.refundModel = refundModel;
        ruleTexts = loadRuleTexts(refundModel);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the height at 1400 px in every measure mode while keeping the mode: AT_MOST 2000
        // becomes AT_MOST 1400, EXACTLY 900 stays EXACTLY 900, and an UNSPECIFIED size above 1400
        // is also cut to 1400.
        int maxHeight = 1400;
        int modex = MeasureSpec.getMode(heightMeasureSpec);
        int deightSize = MeasureSpec.getSize(heightMeasureSpec);
        deightSize = modex == MeasureSpec.EXACTLY && deightSize > maxHeight ? maxHeight : deightSize;
        deightSize = modex == MeasureSpec.UNSPECIFIED && deightSize > maxHeight ? maxHeight : deightSize;
        deightSize = modex == MeasureSpec.AT_MOST ? deightSize > maxHeight ? maxHeight : deightSize : deightSize;

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(deightSize, modex);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setListener() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is optional; without one a tap on close does nothing.
                if (delegate != null) {
                    delegate.onClickCancel();
                }
            }
        });
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below find the inflated children.
        View view = View.inflate(mContext, R.layout.dialog_customer_refund, this);
        tvTitle = view.findViewById(R.id.tv_title);
        closeView = view.findViewById(R.id.close_view);
        progressList = view.findViewById(R.id.progress_list);
        ruleList = view.findViewById(R.id.rule_list);
    }

    private void initData() {
        tvTitle.setText(refundModel.getRebateShowTitle());
        // Progress rows come straight from rebateShowTexts, while rule rows come from the remark
        // list of the stage entry picked in loadRuleTexts.
        RefundProgressAdapter progressAdapter = new RefundProgressAdapter(mContext, refundModel.getRebateShowTexts());
        RefundRuleAdapter ruleAdapter = new RefundRuleAdapter(mContext, ruleTexts);

        progressList.setAdapter(progressAdapter);

        ruleList.setAdapter(ruleAdapter);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public CustomerRefundDialogView setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * judgeStage is 1-based: stage 2 takes the remark list of the entry at index 1 of
     * rebateShowTexts, so the stage must lie between 1 and that list's size. A null model yields
     * an empty list and therefore an empty rule list.
     */
    private List<String> loadRuleTexts(CustomerRefundModel refundModel) {
        List<String> texts = new ArrayList<>();
        if (refundModel != null) {
            int stage = refundModel.getJudgeStage();
            texts = refundModel.getRebateShowTexts().get(stage - 1).getRemark();
        }
        return texts;
    }

    public interface Delegate {
        void onClickCancel();
    }

    private class RefundProgressAdapter extends ArrayAdapter {

        private List<CustomerRefundProgressModel> progressItems;
        private Context mContext;

        public RefundProgressAdapter(Context context, List<CustomerRefundProgressModel> progressItems) {
            super(context, 0, progressItems);
            this.mContext = context;
            this.progressItems = progressItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position; convertView is not reused.
            View contentView = View.inflate(mContext, R.layout.item_customer_refund_progress, null);
            TextView statusView = contentView.findViewById(R.id.tv_step_status);
            TextView reasonView = contentView.findViewById(R.id.tv_step_reason);
            CustomerRefundProgressModel stepModel = progressItems.get(position);
            statusView.setText(stepModel.getShowTitle());
            reasonView.setText(stepModel.getShowText());
            if (stepModel.getShowStatus() == defaultIndex) {
                statusView.setTextColor(getResources().getColor(R.color.customer_refund_dialog_disable));
                reasonView.setTextColor(getResources().getColor(R.color.customer_refund_dialog_disable));
            } else {
                statusView.setTextColor(getResources().getColor(R.color.customer_refund_dialog_enable));
                reasonView.setTextColor(getResources().getColor(R.color.customer_refund_dialog_enable));
            }
            return contentView;
        }
    }

    private class RefundRuleAdapter extends ArrayAdapter {

        private List<String> ruleTexts;
        private Context mContext;

        public RefundRuleAdapter(Context context, List<String> ruleTexts) {
            super(context, 0, ruleTexts);
            this.mContext = context;
            this.ruleTexts = ruleTexts;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = View.inflate(mContext, R.layout.item_rule_info, null);
            TextView ruleDescView = contentView.findViewById(R.id.rule_list);
            String text = ruleTexts.get(position);
            // Numbers rules from 1: the int addition runs before the string joins, so position 2
            // with text "x" shows "3.x".
            ruleDescView.setText(position + 1 + "." + text);
            ruleDescView.setTextColor(Color.parseColor("#FF999999"));
            return contentView;
        }
    }
}
