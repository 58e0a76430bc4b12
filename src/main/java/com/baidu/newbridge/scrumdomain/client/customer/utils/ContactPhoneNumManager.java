/*
 * Writes and looks up phone contacts through the Android Contacts provider. insertContact creates
 * an empty raw contact to get its id, then hands that id to insertContactData, which adds one name
 * row and one phone row per number. replaceContact deletes every data row of an existing raw
 * contact and rebuilds them the same way, while updatePhoneNumber rewrites numbers in place.
 * findContactIdByName searches raw contacts by display name and confirms each match against a
 * structured-name data row. All of these need the contacts read or write permissions.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class ContactPhoneNumManager {

    /**
     * @desc: 添加新联系人
     */
    public static void addContact(Context context, String phone, String name, @NumType int numType) {
        // A null or empty phone means nothing is inserted, not even the name.
        if (!TextUtils.isEmpty(phone)) {
            List<String> phoneNumList = new ArrayList<String>();
            phoneNumList.add(phone);
            insertContact(context, phoneNumList, name, numType);
        }
    }

    /**
     * @desc: 插入联系人
     */
    public static void insertContact(Context context, List<String> phones, String name, @NumType int numType) {
        ContentValues values = new ContentValues();
        //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        // A null uri means the provider refused the insert, and no data rows are written.
        if (rawContactUri == null)
            return;

        long rawContactId = ContentUris.parseId(rawContactUri);

        //往data表写入姓名和电话数据
        insertContactData(context, rawContactId, name, phones, numType);
    }

    /**
     * @desc: 更新联系人-修改电话号码
     */
    public static void updatePhoneNumber(Context context, long rawContactId, String phone) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        // For phone rows, data1 holds the number. The where clause matches every phone row of the
        // raw contact, so a contact with several numbers ends up with this same number on all of
        // them.
        values.put("data1", phone);
        resolver.update(uri, values, "mimetype=? and raw_contact_id=?",
                new String[]{"vnd.android.cursor.item/phone_v2", "" + rawContactId});
    }

    /**
     * @desc: 更新联系人-全量更新
     */
    public static void replaceContact(Context context, long rawContactId, String name, List<String> phone, int numType) {
        Uri uri = Uri.parse("content://com.android.contacts/data");
        // This deletes every data row of the raw contact, the name row included, so
        // insertContactData must follow to restore the name and numbers.
        context.getContentResolver().delete(uri, "raw_contact_id=?", new String[]{"" + rawContactId});

        insertContactData(context, rawContactId, name, phone, numType);
    }

    private static void insertContactData(Context context, long rawContactId, String name, List<String> phone, int numType) {
        ContentValues values = new ContentValues();
        values.clear();
        //往data表入姓名数据
        values.put("raw_contact_id", rawContactId);
        values.put("mimetype", "vnd.android.cursor.item/name");  //内容类型
        // In a StructuredName row, data2 is the given-name column.
        values.put("data2", name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        //往data表入电话数据
        if (phone != null && phone.size() > 0) {
            for (int i = 0; i < phone.size(); i++) {
                String phoneNum = phone.get(i);
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", "vnd.android.cursor.item/phone_v2");
                values.put("data1", phoneNum);
                // 电话类型：0为手机，1为住宅
                if (numType == 0) {
                    values.put("data2", 2);
                } else if (numType == 1) {
                    values.put("data2", 1);
                }

                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface NumType {

    }

    /**
     * @desc: 根据姓名查找联系人ID
     */
    public static String findContactIdByName(Context context, String name) {
        //联系人的Uri，也就是content://com.android.contacts/raw_contacts
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        //指定操作的表,即data表
        Uri dataUri = ContactsContract.Data.CONTENT_URI;

        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, "display_name=?", new String[]{name}, null);

        // An empty string is returned both when the query yields no cursor and when nothing
        // matches.
        String rawContactId = "";

        if (cursor == null)
            return rawContactId;

        // For each candidate raw contact, the inner loop scans its data rows for a StructuredName
        // row whose data1 equals name. The first raw contact with such a row wins and stops the
        // outer loop.
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);

            Cursor cursorData = context.getContentResolver().query(dataUri, new String[]{"data1", "mimetype"}, "raw_contact_id=?", new String[]{id}, null);
            if (cursorData != null) {
                while (cursorData.moveToNext()) {
                    String data = cursorData.getString(0);
                    if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(cursorData.getString(1))
                            && name.equals(data)) {
                        rawContactId = id;
                        break;
                    }
                }
                // Each inner cursor is closed before the next candidate is checked, including
                // after a break.
                cursorData.close();
            }
            if (!TextUtils.isEmpty(rawContactId))
                break;
        }
        cursor.close();
        return rawContactId;
    }
}
