/*
 * Mirrors app schedules into the device calendar. createSchedule and deleteSchedule both go
 * through requestCalendarPermission, which runs the given OnAcpListener only when the permission
 * request is granted. Saving inserts an event with a 15-minute alert reminder into the app's own
 * calendar account, creating that account if it is missing, and records the schedule id to event
 * id mapping in ScheduleCacheKeyMap. Deleting looks up the event id by schedule id, removes the
 * mapping, and deletes the event and its reminders. Saving the same schedule again deletes the
 * cached earlier event first, so the new event replaces it.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.CreateScheduleParam;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleCacheItem;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleCacheKeyMap;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.SelectDataModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.ScheduleCreatePresenter;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.IAppendListItem;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.StringUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class NativeCalendarUtils {

    /**
     * Preferences key that marks the first permission request as done.
     */
    private static final String PERMISSION_TAG =
            NativeCalendarUtils.class.getSimpleName() + "-permission";

    /**
     * 爱番番默认日历表id
     */
    private static long calendarId = -1;

    /**
     * Only column 0, the calendar _ID, is read back, in getOrCreateCalendarId.
     */
    public static final String[] CALENDAR_PROJECTION = new String[]{
            Calendars._ID,                           // 0
            Calendars.ACCOUNT_NAME,                  // 1
            Calendars.CALENDAR_DISPLAY_NAME,         // 2
            Calendars.OWNER_ACCOUNT                  // 3
    };

    /**
     * Column 0, the reminder _ID, is what deleteEventAndReminders collects for deletion.
     */
    public static final String[] REMINDER_PROJECTION = new String[]{
            Reminders._ID,                           // 0
            Reminders.METHOD,                           // 1
            Reminders.MINUTES                        // 2
    };

    /**
     * Returns no result; the save runs only from the grant callback, so nothing is written without
     * permission.
     */
    public static void createSchedule(final Activity context, final CreateScheduleParam param) {
        requestCalendarPermission(
                context, new OnAcpListener() {
                    @Override
                    public void onGranted() {
                        saveScheduleEvent(context, param);
                    }
                }
        );
    }

    /**
     * Returns silently when hasCalendarPermission says not to ask. Otherwise it asks for read and
     * write calendar access. A grant invokes callback; a denial stores onDenied under
     * schedule_permission, and from then on hasCalendarPermission blocks further requests unless
     * both permissions are already held.
     */
    private static void requestCalendarPermission(final Context context, final OnAcpListener callback) {
        if (!hasCalendarPermission(context)) {
            return;
        }
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(ArrayList<String> arrayList) {
                PreferencesUtil.putString("schedule_permission", "onDenied");
            }
        };
        PermissionControler controler = new PermissionControler(context)
                .setListener(permissionListener)
                .setRationale("为方便您及时接收到重要日程的提醒，请允许爱番番获取日历权限")
                .setPermissions(
                        Manifest.permission.READ_CALENDAR
                        , Manifest.permission.WRITE_CALENDAR);
        // Runs only while PERMISSION_TAG is absent from preferences; storing the tag stops it from
        // running again.
        if (!PreferencesUtil.contains(PERMISSION_TAG)) {
            controler.setRationale("为方便您及时接收到重要日程的提醒，请允许爱番番获取日历权限");
            PreferencesUtil.putString(PERMISSION_TAG, "onChecked");
        }
        controler.request();
    }


    private static boolean hasCalendarPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission gives 0 for granted and -1 for denied, so the sum is 0 only when
            // both are granted. For example, read granted and write denied gives -1, and the
            // answer then depends only on whether onDenied was stored.
            int r = context.checkSelfPermission(Manifest.permission.READ_CALENDAR)
                    + context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR);
            return r == PackageManager.PERMISSION_GRANTED ||
                    !"onDenied".equals(PreferencesUtil.getString("schedule_permission", ""));
        }
        // Before Android M permissions are granted at install, so no runtime check is made.
        return true;
    }

    /**
     * 操作系统日历上添加日程
     */
    private static void saveScheduleEvent(Context context, CreateScheduleParam param) {
        if (param == null || param.scheduleParam == null) {
            return;
        }
        long id = param.scheduleParam.id;
        try {
            ScheduleCacheKeyMap keyMap = new ScheduleCacheKeyMap();
            // -1 is taken to mean no event is recorded for this schedule; any other id is an
            // earlier copy, deleted so that saving twice does not leave two calendar events.
            long cacheEventId = keyMap.query(id).getCacheScheduleId();
            if (cacheEventId != -1) {
                deleteEvent(context, cacheEventId);
            }
            long eventId = insertEvent(context, param);
            // When the insert fails no cache entry is written, and any earlier event has already
            // been deleted.
            if (eventId == -1) {
                return;
            }
            // The entry is keyed by schedule id, which is the value deleteSchedule later passes
            // in.
            ScheduleCacheItem item = new ScheduleCacheItem(id, eventId, param.scheduleParam.endTime);
            keyMap.add(id, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作系统日历上删除日程
     */
    public static void deleteSchedule(Context context, long cacheId) {
        // cacheId is the schedule id that saveScheduleEvent used as the cache key, not a calendar
        // event id.
        requestCalendarPermission(
                context, new OnAcpListener() {
                    @Override
                    public void onGranted() {
                        removeCacheEvent(context, cacheId);
                    }
                }
        );
    }

    /**
     * 删除日程缓存
     */
    private static void removeCacheEvent(Context context, long id) {
        try {
            ScheduleCacheKeyMap keyMap = new ScheduleCacheKeyMap();
            // delete returns the event id of the removed entry, and -1 means none was recorded, in
            // which case the calendar is left untouched.
            long deleteEventId = keyMap.delete(id);
            if (deleteEventId != -1) {
                deleteEventAndReminders(context, deleteEventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getOrCreateCalendarId(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Calendars.CONTENT_URI;
        String selection =
                "((" + Calendars.ACCOUNT_NAME + " = ?) AND (" + Calendars.ACCOUNT_TYPE + " = ?))";
        String[] selectionArgs = new String[]{"AiFanFan", "com.aifanfan.baidu"};
        // Finds the app's account by name and type, so every save targets the same calendar.
        Cursor cursor = contentResolver.query(uri, CALENDAR_PROJECTION, selection, selectionArgs, null);
        // When rows match, the first row's _ID is returned and also kept in calendarId; with no
        // match a new calendar is created and its id returned.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            calendarId = cursor.getLong(0);
            return calendarId;
        }
        return createAppCalendar(context);
    }

    /**
     * 创建一个新的日历账户
     */
    private static int createAppCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Calendars.NAME, "AiFanFan");
        contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, "AiFanFan");
        contentValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.aifanfan.baidu");
        contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "爱番番日历");
        contentValues.put(CalendarContract.Calendars.VISIBLE, 1);
        contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        contentValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        contentValues.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        contentValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, "AiFanFan");
        contentValues.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // Inserting a calendar needs a sync-adapter caller for the named account, so the URI
        // carries CALLER_IS_SYNCADAPTER plus the same account name and type as the values.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "AiFanFan")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.aifanfan.baidu")
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, contentValues);
        // A null insert result becomes -1; otherwise the new row id parsed from the URI is
        // returned.
        return result == null ? -1 : (int) ContentUris.parseId(result);
    }

    private static long insertEvent(Context context, CreateScheduleParam param) {
        long end = DateUtil.stringToMillis(param.scheduleParam.endTime, "yyyy-MM-dd HH:mm:ss");
        long beginTime = DateUtil.stringToMillis(param.scheduleParam.beginTime, "yyyy-MM-dd HH:mm:ss");
        // A zero from parsing either time counts as unusable and returns -1 before the calendar is
        // touched.
        if (end == 0 || beginTime == 0) {
            return -1;
        }
        // Falls back to 其他 when no option id matches the numeric type; the loop does not stop, so
        // a later match overrides an earlier one.
        String type = "其他";
        for (SelectDataModel model : ScheduleCreatePresenter.scheduleTypeOptions) {
            if (model.id.equals(String.valueOf(param.scheduleParam.type))) {
                type = model.title;
            }
        }

        long calId = getOrCreateCalendarId(context);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, beginTime);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.TITLE, param.scheduleParam.topic);
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (!TextUtils.isEmpty(param.scheduleParam.address)) {
            values.put(CalendarContract.Events.EVENT_LOCATION,
                    param.scheduleParam.address);
        }
        // Example: with sub-customer A, customer B, participant P, type title T and note N, the
        // lines are 日程类型: T, 日程关联线索/客户名称: A、B, 参与人: P and 日程备注: N, each followed by a newline;
        // sub-customers always come before customers.
        StringBuilder description = new StringBuilder();

        description.append("日程类型: ").append(type).append("\n");
        if (!ListUtil.isEmpty(param.scheduleParam.associatedCustomers) ||
                !ListUtil.isEmpty(param.scheduleParam.associatedSubCustomers)) {
            description.append("日程关联线索/客户名称: ");
        }
        appendNames(param.scheduleParam.associatedSubCustomers, "", description);
        // The separator is added only when both lists contributed names.
        if (!ListUtil.isEmpty(param.scheduleParam.associatedCustomers) &&
                !ListUtil.isEmpty(param.scheduleParam.associatedSubCustomers)) {
            description.append("、");
        }
        appendNames(param.scheduleParam.associatedCustomers, "", description);
        if (!ListUtil.isEmpty(param.scheduleParam.associatedCustomers) ||
                !ListUtil.isEmpty(param.scheduleParam.associatedSubCustomers)) {
            description.append("\n");
        }

        appendNames(param.scheduleParam.scheduleParticipants,
                "参与人: ", description);
        // This newline is added even with no participants, which leaves an empty line.
        description.append("\n");
        if (!TextUtils.isEmpty(param.scheduleParam.description)) {
            description.append("日程备注: ")
                    .append(param.scheduleParam.description).append("\n");
        }

        values.put(CalendarContract.Events.DESCRIPTION, description.toString());
        Uri mUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        values.clear();
        long eventID;
        try {
            // The event id is the last path segment of the returned URI; a non-numeric segment
            // returns -1 and no reminder is added.
            eventID = Long.parseLong(mUri.getLastPathSegment());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
        // Adds one alert reminder 15 minutes before the start; this insert's result is not
        // checked, so the event id is returned either way.
        values.put(CalendarContract.Reminders.MINUTES, 15);
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
        values.clear();
        return eventID;
    }

    /**
     * Leaves the builder unchanged when ListUtil reports the list as empty; otherwise appends the
     * title and the names joined by 、.
     */
    private static void appendNames(List<? extends IAppendListItem> list, String title, StringBuilder builder) {
        if (!ListUtil.isEmpty(list)) {
            builder.append(title).append(StringUtil.joinAppendItems(list, "、"));
        }
    }

    /**
     * 删除event  同时删除reminders
     */
    private static void deleteEventAndReminders(Context context, long eventId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cr = CalendarContract.Reminders.query(contentResolver, eventId, REMINDER_PROJECTION);
        // All reminder ids are read first and deleted afterwards, so the cursor is not walked
        // while its rows are being removed; the event goes last.
        List<Long> reminderIds = new ArrayList<>();
        while (cr.moveToNext()) {
            reminderIds.add(cr.getLong(0));
        }
        for (long reminderId : reminderIds) {
            Uri REMINDERURI = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, reminderId);
            contentResolver.delete(REMINDERURI, null, null);
        }
        cr.close();

        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        contentResolver.delete(deleteUri, null, null);
    }

    /**
     * 确保日历账户存在后删除指定的日程及其提醒
     */
    public static void deleteEvent(Context context, long eventId) {
        getOrCreateCalendarId(context);
        deleteEventAndReminders(context, eventId);
    }
}
