/*
 * Binds the formal customer list: each row shows an initial icon, the company name with keyword
 * highlighting when enabled, dynamic labels and a tag strip, plus either a phone entry or a
 * selection checkbox. Rows are read from the same list given to ArrayAdapter, while a separate
 * selectedItems list holds the checked rows across scrolling. setSelectMode switches every row
 * between checkbox and phone views and clears the selection when select mode ends. Phone taps are
 * passed to the PhoneClickListener supplied by the caller.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.customview.SingleTagLayout;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.Utils;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.OfficialCustomerListModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 正式客户列表adapter
 */
public class OfficialListAdapter extends ArrayAdapter<OfficialCustomerListModel.CustomerItemModel> {

    private Context mContext;
    /**
     * The same list instance is passed to super, so the counts ArrayAdapter reports match
     * items.get(position).
     */
    private List<OfficialCustomerListModel.CustomerItemModel> items;

    private boolean selectMode = false;

    /**
     * Keyed by item equality through contains, so a row's checked state is rebuilt from here each
     * time the row is bound.
     */
    private List<OfficialCustomerListModel.CustomerItemModel> selectedItems = new ArrayList<>();
    private PhoneClickListener phoneClickListener;
    // 是否高亮公司名中的关键字
    private boolean highlightKeyword = false;
    private String keyword = "";

    public OfficialListAdapter(Context context, List<OfficialCustomerListModel.CustomerItemModel> items, boolean highlightKeyword,
                               String keyword) {
        super(context, 0, items);
        this.mContext = context;
        this.items = items;
        this.highlightKeyword = highlightKeyword;
        this.keyword = keyword;
    }

    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
        if (!isSelectMode) {
            // Leaving select mode empties the selection, so the next select session starts with
            // nothing checked.
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    // 允许在外面看到选择的列表
    public List<OfficialCustomerListModel.CustomerItemModel> getSelectedItems() {
        // Returns the live list rather than a copy; changing it changes what the adapter shows as
        // checked.
        return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row starts with
        // no leftover labels, tags or listeners.
        convertView = View.inflate(mContext, R.layout.item_customer_list, null);
        TextView tvIcon = convertView.findViewById(R.id.tv_icon);
        TextView tvCompany = convertView.findViewById(R.id.tv_company);
        LinearLayout footSecond = convertView.findViewById(R.id.rev_item_customer_tag_layout);
        LinearLayout phoneLayout = convertView.findViewById(R.id.tel_layout);
        CheckBox cb = convertView.findViewById(R.id.cb);
        TextView vipTv = convertView.findViewById(R.id.match_btn_tv);
        //获取list中的实例
        final OfficialCustomerListModel.CustomerItemModel item = items.get(position);
        tvIcon.setBackground(ResourcesManager.getDrawable(item.getGenderIconName()));
        tvIcon.setText(item.getCompanyInitial());
        // The AI recommendation badge needs both the account permission and the item's own flag.
        if(CustomerAuthManager.canUseCustomerAiRecommend()&&item.isRecommandNewTag()){
            vipTv.setVisibility(View.VISIBLE);
        }else{
            vipTv.setVisibility(View.GONE);
        }
        if (highlightKeyword) {
            // The keyword is handed to highlightCharacters as its separate characters.
            final int kHighlightColor = -1106145;
            tvCompany.setText(Utils.highlightCharacters(kHighlightColor, item.getCompany(), keyword.toCharArray()));
        } else {
            tvCompany.setText(item.getCompany());
        }
        // Rows without dynamic labels hide the label area; otherwise one label view is inflated
        // for each entry, in list order.
        if (item == null || item.getDynamicStr() == null || item.getDynamicStr().size() <= 0) {
            footSecond.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < item.getDynamicStr().size(); i++) {
                OfficialCustomerListModel.DynamicLable lable = item.getDynamicStr().get(i);
                View detailView = View.inflate(mContext, R.layout.item_customer_tag_layout, null);
                TextView detailTextView = detailView.findViewById(R.id.customer_item_detail);
                detailTextView.setText(lable.getTextValue());
                footSecond.addView(detailView);
            }
            footSecond.setVisibility(View.VISIBLE);
        }

        // 底部tags item
        final int VISIBILITY_NONE = View.GONE;
        final int VISIBILITY_SHOW = View.VISIBLE;
        SingleTagLayout tagLayout = convertView.findViewById(R.id.single_tag_layout);
        tagLayout.removeAllViews();
        List<CustomerEditTagModel> list = new ArrayList<>();
        list.clear();
        if (item != null) {
            // Tag order is the participate-rebate tag, then the fulfil-rebate tag, then the item's
            // own tags.
            if (item.isParticipateInRebate()) {
                list.add(createBusinessTag(item.getParticipateRebateText()));
            }
            if (item.isFulfillRebate()) {
                list.add(createBusinessTag(item.getFulfillRebateText()));
            }
            list.addAll(item.getTags());
            if (list.size() > 0) {
                tagLayout.setVisibility(VISIBILITY_SHOW);
                for (int j = 0; j < list.size(); j++) {
                    View detailView = View.inflate(mContext, R.layout.item_tag_detail_layout, null);
                    TextView detailTextView = detailView.findViewById(R.id.tag_item_detail_text);
                    detailTextView.setText(list.get(j).getTagName());
                    if (list.get(j).isImportance()) {
                        detailTextView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                        detailTextView.setBackground(ResourcesManager.getDrawable("tags_important_bg_corner"));
                    } else {
                        detailTextView.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                        detailTextView.setBackground(ResourcesManager.getDrawable("tags_normal_bg_corner"));
                    }
                    // Checked after the importance styling, so a business tag's colours replace
                    // the important or normal ones.
                    if (list.get(j).getBusiness()) {
                        detailTextView.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                        detailTextView.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                    }
                    tagLayout.addView(detailView);
                }
            } else {
                tagLayout.setVisibility(VISIBILITY_NONE);
            }
        }

        if (selectMode) {
            cb.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            // The listener is attached before setChecked below, so setting the initial state also
            // runs it (and the click tracker); the contains checks mean re-checking a selected
            // item or unchecking an unselected one changes nothing.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && !selectedItems.contains(item)) {
                        selectedItems.add(item);
                    } else if (!isChecked && selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });

            if (selectedItems.contains(item)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        } else {
            cb.setVisibility(View.GONE);

            // 显示电话
            bindPhoneClick(item, phoneLayout);
        }

        // The row view carries its model as its tag.
        convertView.setTag(item);
        return convertView;
    }

    private CustomerEditTagModel createBusinessTag(String tag) {
        CustomerEditTagModel tagModel = new CustomerEditTagModel();
        // String concatenation turns a null text into the literal "null" rather than a null tag
        // name.
        tagModel.setTagName("" + tag);
        tagModel.setSelect(false);
        tagModel.setBusiness(true);
        return tagModel;
    }

    /**
     * 显示并绑定电话点击事件
     */
    private void bindPhoneClick(final OfficialCustomerListModel.CustomerItemModel item, LinearLayout phoneLayout) {
        // The phone area is shown only for the item's owner and only when a mobile or telephone
        // number exists; companyPhone alone does not show it, though it is passed to the listener.
        if (item == null || !item.isOwner()) {
            phoneLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(item.getMobilePhone()) && TextUtils.isEmpty(item.getTelephone())) {
            phoneLayout.setVisibility(View.GONE);
            return;
        }
        phoneLayout.setVisibility(View.VISIBLE);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneClickListener != null) {
                    // The item is captured when the row is bound, so the callback reports that
                    // row's numbers and id.
                    phoneClickListener.onPhoneClick(item.getMobilePhone(), item.getTelephone(), item.getCompanyPhone(), item.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * onPhoneClick receives the mobile number, telephone, company phone and item id, in that
     * order, any of which may be empty.
     */
    public interface PhoneClickListener {
        /**
         * 电话点击调用
         */
        void onPhoneClick(String icode, String tel, String companyTel, long pId);
    }

    public void setPhoneClickListener(PhoneClickListener phoneClickListener) {
        this.phoneClickListener = phoneClickListener;
    }
}
