/*
 * Handles a hybrid-page request to save a contact: it reads a name and a JSON array of phone
 * numbers and drops empty entries. It then checks the contacts permissions, asking at most once
 * per install, since the shared preference key marks that the prompt has already been shown. On
 * grant it writes the contact on a background thread and replies success through asyncCallback;
 * otherwise it replies fail. The write either inserts a new contact or replaces the one found by
 * the same name.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.CustomerBasePresenter;
import com.baidu.newbridge.scrumdomain.client.customer.utils.ContactPhoneNumManager;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveContactsAction extends BaseAction {

    /**
     * Preference key whose presence marks that the contacts prompt was already shown; once it
     * exists, missing permissions are reported as denied without prompting again.
     */
    public static final String permissionKey = SaveContactsAction.class.getSimpleName() + "-permission-saveContacts";
    /**
     * Reassigned on each doAction call from the container's activity context.
     */
    Context mContext;

    @Override
    public void doAction(HybridContainer container, JSONObject obj, AsyncCallback asyncCallback, Component component, String pageId) {
        super.doAction(container, obj, asyncCallback, component, pageId);
        mContext = container.getActivityContext();
        final String name = obj.optString("name");
        JSONArray phones = obj.optJSONArray("phones");
        // A missing name, a missing array or an empty array ends the action here without calling
        // asyncCallback.
        if (TextUtils.isEmpty(name) || phones == null || phones.length() == 0) {
            return;
        }
        // Empty entries are skipped, so ["", "123"] becomes ["123"]; if every entry is empty, the
        // save still goes ahead with an empty list.
        final List phoneList = new ArrayList();
        for (int i = 0; i < phones.length(); i++) {
            String phone = phones.optString(i);
            if (!TextUtils.isEmpty(phone)) {
                phoneList.add(phone);
            }
        }
        checkContactsPermission(mContext, new CustomerBasePresenter.PermissionCallBack() {
            @Override
            public void onPermissionGranted() {
                saveContactsToPhone(mContext, name, phoneList);
                // Success is sent right after the write thread starts, so it does not confirm that
                // the contact was stored.
                asyncCallback.callback(NativeResponse.success());
            }

            @Override
            public void onPermissionDenied() {
                asyncCallback.callback(NativeResponse.fail());
            }
        });
    }

    /**
     * Both WRITE_CONTACTS and READ_CONTACTS must be held; lacking either one leads to the request
     * or denial branch.
     */
    private void checkContactsPermission(final Context context, final CustomerBasePresenter.PermissionCallBack callback) {
        if (PermissionControler.hasPermission(context, Manifest.permission.WRITE_CONTACTS) &&
                PermissionControler.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            if (!PreferencesUtil.contains(permissionKey)) {
                // The key is stored before the request, so it persists however the prompt ends,
                // and later calls go straight to onPermissionDenied.
                PreferencesUtil.putString(permissionKey, "onChecked");
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.onPermissionGranted();
                        }
                    }

                    @Override
                    public void onDenied(ArrayList<String> arrayList) {
                        if (callback != null) {
                            callback.onPermissionDenied();
                        }
                    }
                };
                PermissionControler permissionControler = new PermissionControler(context).setListener(permissionListener)
                        .setTitleRes(R.string.permission_uses_contacts_title)
                        .setPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
                permissionControler.request();
            } else {
                if (callback != null) {
                    callback.onPermissionDenied();
                }
            }
        }
    }

    /**
     * The contact id is looked up by name on the calling thread; only the insert or replace runs
     * on the new thread. An empty id inserts a new contact, and otherwise that contact is
     * replaced. A non-numeric id makes Long.parseLong throw inside the try, which prints it.
     */
    private void saveContactsToPhone(final Context context, final String name, final List<String> phones) {
        // 写入联系人在子线程中进行
        final String contactId = ContactPhoneNumManager.findContactIdByName(context, name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(contactId)) {
                        ContactPhoneNumManager.insertContact(context, phones, name, 0);
                    } else {
                        ContactPhoneNumManager.replaceContact(context, Long.parseLong(contactId), name, phones, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
