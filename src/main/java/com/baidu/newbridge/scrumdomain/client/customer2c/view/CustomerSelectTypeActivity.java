/*
 * Offers two ways to start a new customer record of type 0 or 1, taken from the CUSTOMER_TYPE
 * extra: open the create screen empty, or pick a phone contact and open it prefilled. init reads
 * the type, finds the views and sets the labels; initEvent then wires the two option rows and the
 * back button, so it relies on init having run first. The import path goes checkContactPermission,
 * then pickContact, then onActivityResult with request code 0, which builds a ContactModel through
 * buildContactModel, addPhoneNumber and normalizePhone and passes it as CUSTOMER_DEFAULT. The
 * activity is registered on the default EventBus from init until onDestroy, and closes itself when
 * either refresh event arrives with code 0.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择新建动作
 */
public class CustomerSelectTypeActivity extends CustomerBaseActivity {
    private BGATitleBar titleBar;
    private LinearLayout createOptionLayout;
    private LinearLayout importOptionLayout;
    /**
     * Only 0 and 1 select a branch in this class; any other value leaves the titles unset, and
     * neither the create option nor the contact-pick result starts anything.
     */
    private int customerType;

    @Override
    protected void initEvent() {
        // Opens the create screen with no prefilled data, forwarding the same type; the two
        // branches differ only in the extra value.
        createOptionLayout.setOnClickListener(new View.OnClickListener() {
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
                // Click tracking is reported for every type, after any navigation has started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        importOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import goes through the permission check first, which leads to the contact
                // picker only once both permissions are held.
                checkContactPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickRightSecondaryCtv() {
            }

            @Override
            public void onClickLeftCtv() {
                // The left title button closes the screen; the other title-bar callbacks do
                // nothing.
                finish();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {

            }
        });
    }

    /**
     * Description: 判断是否有读取通讯录和电话状态的权限，有则选择联系人
     */
    private void checkContactPermission() {
        // Both permissions are required; if either is missing, both are requested together in one
        // request.
        if (PermissionControler.hasPermission(context, Manifest.permission.READ_CONTACTS) &&
                PermissionControler.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            pickContact();
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onGranted() {
                    pickContact();
                }

                @Override
                public void onDenied(ArrayList<String> arrayList) {
                    // A reported denial closes the whole screen rather than leaving the user on
                    // it.
                    finish();
                }
            };
            PermissionControler permissionControler = new PermissionControler(context);
            permissionControler.setPermissionListener(permissionListener).setPermissions(Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE).request();
        }
    }

    private void pickContact() {
        // Request code 0 is what onActivityResult matches to treat the returned intent as a picked
        // contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the pick action, only a toast is shown and the screen stays
            // open.
            showToast("\u65e0\u6cd5\u6253\u5f00\u8054\u7cfb\u4eba\u5217\u8868");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_select_type;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
        // Pairs with the unregister in onDestroy; while registered, the two onEvent handlers can
        // close this screen.
        EventBus.getDefault().register(this);

        // A missing extra falls back to 0.
        customerType = getIntent().getIntExtra("CUSTOMER_TYPE", 0); // 0 线索 1 正式客户
        titleBar = findViewById(R.id.title_bar);
        createOptionLayout = findViewById(R.id.layout_create_option);
        importOptionLayout = findViewById(R.id.layout_import_option);
        TextView txtOptionTitleText1 = findViewById(R.id.txt_option_title_text_1);
        TextView txtOptionTitleText2 = findViewById(R.id.txt_option_title_text_2);
        TextView txtOptionSubtitleText2 = findViewById(R.id.txt_option_subtitle_text_2);

        if (customerType == 0) {//新建线索
            titleBar.setTitleText("新建线索");
            txtOptionTitleText1.setText("从手机通讯录中导入线索");
            txtOptionTitleText2.setText("创建新线索");
            txtOptionSubtitleText2.setText("手动填写线索信息");
        } else if (customerType == 1) {//新建正式客户
            titleBar.setTitleText("新建正式客户");
            txtOptionTitleText1.setText("从手机通讯录中导入客户");
            txtOptionTitleText2.setText("创建新客户");
            txtOptionSubtitleText2.setText("手动填写客户信息");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (customerType == 0) {
            // Page-view tracking per type; the same page names are ended in onPause.
            TrackUtil.track("native_custom_2_4_CreateClueOption", "PV", "2c");
        } else if (customerType == 1) {
            TrackUtil.track("native_custom_2_3_CreateCustOption", "pv", "2c");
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        // Only a non-null event with code 0 closes the screen; any other code is ignored.
        if (event != null && event.code == 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        // Same rule as the handler above, for the official-customer refresh event.
        if (event != null && event.code == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    /**
     * Description: 弹出Toast提示信息
     */
    private void showToast(String s) {
        ToastUtil.showToast(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the null-data check is what stops a pick that returned
        // nothing.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            Uri contactData = data.getData();
            // buildContactModel returns null when the query gives no cursor; that null is still
            // put as CUSTOMER_DEFAULT.
            ContactModel contactModel = buildContactModel(contactData);
            if (customerType == 0) {
                Intent intent = new Intent(this, CustomerCreateActivity.class);
                intent.putExtra("CUSTOMER_TYPE", 0);
                intent.putExtra("CUSTOMER_DEFAULT", contactModel);
                startActivity(intent);
            } else if (customerType == 1) {
                Intent intent = new Intent(this, CustomerCreateActivity.class);
                intent.putExtra("CUSTOMER_TYPE", 1);
                intent.putExtra("CUSTOMER_DEFAULT", contactModel);
                startActivity(intent);
            }
        }
    }

    /**
     * Description: 拼装Model，查询不到联系人时返回null
     */
    private ContactModel buildContactModel(Uri uri) {
        // Queries the picked contact row for its display name and _ID, then the phone table for
        // all rows with that contact ID, filing each number by type. Any exception in the try is
        // swallowed and the partly filled model is returned, so a failure after the name was read
        // still yields a model carrying the name.
        ContactModel customerModel = new ContactModel();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(uri,
                null,
                null,
                null,
                null);

        // 获取数据源，并判断是否为空
        if (cursor != null) {
            try {
                // The result of moveToFirst is ignored; on an empty cursor the getString calls
                // throw and the catch returns the empty model.
                cursor.moveToFirst();

                // 获取联系人Name
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                customerModel.setName(name);

                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // 获取联系人所对应的电话号码
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                // The do/while reads the row moveToFirst positioned on, then each following row
                // until moveToNext returns false.
                if (phones != null && phones.moveToFirst()) {
                    do {
                        // 根据电话号码的id获取电话号码的文本
                        String phoneNumber = phones.getString(phones.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        int phoneType = phones.getInt(phones.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.TYPE));
                        addPhoneNumber(phoneType, phoneNumber, customerModel);
                    } while (phones.moveToNext());
                }

                // Both cursors are closed only on the normal path; the phone cursor is closed
                // before the contact cursor.
                if (null != phones && !phones.isClosed()) {
                    phones.close();
                }

                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
            return customerModel;
        }

        return null;
    }


    /**
     * Description: 按类型设置住宅或手机号码
     */
    private void addPhoneNumber(int phoneType, String phoneNumber, ContactModel customerModel) {
        // Null or empty numbers are skipped. Only home and mobile types are stored; every other
        // phone type falls to default and is dropped.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = normalizePhone(phoneNumber);

            switch (phoneType) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    try {
                        customerModel.setHomeNumber(phoneNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    try {
                        customerModel.setMobiles(phoneNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Description: 取电话号码的数字(去"-","+86"," ")
     */
    private String normalizePhone(String number) {
        // Removes each "+86" and every non-digit character. Example: "+86 123-4567-8901" becomes
        // "12345678901", and "(010) 1234" becomes "0101234".
        Pattern p = Pattern.compile("(\\+86)|[^0-9]");

        Matcher m = p.matcher(number);

        return m.replaceAll("");
    }

}
