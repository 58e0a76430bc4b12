/*
 * Renders one payment-channel row and its optional installment choices. bind copies the icon,
 * name, description and the checked, enabled and disabled states from a PayChannelEntity, and then
 * builds the installment grid from the entity's ext info. That grid has two options per row, made
 * from dynamically created layouts, and the option marked selected is not clickable. Its selected
 * text and option value are written back onto the entity. A click on the row goes to
 * OnSelectedChannelListener unless disableStatus is 1, and a click on an option cell goes to
 * OnChangePeriodListener. Both listeners are stored only when enabled is 1. bind must run before
 * any click, because onClick reads channelEntity.
 */
package com.baidu.poly.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.image.ImageDisplayer;
import com.baidu.poly.statistics.ActionDescription;
import com.baidu.poly.widget.entitiy.InstallmentEntity;
import com.baidu.poly.widget.entitiy.PayChannelExtInfoEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 支付渠道条目
 *
 * 分期布局：
 *   1、获取分期信息节点数据，动态添加子控件，每行展示两个分期选项
 *   2、未选中状态--不展示分期布局容器
 *   3、选中状态--展示分期布局容器，已选择的分期选项不可点击
 *   4、点击分期选项--通知OnChangePeriodListener
 *
 */
public class ChannelItemView extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout installmentContainer;
    private LinearLayout installmentPanel;
    private LinearLayout installmentRows;
    private TextView periodTitleView;
    private TextView installmentDescView;
    private TextView selectedInstallmentView;

    private TextView descView;
    private ImageView iconView;
    private TextView nameView;
    private ImageView checkIcon;
    private OnSelectedChannelListener selectedChannelListener;
    private OnChangePeriodListener changePeriodListener;
    private String amountText;
    private TextView disabledHintView;

    private PayChannelEntity channelEntity;
    private boolean hasSelectedInstallment;
    /**
     * Set from the checked flag in bind; read only by addInstallmentRows, so a later
     * setShowInstallDetail call takes effect only on the next build of the rows.
     */
    private boolean showInstallDetail;

    public ChannelItemView(Context context) {
        this(context, null);
    }

    public ChannelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_item_view, this, true);
 
        iconView = findViewById(R.id.channel_icon);
        nameView = findViewById(R.id.channel_name);
        descView = findViewById(R.id.channel_desc);
        checkIcon = findViewById(R.id.channel_check);
        installmentContainer = findViewById(R.id.installment_container);
        installmentPanel = findViewById(R.id.installment_panel);
        installmentRows = findViewById(R.id.installment_rows);
        periodTitleView = findViewById(R.id.period_title);
        installmentDescView = findViewById(R.id.installment_desc);
        selectedInstallmentView = findViewById(R.id.selected_installment);
        titleView = findViewById(R.id.channel_title);
        disabledHintView = findViewById(R.id.disabled_hint);
        setOnClickListener(this);
    }

    /**
     * amount is kept for the installment default description; the rows are built last because
     * bindInstallments reads showInstallDetail, which is set just before.
     */
    public void bind(PayChannelEntity item, OnSelectedChannelListener listener, OnChangePeriodListener periodListener, String amount) {
        amountText = amount;
        channelEntity = item;
        String name = item.getDisplayName();
        String desc = item.getPayText();
        String icon = item.getIcon();
        int checked = item.getChecked();
        int enabled = item.getEnable();

        ImageDisplayer.getInstance().display(iconView, icon);
        nameView.setText(name);

        // Only checked == 1 counts as selected and lets the installment container show; any other
        // value gives the unchecked icon.
        if(checked == 1) {
            checkIcon.setImageResource(R.drawable.checked);
            showInstallDetail = true;
        } else {
            checkIcon.setImageResource(R.drawable.unchecked);
            showInstallDetail = false;
        }

        // When enabled is not 1, no listeners are stored, so row and option clicks notify nobody;
        // the row is dimmed to 0.4 alpha and its check icon is hidden.
        if(1 == enabled){
            selectedChannelListener = listener;
            changePeriodListener = periodListener;
        } else {
            iconView.setAlpha( 0.4f );
            nameView.setAlpha( 0.4f );
            descView.setAlpha( 0.4f );
            checkIcon.setVisibility(View.GONE);
        }

        // The grey name and hint appear only when disableStatus is 1 and a message is present,
        // while onClick blocks selection on disableStatus 1 even with no message.
        if(1 == item.disableStatus && !TextUtils.isEmpty(item.disableMsg)) {
            nameView.setTextColor(Color.parseColor("#B8B8B8"));
            disabledHintView.setVisibility(View.VISIBLE);
            disabledHintView.setText(item.disableMsg);
            checkIcon.setAlpha(0.4f);
        } else {
            nameView.setTextColor(Color.parseColor("#1F1F1F"));
            disabledHintView.setVisibility(View.GONE);
            checkIcon.setAlpha(1.0f);
        }

        if (!TextUtils.isEmpty(desc)) {
            String initDescColor = item.getPayTextColor();
            if (!TextUtils.isEmpty(initDescColor)) {
                // Color.parseColor throws on a string it cannot read; the catch keeps the layout's
                // default text color in that case.
                try {
                    int color = Color.parseColor(initDescColor);
                    descView.setTextColor(color);
                } catch (Exception e) {
                }
            }
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        }
        bindInstallments(item);
    }

    @Override
    public void onClick(View v) {
        // A disabled row still records the click for tracking but never reaches the selection
        // listener.
        if(1 == channelEntity.disableStatus) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (selectedChannelListener != null) {
            selectedChannelListener.onChannelSelected(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Hides the whole installment container when there is no ext info or no options; otherwise
     * builds the grid first and then fills in the description and selected text.
     */
    private void bindInstallments(PayChannelEntity payChannel) {
        PayChannelExtInfoEntity extInfoEntity = payChannel.getExtInfo();
        if (extInfoEntity == null) {
            installmentContainer.setVisibility(View.GONE);
            return;
        }
        ArrayList<InstallmentEntity> installments = extInfoEntity.getInstallments();
        if(installments == null || installments.size() == 0){
            installmentContainer.setVisibility(View.GONE);
            return;
        }
        addInstallmentRows(installments);
        // The loop stops at the first selected option, so the description shown is that option's,
        // or the last non-null option's when none is selected; only a selected option writes its
        // value to the entity.
        for (int i = 0; i < installments.size(); i++) {
            InstallmentEntity item = installments.get(i);
            installmentPanel.setVisibility(View.VISIBLE);
            if(item == null) {
                continue;
            }

            String desc = item.getDesc();
            // The string resource is formatted with the amount passed to bind; it is used only
            // when the option has no description of its own.
            String defDesc = String.format(getContext().getString(R.string.installment_default_desc), amountText);
            installmentDescView.setText(desc == null ? defDesc : desc);
            if (item.isSelected()) {
                selectedInstallmentView.setText(item.getSelectedText());
                payChannel.setSelectedOption(item.getOptionValue());
                hasSelectedInstallment = true;
                break;
            }
        }
    }

    public void addInstallmentRows(ArrayList<InstallmentEntity> installments) {
        if(installments == null || installments.size() == 0) {
            installmentContainer.setVisibility(View.GONE);
            return;
        }
        if (showInstallDetail) {
            installmentContainer.setVisibility(View.VISIBLE);
        }
        int size = installments.size();
        // 每行两个分期选项
        int row = (size % 2) + (size / 2);
        for (int i = 0; i < row; i++) {
            InstallmentEntity item1 = installments.get(i * 2);
            InstallmentEntity item2 = null;
            // With an odd count the last row has no second option, and createInstallmentItem(null)
            // returns an empty weighted cell that keeps the first cell at half width.
            if ((i * 2 + 1) < size) {
                item2 = installments.get(i * 2 + 1);
            }
            // A row whose first option is null is skipped entirely, which also drops its second
            // option.
            if(item1 == null) {
                continue;
            }
            LinearLayout ll = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(getContext(), 54));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setPadding(0, dp2px(getContext(), 4.5f), 0 , dp2px(getContext(), 4.5f));
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.addView(createInstallmentItem(item1));
            View spaceLine = new View(getContext());
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(dp2px(getContext(), 8), 1);
            spaceLine.setLayoutParams(lineParams);
            ll.addView(spaceLine);
            ll.addView(createInstallmentItem(item2));
            // Rows are appended to whatever installmentRows already holds; nothing here removes
            // rows added by an earlier call.
            installmentRows.addView(ll);
        }
    }

    public LinearLayout createInstallmentItem(final InstallmentEntity item) {
        LinearLayout itemLl = new LinearLayout(getContext());
        // A width of 0 with weight 1 splits each row evenly between its two cells.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        itemParams.weight = 1;
        itemLl.setLayoutParams(itemParams);
        itemLl.setOrientation(LinearLayout.VERTICAL);
        if(item == null) {
            return itemLl;
        }
        itemLl.setGravity(Gravity.CENTER_VERTICAL);
        itemLl.setPadding(dp2px(getContext(), 10), 0, 0, 0);
        itemLl.setBackgroundResource(R.drawable.installment_item_bg);
        // Disabling the selected cell stops its click listener from firing, so the current option
        // cannot be chosen again.
        itemLl.setEnabled(!item.isSelected());
        TextView nameTv = new TextView(getContext());
        nameTv.setTextSize(11f);

        if (item.isSelected()) {
            nameTv.setTextColor(getContext().getResources().getColor(R.color.installment_selected_text));
        } else {
            nameTv.setTextColor(getContext().getResources().getColor(R.color.installment_title_text));
        }
        nameTv.setText(item.getTitle() == null ? "" : item.getTitle());
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameTv.setLayoutParams(tvParams);
        itemLl.addView(nameTv);

        TextView descTv = new TextView(getContext());
        if (item.isSelected()) {
            descTv.setTextColor(getContext().getResources().getColor(R.color.installment_selected_text));
        } else {
            descTv.setTextColor(getContext().getResources().getColor(R.color.installment_desc_text));
        }
        descTv.setTextSize(11f);
        descTv.setText(item.getSubTitle() == null ? "" : item.getSubTitle());
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.setMargins(0, dp2px(getContext(), 4), 0, 0);
        descTv.setLayoutParams(descParams);
        itemLl.addView(descTv);

        itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is static and shared by every option cell of every row, and it is
                // counted even when no listener is set.
                ActionDescription.changePeriodClickCount++;
                if (changePeriodListener != null) {
                    changePeriodListener.onPeriodChanged(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return itemLl;
    }

    public void setShowInstallDetail(boolean showInstallDetail) {
        this.showInstallDetail = showInstallDetail;
    }

    /**
     * Converts dp to pixels rounded to the nearest pixel, e.g. 4.5dp at density 1.5 gives 6.75 +
     * 0.5 = 7.25, so 7 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Receives the clicked row itself, so the listener can read or change its check state.
     */
    public interface OnSelectedChannelListener {
        /**
         * on channel selected
         */
        void onChannelSelected(ChannelItemView c);
    }

    /**
     * Receives the option whose cell was clicked; the selected option's cell is disabled, so it
     * never arrives here.
     */
    public interface OnChangePeriodListener {
        /**
         * on period changed
         */
        void onPeriodChanged(InstallmentEntity item);
    }
}
