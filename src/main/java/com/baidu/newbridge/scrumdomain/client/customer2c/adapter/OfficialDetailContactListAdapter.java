/*
 * Renders contact rows for an official customer's detail screen from contactItems, reusing each
 * inflated row through a ContactListHolder stored as the view's tag. Mobile and telephone numbers
 * become tappable only when present. Taps on them or on the action icon go to the
 * ItemClickListener together with customerId, and every click is also reported through
 * SensorsDataAutoTrackHelper.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.adapter;

import com.baidu.newbridge.R;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactListModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.FormUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 联系信息列表
 */
public class OfficialDetailContactListAdapter extends ArrayAdapter<OfficialCustomerDetailContactListModel.ContactItemModel> {

    /**
     * getView reads rows from this list by position, not through the ArrayAdapter superclass's
     * getItem.
     */
    private List<OfficialCustomerDetailContactListModel.ContactItemModel> contactItems;
    private Context mContext;
    private ItemClickListener itemClickListener;
    /**
     * Passed unchanged to every listener callback, so all rows report the same customer id.
     */
    private long customerId;

    /**
     * Passes no context and resource id 0 to ArrayAdapter; rows are inflated in getView from
     * item_official_contact_list, not through the superclass resource.
     */
    protected OfficialDetailContactListAdapter() {
        super((Context) null, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListHolder holder;
        View view;
        // A fresh row is inflated and its child views are looked up once. Later calls reuse the
        // holder from the tag, so every view state set below must be set again on each bind.
        if (convertView == null) {
            holder = new ContactListHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_official_contact_list, null);
            holder.container = view.findViewById(R.id.layout_main);
            holder.nameView = view.findViewById(R.id.layout_name);
            holder.actionIcon = view.findViewById(R.id.action_icon);
            holder.positionView = view.findViewById(R.id.detail_position);
            holder.mobileView = view.findViewById(R.id.phone_num);
            holder.telephoneView = view.findViewById(R.id.telephone_num);
            holder.remarkView = view.findViewById(R.id.detail_remarks);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContactListHolder) view.getTag();
        }
        // Only the first position shows the layout_main container. This is set on every bind
        // because a recycled view keeps the visibility of the row it last showed.
        if (position == 0) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        OfficialCustomerDetailContactListModel.ContactItemModel contactItemModel = contactItems.get(position);
        holder.nameView.setText(contactItemModel.getContactName());
        holder.positionView.setText(contactItemModel.getPosition());
        // A number counts as present when it is neither "-" nor empty; it is then shown in #467fff
        // and, on tap, hands the number and customerId to the listener.
        if (!contactItemModel.getMobilePhone().equals("-") && !TextUtils.isEmpty(contactItemModel.getMobilePhone())) {
            holder.mobileView.setTextColor(Color.parseColor("#467fff"));
            holder.mobileView.setText(contactItemModel.getMobilePhone());
            holder.mobileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onMobileClick(contactItemModel.getMobilePhone(), customerId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // The listener is cleared and the colour reset to #000000 because a recycled row may
            // still carry the clickable state of an earlier contact.
            holder.mobileView.setText("-");
            holder.mobileView.setOnClickListener(null);
            holder.mobileView.setTextColor(Color.parseColor("#000000"));
        }
        if (!contactItemModel.getTelephone().equals("-") && !TextUtils.isEmpty(contactItemModel.getTelephone())) {
            holder.telephoneView.setTextColor(Color.parseColor("#467fff"));
            holder.telephoneView.setText(contactItemModel.getTelephone());
            holder.telephoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onTelephoneClick(contactItemModel.getTelephone(), customerId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.telephoneView.setText("-");
            holder.telephoneView.setOnClickListener(null);
            holder.telephoneView.setTextColor(Color.parseColor("#000000"));
        }
        holder.remarkView.setText(contactItemModel.getRemark());
        FormUtils.applyLineCountGravity(holder.remarkView);
        // The action icon sends only customerId, not any field of this contact.
        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onActionClick(customerId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    class ContactListHolder {
        LinearLayout container;
        TextView nameView;
        ImageView actionIcon;
        TextView positionView;
        TextView mobileView;
        TextView telephoneView;
        TextView remarkView;
    }

    /**
     * Each number callback receives the text of the tapped number plus the adapter's customerId;
     * the action callback receives only the customerId.
     */
    public interface ItemClickListener {
        void onMobileClick(String phone, long customerId);

        void onTelephoneClick(String tel, long customerId);

        void onActionClick(long customerId);
    }
}
