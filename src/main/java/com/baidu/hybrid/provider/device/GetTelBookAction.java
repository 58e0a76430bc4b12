/*
 * Lets a hybrid page pick one contact from the system picker and returns that contact's name and
 * phone numbers as JSON. doAction first installs a result listener on the container, then launches
 * the picker with a fixed request code. The listener later matches that code, reads the picked
 * row's name and id, queries the phone table with a selection built from the id and sends one
 * response. The isNewStyle flag changes both the picker type and that selection, and cancellation
 * or read failures become fail responses with their own codes.
 */
package com.baidu.hybrid.provider.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTelBookAction extends BaseAction {

    /**
     * Request code used both when launching the picker and when checking results; any other result
     * that reaches the listener is ignored.
     */
    private static final int REQUESTCODE = 0x1389;

    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, Component comp, String compPage) {
        // Missing params or a missing flag both give false, which selects the plain contacts
        // picker and the contact_id selection.
        final boolean isNewStyle = params != null && params.optBoolean("isNewStyle");
        // The listener must be in place before startActivityForResult below, otherwise the
        // picker's result could arrive with no handler to receive it.
        container.replaceOnActivityResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUESTCODE) {
                    Context context = container.getActivityContext();
                    if (context == null) {
                        callback.callback(NativeResponse.fail(50012L, "context is null"));
                        return;
                    }
                    Context act = context;
                    Cursor cursor = null;
                    Cursor phones = null;
                    try {
                        if (resultCode == Activity.RESULT_OK) {
                            JsonStrBuilder.ObjBuilder telBookInfo = new JsonStrBuilder.ObjBuilder();
                            JSONArray phoneList = new JSONArray();
                            Uri uri = data.getData();
                            cursor = act.getContentResolver().query(uri, null, null, null, null);
                            if (cursor == null) {
                                return;
                            }
                            cursor.moveToFirst();
                            // 取得联系人名字
                            int nameCol = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            String name = cursor.getString(nameCol);
                            int idCol = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                            // With the phone_v2 picker the picked row is one phone data row, so
                            // "_id=<id>" selects just that number. With the contacts picker the id
                            // is a contact id, so "contact_id = <id>" selects every number of that
                            // contact; for example id 42 gives "_id=42" or "contact_id = 42".
                            String contractID = isNewStyle ? ("_id=" + cursor.getString(idCol)) : ("contact_id = " + cursor.getString(idCol));
                            // 取得电话号码
                            phones = act.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, contractID, null, null);
                            if (phones != null) {
                                // Each matching row adds one number, so the phone array stays
                                // empty when nothing matches or the phone query returns no cursor.
                                while (phones.moveToNext()) {
                                    int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                    String phoneNumber = phones.getString(phoneIndex);
                                    phoneList.put(phoneNumber);
                                }
                            }
                            telBookInfo.put("name", name);
                            telBookInfo.put("phone", phoneList);
                            String telBookInfoStr = telBookInfo.end();
                            callback.callback(NativeResponse.success(telBookInfoStr));
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            // Result codes other than OK and CANCELED send no response.
                            callback.callback(NativeResponse.fail(50017L, "user canceled this action"));
                        }
                    } catch (Exception e) {
                        // 读取联系人失败时按权限被禁用处理
                        callback.callback(NativeResponse.fail(20013L, "contract permisson is disable"));
                    } finally {
                        // Both cursors are closed here, including after the early return and after
                        // an exception.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (phones != null) {
                            phones.close();
                        }
                    }
                }
            }
        });
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        if (isNewStyle) {
            intent.setType("vnd.android.cursor.dir/phone_v2");
        }
        container.startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
