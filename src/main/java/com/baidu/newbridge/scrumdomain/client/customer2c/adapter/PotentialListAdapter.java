/*
 * Builds each row of a potential-customer list: a freshly inflated row gets avatar and name, then
 * search-hit lines or custom dynamic labels in the info container, a tag strip outside search
 * mode, and finally either a selection checkbox or a phone-call area. When an item has a searchInd
 * map, getView first narrows it to matching entries, and that narrowed map drives name
 * highlighting and the choice between hit lines and dynamic labels. Checkbox changes write into
 * selectedItems, which setSelectMode clears when multi-select is turned off. Taps on the phone
 * area go to the listener given through setPhoneClickListener.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.adapter;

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
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCustomerListModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.SearchValueModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 潜在客户适配器
 */
public class PotentialListAdapter extends ArrayAdapter<PotentialCustomerListModel.CustomerItemModel> {
    private Context mContext;
    /**
     * The same list handed to ArrayAdapter in the constructor; getView reads the row's item from
     * it by position.
     */
    private List<PotentialCustomerListModel.CustomerItemModel> items;
    /**
     * Fixed at construction; when true the row shows search hits, hides the tag strip and never
     * shows the checkbox.
     */
    private boolean searchMode;
    /**
     * Supplies searchValue, whose characters drive both filtering and highlighting, and
     * searchConds, whose text is compared with nameLabel; getView reads searchValue whenever an
     * item carries a searchInd map, even outside search mode.
     */
    private SearchValueModel searchModel;

    //name:点名匹配
    private final String nameLabel = "名字";
    /**
     * Key in searchInd whose comma-separated value is cut down to the matching numbers before it
     * is shown.
     */
    private final String phoneLabel = "手机";
    /**
     * Packed color int handed to Utils.highlightCharacters for both the name and the hit values.
     */
    private final int highlightColor = -1106145;
    //ONLY_NAME:仅仅名字匹配，手机什么也没有；CONTAIN_NAME：包含名字匹配，也包含其他；NOT_CONTAIN_NAME：不包含名字匹配, 没有名字，别的可能有
    private final String onlyNameType = "ONLY_NAME";
    private final String containNameType = "CONTAIN_NAME";
    private final String notContainNameType = "NOT_CONTAIN_NAME";
    /**
     * Reassigned to the newly inflated row on every getView call; fillSearchInfo and
     * fillDynamicLabels add children to it, so they must run after that assignment within the same
     * getView.
     */
    private LinearLayout infoContainer;
    /**
     * May be null; bindPhoneCall checks it only at click time, so it can be set after rows are
     * bound.
     */
    private PhoneClickListener phoneClickListener;
    /**
     * 批量多选模式 - 是否开启
     */
    private boolean selectMode = false;
    /**
     * 选择的用户
     */
    private List<PotentialCustomerListModel.CustomerItemModel> selectedItems = new ArrayList<>();

    /**
     * 是否开启多选模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Leaving select mode drops every selection, so turning it on again starts empty;
        // notifyDataSetChanged then rebuilds the rows so checkboxes show or hide.
        if (!selectMode) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 返回选择的用户
     */
    public List<PotentialCustomerListModel.CustomerItemModel> getSelectedItems() {
        // Returns the field itself, so the caller sees later checkbox changes as they happen.
        return selectedItems;
    }

    public PotentialListAdapter(Context context, List<PotentialCustomerListModel.CustomerItemModel> items,
                                boolean searchMode,
                                SearchValueModel searchModel) {
        // Layout resource 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default views.
        super(context, 0, items);
        this.mContext = context;
        this.items = items;
        this.searchMode = searchMode;
        this.searchModel = searchModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so no child views or
        // checkbox state carry over from another position.
        View view = View.inflate(mContext, R.layout.item_potential_list, null);
        TextView nameChar = view.findViewById(R.id.name_char);
        TextView name = view.findViewById(R.id.name);
        infoContainer = view.findViewById(R.id.info_container);
        LinearLayout phoneLayout = view.findViewById(R.id.phone_layout);
        CheckBox checkbox = view.findViewById(R.id.checkbox);
        TextView from = view.findViewById(R.id.customer_from);
        TextView handleTime = view.findViewById(R.id.handle_time);
        LinearLayout webLayout = view.findViewById(R.id.web_layout);
        TextView remark = view.findViewById(R.id.remark);
        PotentialCustomerListModel.CustomerItemModel itemModel = items.get(position);

        // Keeps only entries whose value Utils.containsAnyCharacter accepts for the search
        // characters; the narrowed map is stored back on the model, so later binds see it. If no
        // entry passes, setSearchInd is never called and the original map stays.
        if (itemModel.getSearchInd() != null) {
            Map<String, String> modifiedMap = new HashMap<>();
            for (Map.Entry<String, String> entry : itemModel.getSearchInd().entrySet()) {
                String val = entry.getValue();
                if (Utils.containsAnyCharacter(val, searchModel.searchValue.toCharArray())) {
                    modifiedMap.put(entry.getKey(), entry.getValue());
                    itemModel.setSearchInd(modifiedMap);
                }
            }
        }

        // The head-portrait name is used as a drawable resource name looked up through
        // ResourcesManager.
        nameChar.setBackground(ResourcesManager.getDrawable(itemModel.getHeadPortraitName()));
        nameChar.setText(itemModel.getCustnameFirstChar());

        // name高亮显示
        if (searchMode) {
            // The name is highlighted when the chosen condition is the name label or the narrowed
            // map still holds a name entry.
            if (isNameMatched(itemModel)) {
                name.setText(Utils.highlightCharacters(highlightColor, itemModel.getCustName(), searchModel.searchValue.toCharArray()));
            } else {
                name.setText(itemModel.getCustName());
            }
        } else {
            name.setText(itemModel.getCustName());
        }

        if (searchMode) {
            // A name-only hit is already visible in the highlighted name, so such rows show their
            // dynamic labels; any other hit kind lists the hits instead.
            if (onlyNameType.equals(getSearchType(itemModel))) {
                fillDynamicLabels(itemModel);
            } else {
                fillSearchInfo(itemModel);
            }
        } else {
            fillDynamicLabels(itemModel);
        }

        SingleTagLayout lableLayout = view.findViewById(R.id.lable_layout);
        if (searchMode) {
            // The tag strip is hidden while searching.
            lableLayout.setVisibility(View.GONE);
        } else {
            lableLayout.removeAllViews();
            // Business tags go first: the participate-rebate tag, then the fulfill-rebate tag,
            // then the user's own tags.
            List<CustomerEditTagModel> mStructuredTagsList = new ArrayList<>();
            mStructuredTagsList.clear();
            if (itemModel != null) {
                if (itemModel.isParticipateInRebate()) {
                    mStructuredTagsList.add(createBusinessTag(itemModel.getParticipateRebateText()));
                }
                if (itemModel.isFulfillRebate()) {
                    mStructuredTagsList.add(createBusinessTag(itemModel.getFulfillRebateText()));
                }
                mStructuredTagsList.addAll(itemModel.getUserCustNewTag());
                if (mStructuredTagsList.size() > 0) {
                    lableLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mStructuredTagsList.size(); i++) {
                        View tagView = View.inflate(mContext, R.layout.item_customer_tag, null);
                        TextView tag = tagView.findViewById(R.id.tag_text);
                        tag.setText(mStructuredTagsList.get(i).getTagName());

                        // Style is first picked by importance; a business tag is then restyled
                        // below, so business styling wins over importance.
                        if (mStructuredTagsList.get(i).isImportance()) {
                            tag.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                            tag.setBackground(ResourcesManager.getDrawable("tags_important_bg_corner"));
                        } else {
                            tag.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                            tag.setBackground(ResourcesManager.getDrawable("tags_normal_bg_corner"));
                        }


                        if (mStructuredTagsList.get(i).getBusiness()) {
                            tag.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                            tag.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                        }


                        lableLayout.addView(tagView);
                    }
                } else {
                    lableLayout.setVisibility(View.GONE);
                }
            }
        }

        if (selectMode && !searchMode) {
            checkbox.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            // The contains checks keep selectedItems free of duplicates, including when the
            // setChecked call below fires this listener on the fresh checkbox.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && !selectedItems.contains(itemModel)) {
                        selectedItems.add(itemModel);
                    } else if (!isChecked && selectedItems.contains(itemModel)) {
                        selectedItems.remove(itemModel);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            // 检查并设置复选框状态
            if (selectedItems.contains(itemModel)) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        } else {
            checkbox.setVisibility(View.GONE);
            bindPhoneCall(itemModel, phoneLayout);
        }
        // The model is stored on the row so list click handlers can read it back from the view.
        view.setTag(itemModel);
        return view;
    }

    /**
     * 搜索命中数据
     */
    private void fillSearchInfo(PotentialCustomerListModel.CustomerItemModel itemModel) {
        // With no search conditions or an empty hit map the container is hidden and nothing is
        // added.
        if (itemModel == null || searchModel.searchConds == null || itemModel.getSearchInd().size() <= 0) {
            infoContainer.setVisibility(View.GONE);
            return;
        }
        for (Map.Entry<String, String> entry : itemModel.getSearchInd().entrySet()) {
            // The name hit is skipped because it is already shown by highlighting in the name
            // line.
            if (nameLabel.equals(entry.getKey())) {
                continue;
            }
            if (phoneLabel.equals(entry.getKey())) {
                String keywordHighlight = joinMatchedValues(entry.getValue()); //拼接只包含有关键字的手机号码
                // When no phone number matches, the phone line is left out entirely.
                if (TextUtils.isEmpty(keywordHighlight)) {
                    continue;
                }
                // Writes the trimmed numbers back into the model's map; putting a new value under
                // an existing key does not change the map's size.
                itemModel.getSearchInd().put(entry.getKey(), keywordHighlight);//替换entry里面的手机号码
            }

            View infoView = View.inflate(mContext, R.layout.item_search_info, null);
            TextView keyName = infoView.findViewById(R.id.key_name);
            TextView keyValue = infoView.findViewById(R.id.key_value);
            // Each hit becomes a key line with a full-width colon and a highlighted value.
            keyName.setText(entry.getKey() + "：");
            // value高亮显示
            keyValue.setText(Utils.highlightCharacters(highlightColor, entry.getValue(), searchModel.searchValue.toCharArray()));
            infoContainer.addView(infoView);
        }
        infoContainer.setVisibility(View.VISIBLE);
    }


    /**
     * 定制标签
     */
    private void fillDynamicLabels(PotentialCustomerListModel.CustomerItemModel itemModel) {
        // Each DynamicLable's textValue becomes its own label view, added in list order; with no
        // labels the container is hidden.
        if (itemModel == null || itemModel.getDynamicStr() == null || itemModel.getDynamicStr().size() <= 0) {
            infoContainer.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < itemModel.getDynamicStr().size(); i++) {
            PotentialCustomerListModel.DynamicLable dynamicLable = itemModel.getDynamicStr().get(i);
            View lableView = View.inflate(mContext, R.layout.item_dynamic_lable, null);
            TextView lable = lableView.findViewById(R.id.lable_text);
            lable.setText(dynamicLable.getTextValue());
            infoContainer.addView(lableView);
        }
        infoContainer.setVisibility(View.VISIBLE);
    }

    private String getSearchType(PotentialCustomerListModel.CustomerItemModel itemModel) {
        // For example, keys {名字, 手机} give CONTAIN_NAME, {名字} alone gives ONLY_NAME, and {手机} gives
        // NOT_CONTAIN_NAME.
        Map<String, String> searchInd = itemModel.getSearchInd();
        if (searchInd.containsKey(nameLabel)) {
            if (searchInd.size() > 1) {
                return containNameType;
            }
            return onlyNameType;
        }
        return notContainNameType;
    }

    private boolean isNameMatched(PotentialCustomerListModel.CustomerItemModel itemModel) {
        // True when the selected condition's text is the name label, or when the item's hit map
        // has a name entry.
        return nameLabel.equals(searchModel.searchConds.text) || itemModel.getSearchInd().containsKey(nameLabel);
    }

    // 只包含搜索关键字的手机
    private String joinMatchedValues(String input) {
        // Splits on commas and keeps the parts Utils.containsAnyCharacter accepts, joined by
        // commas with no leading or trailing separator: if only the second and third of "a,b,c"
        // pass, the result is "b,c". It returns an empty string when none pass, and fillSearchInfo
        // skips that line.
        String[] parts = input.split(",");
        StringBuffer result = new StringBuffer();
        int count = 0;
        for (int i = 0; i < parts.length; i++) {
            String val = parts[i];
            if (Utils.containsAnyCharacter(val, searchModel.searchValue.toCharArray())) {
                if (count > 0) {
                    result.append(",");
                }
                result.append(val);
                count++;
            }
        }
        return result.toString();
    }

    private CustomerEditTagModel createBusinessTag(String orderText) {
        CustomerEditTagModel tag = new CustomerEditTagModel();
        tag.setTagName("" + orderText);
        tag.setSelect(false);
        // The business flag is what getView checks to apply the business colors over the
        // importance colors.
        tag.setBusiness(true);
        return tag;
    }

    /**
     * 绑定呼叫事件
     */
    private void bindPhoneCall(final PotentialCustomerListModel.CustomerItemModel model, LinearLayout phonrLayout) {
        // The call area is shown only to the owner and only when at least one of mobile or
        // landline is present.
        if (model == null || !model.isOwner() ||
                (TextUtils.isEmpty(model.getMobilePhone()) && TextUtils.isEmpty(model.getTelephone()))) {
            phonrLayout.setVisibility(View.GONE);
            return;
        }
        phonrLayout.setVisibility(View.VISIBLE);
        phonrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneClickListener != null) {
                    // Mobile, landline and id are passed, in that order, as the interface's tel,
                    // telZoneName and id.
                    phoneClickListener.onPhoneClick(model.getMobilePhone(), model.getTelephone(), model.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setPhoneClickListener(PhoneClickListener phoneClickListener) {
        this.phoneClickListener = phoneClickListener;
    }

    public interface PhoneClickListener {

        /**
         * 拨打电话事件
         */
        void onPhoneClick(String tel, String telZoneName, long id);

    }
}
