/*
 * Binds a list of potential-customer records to row views, each showing an initial icon, the
 * company name, dynamic labels, tags, and either a selection checkbox or a phone-contact area.
 * getView builds every row from scratch using two pieces of adapter state: the select-mode flag,
 * which picks checkbox or phone area, and the chooseItems list, which the checkboxes add to and
 * remove from. Callers toggle setSelectMode, read the selection through getChooseItems, and
 * register a PhoneClickListener that the phone area calls on click.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.customview.SingleTagLayout;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.Utils;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCustomerListModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PotentialListAdapter extends ArrayAdapter<PotentialCustomerListModel.CustomerItemModel> {
    private Context mContext;
    private List<PotentialCustomerListModel.CustomerItemModel> items;
    /**
     * When true, rows show a checkbox instead of the phone area; switching it off through
     * setSelectMode empties chooseItems.
     */
    private boolean isSelectMode = false;
    private boolean isShowSecret = false;
    /**
     * Characters of this text are highlighted in the company name when isShowSecret is true; it
     * must then be non-null, because getView calls toCharArray on it.
     */
    private String secretTxt = "";
    /**
     * Selected items across all rows; the checkbox listener checks contains before adding or
     * removing, so entries stay unique under the model's equals.
     */
    private List<PotentialCustomerListModel.CustomerItemModel> chooseItems = new ArrayList<>();
    private PhoneClickListener listener;

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout instead of
     * relying on the ArrayAdapter one.
     */
    public PotentialListAdapter(Context context, List<PotentialCustomerListModel.CustomerItemModel> objects, boolean
            isShowSecret, String secretTxt) {
        super(context, 0, objects);
        this.mContext = context;
        this.items = objects;
        this.isShowSecret = isShowSecret;
        this.secretTxt = secretTxt;
    }

    /**
     * Leaving select mode discards the current selection; in both cases notifyDataSetChanged
     * redraws the rows so checkboxes appear or disappear.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        if (!isSelectMode) {
            chooseItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes it also changes which rows
     * render checked.
     */
    public List<PotentialCustomerListModel.CustomerItemModel> getChooseItems() {
        return chooseItems;
    }

    /**
     * Each call inflates a fresh row and ignores convertView, so the label and tag containers
     * start empty and no listener from an earlier row carries over.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rootView = View.inflate(mContext, R.layout.layout_potential_customer_item, null);
        TextView icon = (TextView) rootView.findViewById(R.id.ic);
        TextView comName = (TextView) rootView.findViewById(R.id.company);
        LinearLayout labelLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_lables);
        LinearLayout contactLayout = rootView.findViewById(R.id.phone_contact_layout);
        CheckBox checkBox = rootView.findViewById(R.id.checkbox_cb);
        TextView sourceTxt = rootView.findViewById(R.id.source_txt);
        TextView orderCountTxt = rootView.findViewById(R.id.order_count);
        LinearLayout orderInfoLayout = rootView.findViewById(R.id.order_info_layout);
        TextView orderTime = rootView.findViewById(R.id.order_time);
        PotentialCustomerListModel.CustomerItemModel model = items.get(position);
        // Final alias so the anonymous checkbox listener can capture this row's model.
        final PotentialCustomerListModel.CustomerItemModel itemModel = model;
        icon.setBackground(ResourcesManager.getDrawable(model.getGenderIconName()));
        icon.setText(model.getCompanyInitial());
        if (isShowSecret) {
            comName.setText(Utils.highlightCharacters(-1106145, model.getCompany(), secretTxt.toCharArray
                    ()));
        } else {
            comName.setText(model.getCompany());
        }
        // One label view is inflated per dynamic entry; with a null or empty list the container is
        // set to GONE and takes no space.
        if (model != null && model.getDynamicStr() != null && model.getDynamicStr().size() > 0) {
            for (int i = 0; i < model.getDynamicStr().size(); i++) {
                final PotentialCustomerListModel.DynamicLable item = model.getDynamicStr
                        ().get(i);
                View itemView = View.inflate(mContext,
                        R.layout.layout_potential_customer_lable_item, null);
                TextView txt = (TextView) itemView.findViewById(R.id.label_text);
                txt.setText(item.getTextValue());
                labelLayout.addView(itemView);
            }
            labelLayout.setVisibility(View.VISIBLE);
        } else {
            labelLayout.setVisibility(View.GONE);
        }
        SingleTagLayout tagLayout = rootView.findViewById(R.id.tags_layout);
        tagLayout.removeAllViews();
        List<CustomerEditTagModel> tags = new ArrayList<>();
        tags.clear();
        if (model != null) {
            // Rebate tags are added before the model's own tags, so they render first;
            // createTagModel marks them as business tags.
            if (model.isParticipateInRebate()) {
                CustomerEditTagModel businessTag = createTagModel(model.getParticipateRebateText());
                tags.add(businessTag);
            }
            if (model.isFulfillRebate()) {
                CustomerEditTagModel businessTag = createTagModel(model.getFulfillRebateText());
                tags.add(businessTag);
            }
            // getTags must not return null, because addAll throws on a null collection.
            tags.addAll(model.getTags());
            // Example: a model in both rebate states with two tags of its own yields four tag
            // views, the two rebate tags first.
            if (tags.size() > 0) {
                tagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    View tagView = View.inflate(mContext, R.layout.layout_customer_edit_tag_item, null);
                    TextView tagName = tagView.findViewById(R.id.tag_name);
                    tagName.setText(tags.get(i).getTagName());
                    if (tags.get(i).isImportance()) {
                        tagName.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_important_select"));
                        tagName.setBackground(ResourcesManager.getDrawable("tags_important_bg_corner"));
                    } else {
                        tagName.setTextColor(ResourcesManager.getColorByName("customer_edit_tag_normal_select"));
                        tagName.setBackground(ResourcesManager.getDrawable("tags_normal_bg_corner"));
                    }
                    // The business style is applied after the importance style, so a tag that is
                    // both important and business ends up with the business colors.
                    if (tags.get(i).getBusiness()) {
                        tagName.setTextColor(ResourcesManager.getColorByName("customer_business_char"));
                        tagName.setBackground(ResourcesManager.getDrawable("customer_business_background"));
                    }
                    tagLayout.addView(tagView);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }
        if (isSelectMode) {
            checkBox.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);
            // The listener is attached before setChecked below, so restoring the state can fire
            // it; the contains checks then make that call a no-op instead of adding a duplicate or
            // dropping an entry.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && !chooseItems.contains(itemModel)) {
                        chooseItems.add(itemModel);
                    } else if (!isChecked && chooseItems.contains(itemModel)) {
                        chooseItems.remove(itemModel);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            // Restores the check mark from chooseItems so a rebuilt row shows the choice made
            // earlier.
            if (chooseItems.contains(model)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            // Outside select mode, bindPhoneClick decides whether the phone area is visible.
            checkBox.setVisibility(View.GONE);
            bindPhoneClick(model, contactLayout);
        }

        // Stores the model on the row view so code holding the view can read it back through
        // getTag.
        rootView.setTag(model);
        return rootView;
    }

    /**
     * Builds a business tag from rebate text; concatenating with an empty string always gives a
     * String, which reads "null" when name is null.
     */
    private CustomerEditTagModel createTagModel(String name) {
        CustomerEditTagModel tag = new CustomerEditTagModel();
        tag.setTagName("" + name);
        tag.setSelect(false);
        tag.setBusiness(true);
        return tag;
    }

    /**
     * The phone area shows only for rows the user owns that have a mobile or a telephone number;
     * otherwise it is hidden and gets no click listener.
     */
    private void bindPhoneClick(final PotentialCustomerListModel.CustomerItemModel model, LinearLayout phoneLayout) {
        if (model == null || !model.isOwner()) {
            phoneLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(model.getMobilePhone()) && TextUtils.isEmpty(model.getTelephone())) {
            phoneLayout.setVisibility(View.GONE);
            return;
        }
        phoneLayout.setVisibility(View.VISIBLE);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mobile, telephone, company phone and id in that order; with no listener
                // registered the click is only tracked.
                if (listener != null) {
                    listener.onPhoneClick(model.getMobilePhone(), model.getTelephone(), model.getCompanyPhone(),
                            model.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Can be set after rows are built, since each click reads the field at the moment it happens.
     */
    public void setPhoneClickListener(PhoneClickListener listener) {
        this.listener = listener;
    }

    public interface PhoneClickListener {
        void onPhoneClick(String contactName, String phone, String companyPhone, long id);
    }

}
