/*
 * Base fragment that renders read-only customer detail rows and leaves it to subclasses where
 * those rows go. addRow picks a row builder from the row type, and each builder inflates a layout,
 * puts the label on the left and the value on the right. An empty value is shown as "--" with no
 * click handling. Phone and link rows report taps through OnRowClickListener. The contact-link row
 * parses its value as JSON and opens the found URLs itself. Every built view ends in the abstract
 * addContentView. alignLabelWidths and adjustTextGravity attach layout listeners that fix label
 * widths and value alignment once real sizes are known.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel.RowModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情基础信息fragment基类
 */

public abstract class CustomerDetailFormBaseFragment extends CustomerBaseFragment {

    /**
     * Callback for taps on phone and plain link rows. Each is called only for rows whose value is
     * non-empty.
     */
    public interface OnRowClickListener {
        void onPhoneClick(List<String> phoneList);

        void onLinkClick(String linkUrl);
    }

    /**
     * 添加标题
     */
    public void addHeaderText(String text) {
        // Header views pass through addContentView like rows, so they land in the same container
        // in call order.
        View headerView = View.inflate(context, R.layout.customer_detail_form_header, null);
        TextView headerText = (TextView) headerView.findViewById(R.id.form_card_header_text);
        headerText.setText(text);
        addContentView(headerView);
    }

    /**
     * Widest label seen so far by alignLabelWidths. It only grows and is never reset, so it is
     * shared by every container aligned in this fragment.
     */
    int labelWidth = 0;

    /**
     * Inserts a blank spacer view, through the same addContentView path as rows.
     */
    public void addSpaceRow() {
        View spaceView = View.inflate(context, R.layout.customer_detail_onlyread_right_row_item_space, null);
        addContentView(spaceView);
    }

    /**
     * Row types other than PHONE, LINK and ROW_TYPE_LINK_EXT_CONTACT fall back to a plain text
     * row. hasDivider controls the bottom line; the link-ext builder takes it but never reads it.
     */
    public void addRow(final RowModel model, final boolean hasDivider,
                       final OnRowClickListener rowListener) {
        View itemView;
        if (model.getRowType() == RowModel.RowType.PHONE) {
            itemView = createPhoneRow(model, hasDivider, rowListener);
        } else if (model.getRowType() == RowModel.RowType.LINK) {
            itemView = createLinkRow(model, hasDivider, rowListener);
        } else if (model.getRowType() == RowModel.RowType.ROW_TYPE_LINK_EXT_CONTACT) {
            itemView = createLinkExtContactRow(model, hasDivider, rowListener);
        } else {
            itemView = createTextRow(model, hasDivider);
        }
        // The right value view is optional: a link-ext row with a value hides it, yet a gravity
        // listener is still attached whenever the id is found.
        TextView rightTextView = (TextView) itemView.findViewById(R.id.customer_detail_onlyread_right_text_tv);
        if (rightTextView != null) {
            adjustTextGravity(rightTextView);
        }
        addContentView(itemView);


    }

    /**
     * Inflates the standard two-column row. It is clickable only when the value is non-empty, and
     * is then colored with the contact phone color.
     */
    public View createPhoneRow(final RowModel model, boolean haveLine,
                               final OnRowClickListener rowListener) {
        View rowView = View.inflate(context, R.layout.customer_detail_onlyread_right_row_item, null);
        TextView leftTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_left_text_tv);
        TextView rightTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_right_text_tv);
        View lineView = rowView.findViewById(R.id.customer_detail_onlyread_right_row_item_line);

        leftTextView.setText(model.getLeftText());
        if (TextUtils.isEmpty(model.getRightText())) {
            rightTextView.setText("--");
            rightTextView.setTextColor(getDefaultTextColor());
        } else {
            rightTextView.setText(model.getRightText());
            rightTextView.setTextColor(getPhoneTextColor());
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single number is wrapped in a new list each tap, matching the listener's
                    // list signature.
                    List<String> phoneList = new ArrayList<>();
                    phoneList.add(model.getRightText());
                    if (rowListener != null) {
                        rowListener.onPhoneClick(phoneList);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
        }
        // INVISIBLE keeps the line's space, so rows with and without a divider have the same
        // height.
        if (haveLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    /**
     * Same layout and coloring as the phone row. The tap passes the raw value string to
     * onLinkClick instead of a list.
     */
    public View createLinkRow(final RowModel model, boolean haveLine,
                              final OnRowClickListener rowListener) {
        View rowView = View.inflate(context, R.layout.customer_detail_onlyread_right_row_item, null);
        TextView leftTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_left_text_tv);
        TextView rightTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_right_text_tv);
        View lineView = rowView.findViewById(R.id.customer_detail_onlyread_right_row_item_line);

        leftTextView.setText(model.getLeftText());
        if (TextUtils.isEmpty(model.getRightText())) {
            rightTextView.setText("--");
            rightTextView.setTextColor(getDefaultTextColor());
        } else {
            rightTextView.setText(model.getRightText());
            rightTextView.setTextColor(getPhoneTextColor());
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rowListener != null) {
                        rowListener.onLinkClick(model.getRightText());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (haveLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    /**
     * 联系人链接信息
     *
     * @param model
     * @param haveLine
     * @return
     */
    public View createLinkExtContactRow(final RowModel model, boolean haveLine, final OnRowClickListener rowListener) {
        // The value is a JSON object whose "linkin" and "maimai" keys hold URLs. Each key found
        // shows its own tappable entry, and the entries open their URLs directly through openLink
        // rather than the listener.
        View rowView = View.inflate(context, R.layout.customer_detail_onlyread_link_row_item, null);
        TextView leftTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_left_text_tv);

        LinearLayout linkinLayout = (LinearLayout) rowView.findViewById(R.id.customer_detail_onlyread_link_ly);
        LinearLayout maimaiLayout = (LinearLayout) rowView.findViewById(R.id.customer_detail_onlyread_maimai_ly);
        View line = rowView.findViewById(R.id.customer_detail_onlyread_link_line);
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.customer_detail_onlyread_link_container);
        TextView rightTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_right_text_tv);
        leftTextView.setText(model.getLeftText());
        // An empty value hides the link container and falls back to the "--" text, as the other
        // row types do.
        if (TextUtils.isEmpty(model.getRightText())) {
            rightTextView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            rightTextView.setText("--");
        } else {
            rightTextView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            final String rightText = model.getRightText();
            // The URL is parsed once to decide visibility and again on each tap, so the text
            // stored in rightText is what gets opened.
            if (!TextUtils.isEmpty(getLinkinUrl(rightText))) {
                linkinLayout.setVisibility(View.VISIBLE);
                linkinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLink(getLinkinUrl(rightText));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                // The separator line is hidden as soon as either link is missing, so it appears
                // only when both entries are shown.
                linkinLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(getMaimaiUrl(rightText))) {
                maimaiLayout.setVisibility(View.VISIBLE);
                maimaiLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLink(getMaimaiUrl(rightText));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                maimaiLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        return rowView;
    }

    /**
     * 创建文字类型样式
     *
     * @param model
     * @param haveLine
     * @return
     */
    public View createTextRow(final RowModel model, boolean haveLine) {
        // Plain row with no click handling. The value is always drawn in the default color,
        // including the "--" placeholder.
        View rowView = View.inflate(context, R.layout.customer_detail_onlyread_right_row_item, null);
        TextView leftTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_left_text_tv);
        TextView rightTextView =
                (TextView) rowView.findViewById(R.id.customer_detail_onlyread_right_text_tv);
        View lineView = rowView.findViewById(R.id.customer_detail_onlyread_right_row_item_line);

        rightTextView.setTextColor(getDefaultTextColor());
        leftTextView.setText(model.getLeftText());
        if (TextUtils.isEmpty(model.getRightText())) {
            rightTextView.setText("--");
        } else {
            rightTextView.setText(model.getRightText());
        }
        if (haveLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }


    /**
     * Color resources are looked up by name through ResourcesManager on each call.
     */
    private int getDefaultTextColor() {
        return ResourcesManager.getColorByName("black");
    }

    private int getPhoneTextColor() {
        return ResourcesManager.getColorByName("customer_contact_phone_text_color");
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. Any exception, for example when no app
     * can handle the URI, is caught and shown to the user as a toast instead of crashing.
     */
    public void openLink(String url) {
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            showToast("未能打开本地浏览器");
            e.printStackTrace();
        }

    }

    /**
     * Returns the "linkin" value as a string, or "" when the input is empty, is not valid JSON, or
     * lacks that key (JSONObject.get throws then). For example, {"linkin":"a"} gives "a", while
     * {"maimai":"b"} gives "".
     */
    public String getLinkinUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                JSONObject json = new JSONObject(url);
                return json.get("linkin").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same parsing as getLinkinUrl, using the "maimai" key; any failure yields "".
     */
    public String getMaimaiUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                JSONObject json = new JSONObject(url);
                return json.get("maimai").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 添加到内容区里面
     *
     * @param view
     */
    protected abstract void addContentView(View view);


    /**
     * 对齐标签宽度
     *
     * @param rowContainer
     */
    protected void alignLabelWidths(final LinearLayout rowContainer) {
        // The listener is never removed, so it runs on every layout pass of the container and
        // keeps labels at the running maximum width.
        if (rowContainer != null) {
            rowContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // First pass finds the widest measured label. For example, labels 80, 120 and
                    // 95 pixels wide set labelWidth to 120.
                    for (int i = 0; i < rowContainer.getChildCount(); i++) {
                        View childView = rowContainer.getChildAt(i);
                        TextView label = (TextView) childView.findViewById(R.id.customer_detail_onlyread_left_text_tv);
                        if (label != null && label.getWidth() > labelWidth) {
                            labelWidth = label.getWidth();
                        }
                    }

                    // Second pass gives every label that width, so the value columns of all rows
                    // start at the same x.
                    for (int i = 0; i < rowContainer.getChildCount(); i++) {
                        View childView = rowContainer.getChildAt(i);
                        if (childView == null) {
                            continue;
                        }
                        TextView label = (TextView) childView.findViewById(R.id.customer_detail_onlyread_left_text_tv);
                        // Rows without this label id, or already that wide, are left unchanged: setting
                        // the same width again would lay the rows out again, and call this again, forever.
                        if (label != null && label.getLayoutParams().width != labelWidth) {
                            ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
                            layoutParams.width = labelWidth;
                            label.setLayoutParams(layoutParams);
                        }

                    }
                }
            });
        }
    }

    /**
     * 调整文字居左居右
     */

    protected void adjustTextGravity(final TextView textView) {
        // The listener is never removed, so alignment is recomputed on every layout, including
        // after the text changes.
        if (textView != null) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Measures the text as a single line in the view's own paint and size.
                    TextPaint txPaint = textView.getPaint();
                    txPaint.setTextSize(textView.getTextSize());
                    int textWidth = (int) txPaint.measureText(textView.getText().toString());
                    // Text wider than the view would wrap, so it is left-aligned for readable
                    // lines. Text that fits is pushed to the right edge: a 200-pixel string in a
                    // 300-pixel view is right-aligned.
                    if (textWidth > textView.getWidth()) {
                        textView.setGravity(Gravity.LEFT);
                    } else {
                        textView.setGravity(Gravity.RIGHT);
                    }
                }
            });
        }
    }

}
