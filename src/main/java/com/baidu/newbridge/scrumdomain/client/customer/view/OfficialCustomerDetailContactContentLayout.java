/*
 * Builds one row per contact inside a vertical layout from a contact-list response and reports
 * taps back through an OperationListener. setData clears the old rows and reads the dial and edit
 * permissions once. It then fills each row's name, position, mobile, telephone and remark, showing
 * "-" for blank values. Phone numbers are tappable only with dial permission, and the edit icon
 * appears only with edit permission. Click handlers read the listener field at tap time, so the
 * listener may be set after setData, as long as that happens before the user taps.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.CustomerContactAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactListModel.ContactItemModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.FormUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class OfficialCustomerDetailContactContentLayout extends LinearLayout {

    /**
     * Context used to inflate the row and divider layouts in setData.
     */
    private Context mContext;
    /**
     * Receives dial and edit taps and stays null until setOperationListener is called; each click
     * handler reads it only when tapped.
     */
    private OperationListener operationListener;

    public OfficialCustomerDetailContactContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OfficialCustomerDetailContactContentLayout(Context context, AttributeSet attrs,
                                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(OfficialCustomerDetailContactListModel responseModel) {
        // Clearing first lets setData run again on each reload without stacking the old rows under
        // the new ones.
        removeAllViewsInLayout();
        setOrientation(LinearLayout.VERTICAL);
        // Permissions are read once per setData call and captured by every row, so a permission
        // change shows only after the next setData.
        final boolean callAuth = CustomerContactAuthManager.canDialContact();
        final boolean canEdit = CustomerContactAuthManager.canEditContact();
        // A null or empty contact list leaves the layout with no children.
        List<ContactItemModel> contactModels = responseModel.getContactListModel();
        if (contactModels != null && contactModels.size() > 0) {
            for (int i = 0; i < contactModels.size(); i++) {
                // Final so the click handlers below capture this row's own model.
                final ContactItemModel model = contactModels.get(i);
                View itemView = View.inflate(mContext, R.layout.official_item_contact_content,
                        null);
                TextView contactNameTv = (TextView) itemView.findViewById(R.id.contact_name_tv);
                ImageView editIv = (ImageView) itemView.findViewById(R.id.contact_edit_iv);
                TextView compositionTv = (TextView) itemView.findViewById(R.id.composition_tv);
                TextView mobileTv = (TextView) itemView.findViewById(R.id.mobile_tv);
                TextView callTv = (TextView) itemView.findViewById(R.id.telephone_tv);
                TextView remarkTv = (TextView) itemView.findViewById(R.id.remark_tv);
                contactNameTv.setText(model.getContactName());
                if (!TextUtils.isEmpty(model.getPosition())) {
                    compositionTv.setText(model.getPosition());
                } else {
                    compositionTv.setText("-");
                }
                // A value of "-" or an empty value shows a plain "-" with no click handler,
                // whatever the dial permission.
                if (model.getMobilePhone().equals("-") || TextUtils.isEmpty(model.getMobilePhone())) {
                    mobileTv.setText("-");
                    mobileTv.setTextColor(Color.parseColor("#000000"));
                } else {
                    // Without dial permission the number is still shown, but in plain black and
                    // not clickable. With permission it is colored, and a tap passes it to
                    // onDialMobile.
                    if (!callAuth) {
                        mobileTv.setText(model.getMobilePhone());
                        mobileTv.setTextColor(Color.parseColor("#000000"));
                    } else {
                        mobileTv.setTextColor(Color.parseColor("#467fff"));
                        mobileTv.setText(model.getMobilePhone());
                        mobileTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                operationListener.onDialMobile(model.getMobilePhone());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                // Follows the same three-way rule as the mobile number, routed to onDialTelephone.
                if (model.getTelephone().equals("-") || TextUtils.isEmpty(model.getTelephone())) {
                    callTv.setText("-");
                    callTv.setTextColor(Color.parseColor("#000000"));
                } else {
                    if (!callAuth) {
                        callTv.setText(model.getTelephone());
                        callTv.setTextColor(Color.parseColor("#000000"));
                    } else {
                        callTv.setTextColor(Color.parseColor("#467fff"));
                        callTv.setText(model.getTelephone());
                        callTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                operationListener.onDialTelephone(model.getTelephone());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                if (!TextUtils.isEmpty(model.getRemark())) {
                    remarkTv.setText(model.getRemark());
                } else {
                    remarkTv.setText("-");
                }
                FormUtils.applyLineCountGravity(remarkTv);
                // GONE hides the icon so it takes no space; when it is visible, a tap passes this
                // row's contact id to onEditContact.
                if (!canEdit) {
                    editIv.setVisibility(View.GONE);
                } else {
                    editIv.setVisibility(View.VISIBLE);
                    editIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operationListener.onEditContact(model.getContactId());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                addView(itemView);
                // A divider follows every row, including the last, so n contacts produce 2n
                // children.
                View lineView = View.inflate(mContext, R.layout.divider_layout, null);
                addView(lineView);
            }
        }
    }

    /**
     * Row actions handed to the host, which decides how to dial or open the editor.
     */
    public interface OperationListener {

        void onDialMobile(String mobile);

        void onDialTelephone(String telephone);

        void onEditContact(long contactId);

    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

}
