/*
 * Builds each customer row of the official customer list, in a normal mode or a search mode fixed
 * at construction. The item's searchInd map, which pairs a field name with its matched value, is
 * pruned to entries that share characters with searchModel.searchValue. In search mode the name is
 * highlighted, tags are hidden, and matched fields other than the name replace the dynamic labels.
 * In normal mode rebate and user tags are drawn. When setSelectMode(true) is on, a checkbox
 * replaces the call button and toggles membership in selectedItems, which getSelectedItems
 * returns. Call taps go to the PhoneClickListener given to setPhoneClickListener.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.adapter;

import com.baidu.newbridge.R;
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
import com.baidu.newbridge.scrumdomain.client.customer.customview.SingleTagLayout;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.Utils;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.OfficialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialListAdapter extends ArrayAdapter<OfficialCustomerListModel.CustomerItemModel> {

    private Context mContext;
    private List<OfficialCustomerListModel.CustomerItemModel> customerItems;
    /**
     * Fixed for the adapter's life; it decides between the search layout and the tag and selection
     * layout in getView.
     */
    private boolean isSearching;
    private SearchValueModel searchModel;
    //名字
    private final String nameKey = "名字";
    // 手机
    private final String mobileKey = "手机";
    //命中变色
    private final int highlightColor = 0xffef1f1f;

    /**
     * Results of getSearchMode. getView compares only against onlyNameMode, so the other two both
     * lead to fillSearchHighlights.
     */
    private final String onlyNameMode = "ONLY_NAME";
    private final String containNameMode = "CONTAIN_NAME";
    private final String notContainNameMode = "NOT_CONTAIN_NAME";

    public OfficialListAdapter(final Context context,
                               final List<OfficialCustomerListModel.CustomerItemModel> list, boolean isSearching, SearchValueModel searchModel) {
        super(context, 0, list);
        this.mContext = context;
        this.customerItems = list;
        this.isSearching = isSearching;
        this.searchModel = searchModel;
    }

    private boolean selectMode = false;

    /**
     * Turning selection off drops all picks, and notifyDataSetChanged redraws the rows so
     * checkboxes give way to the call button or the reverse.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds item references, so contains and remove rely on the item's equals. getSelectedItems
     * returns this live list, not a copy.
     */
    private List<OfficialCustomerListModel.CustomerItemModel> selectedItems = new ArrayList<>();

    public List<OfficialCustomerListModel.CustomerItemModel> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed view is ignored, so the label and tag
        // containers start empty and the addView calls below do not pile up across binds.
        view = View.inflate(mContext, R.layout.ncrm_official_customer_list_item, null);
        final TextView headView = view.findViewById(R.id.head_thumbnail_label);
        TextView customerName = view.findViewById(R.id.customer_name);
        final LinearLayout dynamicLable = view.findViewById(R.id.dynamic_agreement_content);
        final LinearLayout callContainer = view.findViewById(R.id.call_container);
        CheckBox checkBox = view.findViewById(R.id.check_box);
        TextView recommandTag = view.findViewById(R.id.recommend_tag);
        final OfficialCustomerListModel.CustomerItemModel customerItem = customerItems.get(i);

        // Keeps only the entries whose value shares at least one character with the search text
        // and stores the result on the item, so a later bind prunes the already pruned map. When
        // no entry matches, setSearchInd is never called and the original map stays. Example:
        // search "13" with {名字: "abc", 手机: "1380000"} keeps only the 手机 entry.
        if (customerItem.getSearchInd() != null) {
            Map<String, String> searchIndMap = new HashMap<>();

            for (Map.Entry<String, String> entry : customerItem.getSearchInd().entrySet()) {
                //只保留与搜索词有匹配字符的搜索项
                if (Utils.containsAnyCharacter(entry.getValue(), searchModel.searchValue.toCharArray())) {
                    searchIndMap.put(entry.getKey(), entry.getValue());
                    customerItem.setSearchInd(searchIndMap);
                }
            }
        }

        headView.setBackground(ResourcesManager.getDrawable(customerItem.getHeadPortraitName()));
        headView.setText(customerItem.getCustnameFirstChar());
        // The newest-recommendation tag needs both the AI recommend permission and the item's own
        // flag.
        if (CustomerAuthManager.hasCustomerAiRecommendAuth() && customerItem.isRecommandNewTag()) { //最新推荐标签
            recommandTag.setVisibility(View.VISIBLE);
        } else {
            recommandTag.setVisibility(View.GONE);
        }

        // The name is highlighted only in search mode and only when matchesName holds; in every
        // other case the plain name is shown.
        if (isSearching) {
            if (matchesName(customerItem)) {
                CharSequence customerTxt = Utils.highlightCharacters(highlightColor, customerItem.getCustName(), searchModel.searchValue.toCharArray());
                customerName.setText(customerTxt);
            } else {
                customerName.setText(customerItem.getCustName());
            }
        } else {
            customerName.setText(customerItem.getCustName());
        }

        // When the name is the only matched field, the row shows its normal dynamic labels, since
        // the name view already carries the highlight. Any other set of matches is listed through
        // fillSearchHighlights.
        if (isSearching) {
            if (onlyNameMode.equals(getSearchMode(customerItem))) {
                fillDynamicLabels(dynamicLable, customerItem);
            } else {
                fillSearchHighlights(dynamicLable, customerItem);
            }
        } else {
            fillDynamicLabels(dynamicLable, customerItem);
        }

        final SingleTagLayout custTagLayout = view.findViewById(R.id.cust_tag_layout);

        // Tags are hidden while searching. Otherwise the two rebate tags come first, when their
        // flags are set, followed by the item's user tags.
        if (isSearching) {
            custTagLayout.setVisibility(View.GONE);
        } else {

            custTagLayout.removeAllViews();
            List<CustomerEditTagModel> custTags = new ArrayList<>();
            custTags.clear();
            if (customerItem != null) {
                if (customerItem.isParticipateInRebate()) {
                    custTags.add(createTagModel(customerItem.getParticipateRebateText()));
                }
                if (customerItem.isFulfillRebate()) {
                    custTags.add(createTagModel(customerItem.getFulfillRebateText()));
                }
                custTags.addAll(customerItem.getUserCustNewTag());
                if (custTags.size() > 0) {
                    custTagLayout.setVisibility(View.VISIBLE);
                    for (int j = 0; j < custTags.size(); j++) {
                        View tagView = View.inflate(mContext, R.layout.customer_tag_about_item, null);
                        TextView tv_tag = tagView.findViewById(R.id.cutomer_tv_tag);
                        tv_tag.setText(custTags.get(j).getTagName());
                        if (custTags.get(j).isImportance()) {
                            tv_tag.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                            tv_tag.setBackground(ResourcesManager.getDrawable("tags_important_bg_corner"));
                        } else {
                            tv_tag.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                            tv_tag.setBackground(ResourcesManager.getDrawable("tags_normal_bg_corner"));
                        }
                        // Business styling is applied after the importance styling, so it wins for
                        // tags built by createTagModel.
                        if (custTags.get(j).getBusiness()) {
                            tv_tag.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                            tv_tag.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                        }
                        custTagLayout.addView(tagView);
                    }
                } else {
                    custTagLayout.setVisibility(View.GONE);
                }

            }
        }

        // The checkbox appears only in select mode outside search, and the call button is hidden
        // while it shows.
        if (selectMode && !isSearching) {
            checkBox.setVisibility(View.VISIBLE);
            callContainer.setVisibility(View.GONE);
            // The listener is set before setChecked, so restoring the state calls it. The contains
            // checks turn that call into a no-op and keep selectedItems free of duplicates.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked && !selectedItems.contains(customerItem)) {
                        selectedItems.add(customerItem);
                    } else if (!isChecked && selectedItems.contains(customerItem)) {
                        selectedItems.remove(customerItem);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
            if (selectedItems.contains(customerItem)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(View.GONE);
            bindCallClick(customerItem, callContainer);
        }
        // Storing the item as the row's tag lets the row view be mapped back to its model.
        view.setTag(customerItem);
        return view;
    }

    /**
     * Adds one item_customer_dynamic_lable view for each entry of getDynamicStr, in order. The
     * container is hidden when the item or its list is null or empty.
     */
    private void fillDynamicLabels(LinearLayout dynamicLable, OfficialCustomerListModel.CustomerItemModel customerItem) {
        if (customerItem == null || customerItem.getDynamicStr() == null
                || customerItem.getDynamicStr().size() <= 0) {
            dynamicLable.setVisibility(View.GONE);
        } else {
            for (int k = 0; k < customerItem.getDynamicStr().size(); k++) {
                OfficialCustomerListModel.DynamicLable dynamicLableItem = customerItem.getDynamicStr().get(k);

                View inflate = View.inflate(mContext, R.layout.item_customer_dynamic_lable, null);
                TextView dynamicStr = inflate.findViewById(R.id.dynamic_str);
                dynamicStr.setText(dynamicLableItem.getTextValue());
                dynamicLable.addView(inflate);
            }
            dynamicLable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists each matched field as "key：value" with the search characters highlighted. The
     * container is hidden when there is no search condition or no matched field.
     */
    private void fillSearchHighlights(LinearLayout container, OfficialCustomerListModel.CustomerItemModel customerItem) {
        if (customerItem == null || searchModel.searchConds == null ||
                customerItem.getSearchInd().size() <= 0) {
            container.setVisibility(View.GONE);
            return;
        } else {
            for (Map.Entry<String, String> entry : customerItem.getSearchInd().entrySet()) {
                // The name entry is skipped because the name view above already shows its
                // highlight.
                if (nameKey.equals(entry.getKey())) {
                    continue;
                } else if (mobileKey.equals(entry.getKey())) {
                    //多个手机号只展示命中的值
                    String searchMobile = filterMatchedPhones(entry.getValue());
                    if (TextUtils.isEmpty(searchMobile)) {
                        continue;
                    } else {
                        // In a HashMap, such as the one getView installs, replacing the value of
                        // an existing key is not a structural change, so the iteration goes on.
                        // Afterwards the item keeps only the matched numbers.
                        customerItem.getSearchInd().put(entry.getKey(), searchMobile);
                    }
                }
                View view = View.inflate(mContext,
                        R.layout.layout_item_search_customer_ind, null);
                TextView textView = view.findViewById(R.id.key_txt);
                TextView valueTextView = view.findViewById(R.id.value_txt);
                textView.setText(entry.getKey() + "：");

                valueTextView.setText(Utils.highlightCharacters(highlightColor, entry.getValue(),
                        searchModel.searchValue.toCharArray()));
                container.addView(view);
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: {名字} gives ONLY_NAME, {名字, 手机} gives CONTAIN_NAME, and {手机} gives NOT_CONTAIN_NAME.
     */
    private String getSearchMode(OfficialCustomerListModel.CustomerItemModel customerItem) {
        Map<String, String> searchInd = customerItem.getSearchInd();
        if (searchInd.containsKey(nameKey)) {
            if (searchInd.size() > 1) {
                return containNameMode;
            } else {
                return onlyNameMode;
            }
        } else {
            return notContainNameMode;
        }
    }

    /**
     * True when the chosen search condition is the name field itself, or when the name is among
     * the matched fields.
     */
    private boolean matchesName(OfficialCustomerListModel.CustomerItemModel customerItem) {

        return nameKey.equals(searchModel.searchConds.text) || customerItem.getSearchInd().containsKey(nameKey);
    }

    /**
     * 多个手机号只展示命中的值
     */
    private String filterMatchedPhones(String mobiles) {
        // Splits on commas, keeps each number that shares a character with the search text and
        // rejoins the kept numbers with commas; count keeps a comma from leading the result.
        // Example: "138,259" with search "8" gives "138". When nothing matches the result is an
        // empty string, and the caller skips the row.
        String[] items = mobiles.split(",");
        StringBuffer matchMobile = new StringBuffer();
        int count = 0;
        for (int i = 0; i < items.length; i++) {
            if (Utils.containsAnyCharacter(items[i], searchModel.searchValue.toCharArray())) {
                if (count > 0) {
                    matchMobile.append(",");
                }
                matchMobile.append(items[i]);
                count++;
            }
        }
        return matchMobile.toString();

    }

    /**
     * Builds an unselected business tag. The "" + text concatenation turns a null text into the
     * string "null".
     */
    private CustomerEditTagModel createTagModel(String text) {
        CustomerEditTagModel tagsModel = new CustomerEditTagModel();
        tagsModel.setTagName("" + text);
        tagsModel.setSelect(false);
        tagsModel.setBusiness(true);
        return tagsModel;
    }

    /**
     * The call button shows only for items the user owns that have a mobile or a telephone number.
     * A tap passes both numbers and the item id, and it reaches no callback until
     * setPhoneClickListener has been given a listener.
     */
    private void bindCallClick(final OfficialCustomerListModel.CustomerItemModel customerItem, LinearLayout callContainer) {
        if (customerItem == null || !customerItem.isOwner()
                || (TextUtils.isEmpty(customerItem.getMobilePhone())
                && TextUtils.isEmpty(customerItem.getTelephone()))) {
            callContainer.setVisibility(View.GONE);
            return;
        }
        callContainer.setVisibility(View.VISIBLE);
        callContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneClickListener != null) {
                    phoneClickListener.onPhoneClick(customerItem.getMobilePhone(), customerItem.getTelephone(), customerItem.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public interface PhoneClickListener {
        void onPhoneClick(String mobile, String telephone, long customerId);
    }

    private PhoneClickListener phoneClickListener;

    public void setPhoneClickListener(PhoneClickListener phoneClickListener) {
        this.phoneClickListener = phoneClickListener;
    }
}
