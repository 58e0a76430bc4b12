/*
 * Lets the user start a new customer record in one of two ways: fill in a blank form, or import
 * one from the phone's contacts. The type read from the launching intent sets the title texts, the
 * analytics page names and the type passed on to CustomerCreateActivity. Importing first checks
 * for, or requests, two permissions and then opens the system contact picker. The picked contact
 * is read through the ContentResolver into a ContactModel, keeping only home and mobile numbers
 * after normalising them. The screen closes itself when a refresh event with code 0 arrives on the
 * EventBus, or when permissions are denied.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseActivity;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 选择新建客户
 */

public class CustomerSelectTypeActivity extends CustomerBaseActivity {

    private BGATitleBar titleBar;
    private LinearLayout createPotentialLayout;
    private LinearLayout importContactLayout;

    // 0-潜在客户，1-正式客户
    private int customerType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_select_type;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void initEvent() {
        // Opens the manual creation form and passes the current type along. A type other than 0 or
        // 1 opens nothing, though the click is still tracked.
        createPotentialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerType == 0) {
                    Intent intent = new Intent(CustomerSelectTypeActivity.this, CustomerCreateActivity.class);
                    intent.putExtra("CUSTOMER_TYPE", 0);
                    startActivity(intent);
                } else if (customerType == 1) {
                    Intent intent = new Intent(CustomerSelectTypeActivity.this, CustomerCreateActivity.class);
                    intent.putExtra("CUSTOMER_TYPE", 1);
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        importContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the left title button does anything: it closes this screen. The other title bar
        // callbacks are empty.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause ends the same page name for the same type, so each page start here is matched by
        // an end there. A type other than 0 or 1 records neither.
        if (customerType == 0) {
            TrackUtil.trackDuration("native_custom_2_4_CreateClueOption", "PV", "2b");
            StatUtil.onPageStart(context, "native_custom_2_4_CreateClueOption");
        } else if (customerType == 1) {
            TrackUtil.trackDuration("native_custom_2_3_CreateCustOption", "pv", "2b");
            StatUtil.onPageStart(context, "native_custom_2_3_CreateCustOption");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (customerType == 0) {
            StatUtil.onPageEnd(context, "native_custom_2_4_CreateClueOption");
        } else if (customerType == 1) {
            StatUtil.onPageEnd(context, "native_custom_2_3_CreateCustOption");
        }
    }

    private void requestContactPermission(){
        // Both READ_CONTACTS and READ_PHONE_STATE must already be held to skip the request. If
        // either is missing, both are requested together.
        if (PermissionControler.hasPermission(context, Manifest.permission.READ_CONTACTS) && PermissionControler.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            pickContact();
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    pickContact();
                }

                @Override
                public void onPermissionDenied(ArrayList<String> arrayList) {
                    // A denial reported by PermissionControler closes the whole selection screen,
                    // not just the import path.
                    finish();
                }
            };
            new PermissionControler(context).setListener(permissionListener).addPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE).request();
        }
    }

    private void pickContact() {
        // onActivityResult checks for request code 0 to recognise the picker's reply.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开联系人列表");
        }
    }

    @Override
    protected void init() {
        // Registration here is paired with unregistration in onDestroy. Both onEvent handlers
        // depend on it.
        EventBus.getDefault().register(this);
        // A missing extra falls back to 0, so the screen defaults to the potential-customer texts
        // and tracking.
        customerType = getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        titleBar = findViewById(R.id.customer_title_bar);
        createPotentialLayout = findViewById(R.id.create_potential_layout);
        importContactLayout = findViewById(R.id.import_contact_layout);
        TextView potentialTitle = findViewById(R.id.import_potential);
        TextView createOfficial = findViewById(R.id.potential_create_title);
        TextView importTitle = findViewById(R.id.import_contact_title);
        // Only types 0 and 1 change the labels. Any other value leaves the layout's own texts in
        // place.
        if (customerType == 0) {
            titleBar.r("新建潜客");
            potentialTitle.setText("从手机通讯录中导入潜客");
            createOfficial.setText("创建新潜客");
            importTitle.setText("手动填写潜客信息");

        } else if (customerType == 1) {
            titleBar.r("新建正式客户");
            potentialTitle.setText("从手机通讯录中导入客户");
            createOfficial.setText("创建新客户");
            importTitle.setText("手动填写客户信息");
        }

    }

    /**
     * Either refresh event with code 0 closes this chooser. A null event or any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        if (event != null && event.code == 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        if (event != null && event.code == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showToast(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker uses request code 0 here. A reply with no data intent, such as a
        // cancelled pick, stops here.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            Uri contactData = data.getData();
            // readContact returns null when the query yields no cursor. That null is still passed
            // on as the default extra.
            ContactModel model = readContact(contactData);
            if (customerType == 0) {
                Intent intent = new Intent(this, CustomerCreateActivity.class);
                intent.putExtra("CUSTOMER_TYPE", 0);
                intent.putExtra("CUSTOMER_DEFAULT", model);
                startActivity(intent);
            } else if (customerType == 1) {
                Intent intent = new Intent(this, CustomerCreateActivity.class);
                intent.putExtra("CUSTOMER_TYPE", 1);
                intent.putExtra("CUSTOMER_DEFAULT", model);
                startActivity(intent);
            }
        }
    }


    /**
     * Builds a ContactModel from the picked contact URI. The display name and contact id come from
     * the first row of that URI, and the id then selects every phone row of the same contact.
     * Returns null only when the first query gives no cursor.
     */
    private ContactModel readContact(Uri contactData) {
        ContactModel model = new ContactModel();
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(contactData, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            model.setName(contactName);
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The selection is built by joining the id into the string, so a contact with _ID 42
            // queries the phone rows matching contact_id=42.
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            // moveToFirst guards the do-while loop, so a contact with no phone rows skips the loop
            // and no number is set.
            if (phones != null && phones.moveToFirst()) {
                do {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    fillPhone(phoneType, phoneNumber,model);
                } while (phones.moveToNext());
            }
            if (phones != null && !phones.isClosed()) {
                phones.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // keep whatever contact data was read so far
        }
        return model;
    }


    /**
     * Stores one phone row on the model according to its type. TYPE_HOME goes to the home number
     * and TYPE_MOBILE to the mobiles. Work, fax and every other type are dropped, as are empty
     * numbers.
     */
    private void fillPhone(int type, String phone, ContactModel m) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        phone = normalizePhone(phone);
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                try {
                    m.setHomeNumber(phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                try {
                    m.setMobiles(phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // strips the +86 prefix and every non-digit character
    private String normalizePhone(String phone) {
        // For example, "+86 123-4567-8901" loses the prefix, the space and both dashes, giving
        // "12345678901". A leading "86" without the plus sign is kept.
        final Pattern compile = Pattern.compile("(\\+86)|[^0-9]");
        return compile.matcher(phone).replaceAll("");
    }
}
