/*
 * Stores and reads chat messages in the table "message", turning each Message into a row with
 * toContentValues and back with cursorToMessage. getCurrentUserInstance keeps one instance per
 * account in a shared pool, and when it reuses an instance it points the shared SQL helper at that
 * account. Callers therefore fetch an instance before each use. Every write holds dBLock around
 * its database call. Queries go through find, which returns an open cursor; each reader walks it
 * and then closes it with closeDataBase. Each column is addressed by its position in KEYS, and
 * reads rebuild derived state such as timed-out send status and the violation message type.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.newbridge.entity.AdataWrapper;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageDBUtil extends DataBaseUtil {
    /**
     * Column names in the order every method indexes them. toContentValues, cursorToMessage and
     * the queries use positions such as KEYS[1] for msg_id, KEYS[15] for unread and KEYS[29] for
     * field3, so inserting or reordering an entry silently shifts what those indices mean. Entry 0
     * is the row id _id; toContentValues never writes it, so SQLite assigns it on insert.
     */
    private static final String[] KEYS = new String[] {"_id", "msg_id", "from_id",
            "from_type", "to_id", "to_type", "msg_type", "site_id", "eid", "bcsname",
            "msg_content", "msg_ctime", "voice_duration", "in_or_out", "status",
            "unread", "vocie_unplayed", "conversation_id", "lon", "lat",
            "location_name", "location_detail", "filestatus", "total_size", "FINISHED_SIZE",
            "file_path", "file_update_at", "FILE_NAME", "from_area", "field3", "from_authtype",
            "to_authtype", "url_safety", "is_other", "from_display_name", "doubt_already_report",
            "risk_result", "risk_type", "adSuspectMsg", "adSuspect", "session_id", "replacename", "msg_id_system"};

    /** Same as {@link #getCurrentUserInstance()}. */
    public static MessageDBUtil getInstance() {
        return getCurrentUserInstance();
    }

    /**
     * Returns one cached instance per account, stored in the pool under the account plus
     * "_MessageDBUtil". It returns null when the current account is the empty string, so callers
     * must check the result before use.
     */
    public static MessageDBUtil getCurrentUserInstance() {
        String userAccount = AccountUtil.getAccountInstance().getUserAccount();
        if (!"".equals(userAccount)) {
            String key = userAccount + "_MessageDBUtil";
            MessageDBUtil messageDBUtil = (MessageDBUtil) dbUtilPool.get(key);
            if (messageDBUtil == null) {
                messageDBUtil = new MessageDBUtil(userAccount);
                dbUtilPool.put(key, messageDBUtil);
            } else {
                // sqlHelper is assigned from a static method, so it is a static field shared by
                // every instance. Reusing a cached instance points it at this account's helper.
                // Every later query or write on any instance then goes to that database until the
                // next call here.
                sqlHelper = (SQLHelper) dbHelperPool.get(userAccount);
            }
            return messageDBUtil;
        }
        return null;
    }

    @Override
    protected String getTableName() {
        return "message";
    }

    @Override
    protected Cursor find(String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // The lock covers only building the query. The returned cursor stays open after the lock
        // is released, and each caller closes it through closeDataBase.
        synchronized (dBLock) {
            SQLiteDatabase db = sqlHelper.open();
            return db.query("message", columns, selection, selectionArgs,
                    groupBy, having, orderBy);
        }
    }

    private MessageDBUtil(String userAccount) {
        super(userAccount);
    }

    public long insertMessage(Message message) {
        synchronized (dBLock) {
            SQLiteDatabase db = sqlHelper.open();
            // Writes every column except _id. SQLiteDatabase.insert returns the new row id, or -1
            // if the insert fails.
            return db.insert("message", null, toContentValues(message));
        }
    }

    public void insertMessages(List<Message> messages) {
        synchronized (dBLock) {
            SQLiteDatabase db = sqlHelper.open();
            // All inserts in the batch run in one transaction and are committed together, because
            // setTransactionSuccessful is reached before endTransaction.
            db.beginTransaction();
            for (Message message : messages) {
                int msgType = message.getMessageType();
                int status = message.getStatus();
                // Skips messages of type 20, and messages of types 2 and 3 while their status is
                // 0. Only inserted messages get their row id written back, so skipped ones keep
                // whatever id they had. Example: a type-2 message with status 1 is inserted, while
                // one with status 0 is not.
                if (msgType != 20 && (msgType != 2 || status != 0)
                        && (msgType != 3 || message.getStatus() != 0)) {
                    ContentValues values = toContentValues(message);
                    long id = sqlHelper.open().insert("message", null, values);
                    message.setId(id);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public boolean hasMessage(long timestamp) {
        synchronized (dBLock) {
            Cursor cursor;
            String key[] = KEYS;
            // KEYS[29] is field3, which toContentValues fills from getSystime, so this checks
            // whether any row carries exactly that value. find takes dBLock again while it is
            // already held here; this works because synchronized locks are reentrant.
            String cond = key[29] + "=?";
            String args[] = {
                    String.valueOf(timestamp)
            };
            cursor = find(key, cond, args, null, null, null);
            if ((cursor != null) && (cursor.moveToNext())) {
                closeDataBase(cursor);
                return true;
            }
            closeDataBase(cursor);
            return false;
        }
    }

    public long getMsgIdByBcsName(String bcsName) {
        long msgId = 0l;
        String key[] = KEYS;
        String cond = key[9] + "=?";
        String args[] = {bcsName};
        Cursor cursor = find(key, cond, args, null, null, null);
        if ((cursor != null) && (cursor.moveToNext())) {
            // Takes msg_id from the first row whose bcsname matches. With no match the result
            // stays 0. No order is given, so if several rows match, the row used is whichever
            // SQLite returns first.
            msgId = getLongValue(cursor, key[1]);
        }
        closeDataBase(cursor);
        return msgId;
    }

    /**
     * Sets status and field3 on every row with this msg_id. Returns the number of rows changed, or
     * -1 if the update throws.
     */
    public long updateMessageStatus(long msgId, int status, long sysTime) {
        long isOk = -1;

        ContentValues values = new ContentValues();
        String[] key = KEYS;
        values.put(key[14], status);
        values.put(key[29], sysTime);

        String cond = key[1] + "=?";
        String[] params = {String.valueOf(msgId)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                isOk = db.update("message", values, cond, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    public long markVoiceRead(long msgId) {
        long isOk = -1;
        ContentValues values = new ContentValues();
        String[] key = KEYS;
        // Sets the vocie_unplayed column to 1 on rows with this msg_id. The result is the
        // changed-row count, or -1 on an exception.
        values.put(key[16], 1);
        String cond = key[1] + "=?";
        String[] params = {String.valueOf(msgId)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                isOk = db.update("message", values, cond, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    public void update(Message message) {
        LogUtil.d("MessageDBUtil", "[update]:" + message.toString());
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                // Matches on the row id _id rather than msg_id, so the message must carry the id
                // set by insertMessages or read back by cursorToMessage. Every other column is
                // overwritten from the message.
                db.update("message", toContentValues(message),
                        KEYS[0] + "=?", new String[] {String.valueOf(message.getId())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSendStatus(long msgId, int status) {
        // A msg_id of 0 is treated as no message and ignored.
        if (msgId == 0) {
            return;
        }
        LogUtil.d("MessageDBUtil", "[update] status:" + status);
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEYS[14], status);
        // Overwrites msg_ctime with the current time. cursorToMessage reads that column as the
        // timestamp, so this restarts the 25-second window in markTimedOutStatus. It also moves
        // the row in the msg_ctime orderings used by getRecentMessages and findHistoryMessages.
        contentValues.put(KEYS[11], System.currentTimeMillis());
        String whereClause = KEYS[1] + "=?";
        String[] whereArgs = {String.valueOf(msgId)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFileStatus(long msgId, int status) {
        LogUtil.d("MessageDBUtil", "[update] status:" + status);
        ContentValues contentValues = new ContentValues();
        // Unlike updateSendStatus there is no check for msg_id 0. filestatus and file_update_at,
        // the latter set to the current time, change on every row with this msg_id.
        contentValues.put("filestatus", status);
        contentValues.put("file_update_at", System.currentTimeMillis());
        String whereClause = KEYS[1] + "=?";
        String[] whereArgs = {String.valueOf(msgId)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markMessagesRead(long siteId, String[] msgIds) {
        int size = msgIds.length;
        // With no ids the loop below would leave the in list unclosed, so an empty array returns
        // before any query is built.
        if (size <= 0) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        String[] key = KEYS;
        // In this table, unread 0 marks a row that findUnreadMessages still returns; marking a row
        // read writes 1.
        contentValues.put(key[15], 1);
        StringBuffer whereClause = new StringBuffer(key[7]);
        whereClause.append("=? and ");
        whereClause.append("msg_id");
        whereClause.append(" in (");
        // Appends one placeholder per id, separated by commas, with the closing bracket after the
        // last. For three ids the clause becomes "site_id=? and msg_id in (?, ?, ? )", bound to
        // siteId, id1, id2, id3.
        for (int i = 0; i < size; i++) {
            whereClause.append("?");
            if (i == size - 1) {
                whereClause.append(" )");
            } else {
                whereClause.append(", ");
            }
        }
        LogUtil.i("MessageDBUtil", "updateMessageReaded " + whereClause.toString());
        // site id first, then one bound argument per message id
        String[] whereArgs = new String[size + 1];
        whereArgs[0] = String.valueOf(siteId);
        System.arraycopy(msgIds, 0, whereArgs, 1, size);
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                int isOk = db.update("message", contentValues, whereClause.toString(),
                        whereArgs);
                LogUtil.i("MessageDBUtil", "updateMessageReaded isOk=" + isOk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markConversationReadByType(String conversationId, int msgType) {
        ContentValues contentValues = new ContentValues();
        String[] key = KEYS;
        contentValues.put(key[15], 1);
        // The second argument is compared with the in_or_out column, KEYS[13]. Only rows of the
        // conversation still at unread 0 change.
        String whereClause = "conversation_id=? and " + key[13] + "=? and " + key[15] + "=0";

        LogUtil.i("MessageDBUtil", "updateMessageReaded " + whereClause);
        String[] whereArgs = {String.valueOf(conversationId), String.valueOf(msgType)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markConversationRead(String conversationId) {
        ContentValues cValues = new ContentValues();
        String[] key = KEYS;
        cValues.put(key[15], 1);
        // Marks every message of the conversation that still has unread 0 as read, whatever its
        // in_or_out value.
        String whereClause = "conversation_id=? and " + key[15] + "=0";

        LogUtil.i("MessageDBUtil", "updateMessageReaded " + whereClause);
        String[] whereArgs = {String.valueOf(conversationId)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", cValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markAllRead() {
        ContentValues contentValues = new ContentValues();
        String[] key = KEYS;
        contentValues.put(key[15], 1);
        // The condition is a literal with no placeholders, so every row with unread 0 in the table
        // is set to 1.
        String whereClause = key[15] + "=0";

        LogUtil.i("MessageDBUtil", "updateAllMessageReaded " + whereClause);
        String[] whereArgs = {};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFeedbackViolation(String msgId) {
        ContentValues contentValues = new ContentValues();
        String[] key = KEYS;
        // KEYS[35] is doubt_already_report. toContentValues writes 0 when the message can still
        // receive violation feedback, and cursorToMessage reads 1 as false. Setting it to 1
        // therefore turns feedback off, and only rows still at 0 are touched.
        contentValues.put(key[35], 1);
        String whereClause = "msg_id=? and " + key[35] + "=0";

        String[] whereArgs = {String.valueOf(msgId)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", contentValues, whereClause, whereArgs);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean delete(String peerId) {
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                String[] params = {peerId};
                // Deletes every row of the conversation. Returns true only if at least one row was
                // removed, and false when none matched or an exception was thrown.
                int count = db.delete("message", "conversation_id=?", params);
                return count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteByMsgId(long msgId) {
        LogUtil.d("MessageDBUtil", "[delete] MessageDBUtil--" + msgId);
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                String table = getTableName();
                String[] key = KEYS;
                String whereClause = key[1] + " =?  ";
                String[] whereArgs = {String.valueOf(msgId)};
                // Removes rows by msg_id, not by row id. Returns true only when at least one row
                // was removed.
                int count = db.delete(table, whereClause, whereArgs);
                return count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whether a row has this msg_id_system (KEYS[42]).
     */
    public boolean hasSystemMessage(String msgIdSystem) {
        synchronized (dBLock) {
            Cursor cursor = find(KEYS, KEYS[42] + "=?", new String[]{String.valueOf(msgIdSystem)}, null, null, null);
            // Checks only whether a row exists; the cursor is closed whether or not one was found.
            // String.valueOf turns a null argument into the text "null".
            boolean found = cursor != null && cursor.moveToNext();
            closeDataBase(cursor);
            return found;
        }
    }

    public boolean deleteBySystemMsgId(String msgIdSystem) {
        LogUtil.d("MessageDBUtil", "[delete] MessageDBUtil--" + msgIdSystem);
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                String table = getTableName();
                String[] key = KEYS;
                // Works like deleteByMsgId but is keyed on msg_id_system, KEYS[42].
                String whereClause = key[42] + " =?  ";
                String[] whereArgs = {String.valueOf(msgIdSystem)};
                int count = db.delete(table, whereClause, whereArgs);
                return count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<Message> getRecentMessages(String peerId, long siteId) {
        String[] key = KEYS;
        String whereClause = key[17] + "=?";
        String[] whereArgs = {peerId};
        List<Message> messages = new ArrayList<Message>();
        // The limit is carried in the orderBy string, so SQLite returns the ten newest rows of the
        // conversation by msg_ctime. Type-20 rows are dropped after the limit, so fewer than ten
        // may come back.
        Cursor cursor = find(key, whereClause, whereArgs, null, null, "msg_ctime desc limit 0,10 ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                // Inserting at the front reverses the newest-first cursor, so the list runs from
                // oldest to newest. Example: rows with msg_ctime 30, 20 and 10 come back as 10,
                // 20, 30.
                messages.add(0, message);
            }
        }
        closeDataBase(cursor);
        return messages;
    }

    public List<Message> findHistoryMessages(String peerId, long siteId, long msgTime) {
        StringBuffer whereClause = new StringBuffer(" ");
        whereClause.append(KEYS[17]);
        whereClause.append("=? and ");
        whereClause.append(KEYS[11]);
        whereClause.append("<?");
        // Pages backwards: returns only rows older than msgTime, at most twenty, kept newest
        // first. Passing the msg_ctime of the oldest message already shown fetches the next older
        // page. Rows whose msg_ctime equals msgTime are excluded.
        String[] whereArgs = {peerId, String.valueOf(msgTime)};
        LogUtil.i("MessageDBUtil", "findHistoryMessageBydbId where" + whereClause.toString());
        List<Message> historyMessages = new ArrayList<Message>();
        Cursor cursor = find(KEYS, whereClause.toString(), whereArgs, null, null, "msg_ctime desc limit 0,20");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                historyMessages.add(message);
            }
        }
        closeDataBase(cursor);
        return historyMessages;
    }

    public List<Long> findUnreadMessageIds(String fromId) {
        List<Long> unreadMessages = new ArrayList<Long>();
        StringBuffer whereClause = new StringBuffer(" ");
        whereClause.append(KEYS[17]);
        whereClause.append("=? and ");
        whereClause.append(KEYS[13]);
        whereClause.append("=? and ");
        whereClause.append(KEYS[15]);
        whereClause.append("=?");
        // Matches the conversation with in_or_out 0 and unread 0. Returns msg_id values, highest
        // row id first, and does not filter out type 20.
        String[] whereArgs = {fromId, String.valueOf(0), String.valueOf(0)};
        LogUtil.i("MessageDBUtil", "findUnreadMessageByFromId " + fromId + " " + whereClause.toString());
        Cursor cursor = find(KEYS, whereClause.toString(), whereArgs, null, null, " _id desc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                unreadMessages.add(getLongValue(cursor, KEYS[1]));
            }
        }
        closeDataBase(cursor);
        return unreadMessages;
    }

    public List<Message> findUnreadMessages(String fromId) {
        List<Message> unreadMessages = new ArrayList<Message>();
        StringBuffer whereClause = new StringBuffer(" ").append(KEYS[17])
                .append("=? and ").append(KEYS[13])
                .append("=? and ").append(KEYS[15])
                .append("=?");
        // Uses the same filter as findUnreadMessageIds but returns whole messages, highest row id
        // first, without type-20 rows.
        String[] whereArgs = {fromId, String.valueOf(0), String.valueOf(0)};
        Cursor cursor = find(KEYS, whereClause.toString(), whereArgs, null, null, " _id desc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                unreadMessages.add(message);
            }
        }
        closeDataBase(cursor);
        return unreadMessages;
    }

    public List<Message> findChatHistory(String peerId, long siteId, long beforeDbId) {
        StringBuffer whereClause = new StringBuffer(" ((");
        whereClause.append(KEYS[2]);
        whereClause.append("=? and ");
        whereClause.append(KEYS[7]);
        whereClause.append("=?) or (");
        whereClause.append(KEYS[4]);
        whereClause.append("=? and ");
        whereClause.append(KEYS[7]);
        whereClause.append("=?)) and ");
        whereClause.append(KEYS[0]);
        whereClause.append("<? and ");
        whereClause.append(KEYS[15]);
        whereClause.append("=");
        whereClause.append(0);
        // The five arguments fill the placeholders in order: peer and site for the from side, peer
        // and site for the to side, then the row-id bound. unread=0 is written into the clause
        // directly rather than bound. Rows come back by descending _id, so passing the smallest
        // _id already loaded continues further back.
        String[] whereArgs = {
                peerId, String.valueOf(siteId), peerId,
                String.valueOf(siteId), String.valueOf(beforeDbId)
        };
        LogUtil.i("MessageDBUtil", "findHistoryMessageBydbId where" + whereClause.toString());

        List<Message> historyMessages = new ArrayList<Message>();
        Cursor cursor = find(KEYS, whereClause.toString(), whereArgs, null, null, " _id desc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                historyMessages.add(message);
            }
        }
        closeDataBase(cursor);
        return historyMessages;
    }

    @Override
    protected String[] getQueryKeyList() {
        // Returns the KEYS array itself, so a caller that changes an entry changes it for every
        // method here.
        return KEYS;
    }

    public List<String> findBcsNamesWithPeer(String peerId, long siteId) {
        StringBuffer whereClause = new StringBuffer("((");
        whereClause.append(KEYS[2]).append("=? and ");
        whereClause.append(KEYS[7]).append("=?) or (");
        whereClause.append(KEYS[4]).append("=? and ");
        whereClause.append(KEYS[7]).append("=?)) and (");
        whereClause.append(KEYS[6]).append(" = ? or ");
        whereClause.append(KEYS[6]).append(" = ? )");
        // Selects message types 2 and 3 exchanged with the peer on that site, in either direction.
        // The type values are bound as text.
        String[] whereArgs = {peerId, String.valueOf(siteId), peerId,
                String.valueOf(siteId), "2",
                String.valueOf(3)};
        List<String> bcsNames = new ArrayList<String>();
        Cursor cursor = find(KEYS, whereClause.toString(), whereArgs, null, null, " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                // Front insertion turns the descending _id order into ascending order, so the
                // oldest bcsname comes first.
                bcsNames.add(0, message.getBcsName());
            }
        }
        closeDataBase(cursor);
        return bcsNames;
    }

    public Set<String> findFileNames() {
        String[] whereArgs = {
                String.valueOf(4),
                String.valueOf(5)
        };
        // The HashSet collapses repeated file names and keeps no order. Rows without a file name
        // add a single null.
        Set<String> filenames = new HashSet<String>();
        Cursor cursor = find(
                KEYS,
                "((msg_type=? ) or (msg_type=? ))",
                whereArgs,
                null,
                null,
                " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                String filename = message.getFileName();
                filenames.add(filename);
            }
        }
        closeDataBase(cursor);
        return filenames;
    }

    public List<Message> findPendingFilesByTo(String fromId, int fileStatus) {
        String[] whereArgs = {
                fromId,
                String.valueOf(fileStatus)
        };
        List<Message> messages = new ArrayList<Message>();
        // Finds rows sent to this id with the given file status. Front insertion turns the
        // descending cursor into ascending _id order.
        Cursor cursor = find(
                KEYS,
                "(to_id=? and filestatus=?)",
                whereArgs,
                null,
                null,
                " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                messages.add(0, message);
            }
        }
        closeDataBase(cursor);
        return messages;
    }

    public List<Message> findMessagesByFileStatus(int fileStatus) {
        String[] whereArgs = {String.valueOf(fileStatus)};
        List<Message> messages = new ArrayList<Message>();
        Cursor cursor = find(
                KEYS,
                "(filestatus=?)",
                whereArgs,
                null,
                null,
                " _id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                if (message.getMessageType() == 20) {
                    continue;
                }
                // Returns every row with this file status, oldest row id first, leaving out
                // type-20 rows.
                messages.add(0, message);
            }
        }
        closeDataBase(cursor);
        return messages;
    }

    public void updateMessageTime(Long id, long msgCreateTime, long msgTimestamp) {
        // An id of 0 is ignored. Otherwise sets msg_ctime, which cursorToMessage reads as the
        // timestamp, and field3 on rows with this msg_id.
        if (id == 0) {
            return;
        }
        LogUtil.d("MessageDBUtil", "[update] time:" + msgCreateTime);
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEYS[11], msgCreateTime);
        contentValues.put(KEYS[29], msgTimestamp);
        String whereClause = KEYS[1] + "=?";
        String[] whereArgs = {String.valueOf(id)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUrlSafety(Long id, int urlSafety) {
        // An id of 0 is ignored. Otherwise only url_safety changes on rows with this msg_id.
        if (id == 0) {
            return;
        }
        LogUtil.d("MessageDBUtil", "[update] urlsafety:" + urlSafety);
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEYS[32], urlSafety);
        String whereClause = KEYS[1] + "=?";
        String[] whereArgs = {String.valueOf(id)};
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                db.update("message", contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ContentValues toContentValues(Message message) {
        ContentValues values = new ContentValues();
        String[] key = KEYS;
        values.put(key[1], message.getMsgId());
        values.put(key[2], message.getFromId());
        // from_type and to_type are stored as the text of the int; cursorToMessage converts them
        // back with parseUserType.
        values.put(key[3], String.valueOf(message.getFromType()));
        values.put(key[4], message.getToId());
        values.put(key[5], String.valueOf(message.getToType()));
        values.put(key[6], message.getMessageType());
        values.put(key[7], message.getSiteId());
        values.put(key[8], message.getEid());
        values.put(key[9], message.getBcsName());
        values.put(key[10], message.getContent());
        values.put(key[11], message.getTimestamp());
        values.put(key[12], message.getVoiceDuration());
        values.put(key[13], message.getInOrOut());
        values.put(key[14], message.getStatus());
        values.put(key[15], message.getUnread());
        values.put(key[16], message.getVoiceUnplayed());
        values.put(key[17], message.getConversationId());
        values.put(key[18], message.getLon());
        values.put(key[19], message.getLat());
        values.put(key[20], message.getPositionName());
        values.put(key[21], message.getPositionDetail());
        values.put(key[22], message.getFileStatus());
        values.put(key[23], message.getTotalSize());
        values.put(key[24], message.getFinishedSize());
        values.put(key[25], message.getFilePath());
        values.put(key[26], message.getFileUpdateAt());
        values.put(key[27], message.getFileName());
        values.put(key[28], message.getFromArea());

        values.put(key[29], message.getSystime());
        values.put(key[30], message.getFromAuthType());
        values.put(key[31], message.getToAuthType());
        values.put(key[32], message.getUrlSafety());
        values.put(key[33], message.getIsOther());
        values.put(key[34], message.getFromDisplayName());
        // Stored inverted: 0 when the message can still receive violation feedback, 1 when it
        // cannot.
        values.put(key[35], message.isReceiveCanFeedbackViolation() ? 0 : 1);
        // Without violation info, the two risk columns get 0 and the two ad-suspect columns get
        // empty strings.
        values.put(key[36], message.getViolationInfo() != null ? message.getViolationInfo().getRiskResult() : 0);
        values.put(key[37], message.getViolationInfo() != null ? message.getViolationInfo().getRiskType() : 0);
        values.put(key[38], message.getViolationInfo() != null ? message.getViolationInfo().getAdSuspectMsg() : "");
        values.put(key[39], message.getViolationInfo() != null ? message.getViolationInfo().getAdSuspect() : "");
        values.put(key[40], message.getSessionId());
        values.put(key[41], message.getReplacename());
        values.put(key[42], message.getMsgIdSystem());
        return values;
    }

    public Message cursorToMessage(Cursor cursor) {
        Message message = new Message();
        String[] key = KEYS;
        message.setId(getLongValue(cursor, key[0]));
        message.setMsgId(getLongValue(cursor, key[1]));
        message.setFromId(getStringValue(cursor, key[2]));
        String fromTypeStr = getStringValue(cursor, key[3]);
        int fromType = parseUserType(fromTypeStr);
        message.setFromType(fromType);
        message.setToId(getStringValue(cursor, key[4]));
        String toTypeStr = getStringValue(cursor, key[5]);
        int toType = parseUserType(toTypeStr);
        message.setToType(toType);
        message.setMessageType(getIntValue(cursor, key[6]));
        message.setSiteId(getLongValue(cursor, key[7]));
        message.setEid(getIntValue(cursor, key[8]));
        message.setBcsName(getStringValue(cursor, key[9]));
        message.setContent(getStringValue(cursor, key[10]));
        message.setTimestamp(getLongValue(cursor, key[11]));
        message.setVoiceDuration(getIntValue(cursor, key[12]));
        message.setInOrOut(getIntValue(cursor, key[13]));
        message.setStatus(getIntValue(cursor, key[14]));
        message.setUnread(getIntValue(cursor, key[15]));
        message.setVoiceUnplayed(getIntValue(cursor, key[16]));
        message.setConversationId(getStringValue(cursor, key[17]));
        message.setLon(getDouble(getStringValue(cursor, key[18])));
        message.setLat(getDouble(getStringValue(cursor, key[19])));
        message.setPositionName(getStringValue(cursor, key[20]));
        message.setPositionDetail(getStringValue(cursor, key[21]));
        message.setFileStatus(getIntValue(cursor, key[22]));
        message.setTotalSize(getLongValue(cursor, key[23]));
        message.setFinishedSize(getLongValue(cursor, key[24]));
        message.setFilePath(getStringValue(cursor, key[25]));
        message.setFileUpdateAt(getLongValue(cursor, key[26]));
        message.setFileName(getStringValue(cursor, key[27]));
        message.setFromArea(getStringValue(cursor, key[28]));

        message.setSystime(getLongValue(cursor, key[29]));
        message.setFromAuthType(getIntValue(cursor, key[30]));
        message.setToAuthType(getIntValue(cursor, key[31]));
        message.setUrlSafety(getIntValue(cursor, key[32]));

        message.setIsOther(getIntValue(cursor, key[33]));
        message.setFromDisplayName(getStringValue(cursor, key[34]));
        // Only a stored 1 reads as false; every other value reads as true, matching the inverted
        // write in toContentValues.
        message.setReceiveCanFeedbackViolation(getIntValue(cursor, key[35]) == 1 ? false : true);
        int riskResult = getIntValue(cursor, key[36]);
        int riskType = getIntValue(cursor, key[37]);
        String adSuspectMsg = getStringValue(cursor, key[38]);
        String adSuspect = getStringValue(cursor, key[39]);
        // A ViolationInfo is always attached, built from the stored columns even when the message
        // was saved without one.
        Message.ViolationInfo violationInfo = new Message.ViolationInfo();
        violationInfo.setRiskResult(riskResult);
        violationInfo.setRiskType(riskType);
        violationInfo.setAdSuspectMsg(adSuspectMsg);
        violationInfo.setAdSuspect(adSuspect);
        if (violationInfo.isMessageViolationDoubt()) {
            // When isMessageViolationDoubt holds, the message is shown as type 15 whatever its
            // saved type. Because this happens before markTimedOutStatus, such a message is never
            // checked for a send timeout.
            message.setMessageType(15);
        }
        message.setViolationInfo(violationInfo);
        message.setSessionId(getStringValue(cursor, key[40]));
        message.setReplacename(getStringValue(cursor, key[41]));
        message.setMsgIdSystem(getLongValue(cursor, key[42]));
        // Runs after type and status are set, so the timeout rule sees the final type. It changes
        // only this object, not the stored row.
        markTimedOutStatus(message);
        if (message.getMessageType() == 13) {
            AdataWrapper ad = null;
            String content = message.getContent();
            // For type 13, the content is parsed as JSON into AdataWrapper and the first element
            // of its data is attached. Empty content or a parse error leaves the message without
            // that item; the error is only printed.
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                try {
                    ad = gson.fromJson(content, AdataWrapper.class);
                    message.setContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ad != null && ad.getData() != null) {
                message.setAdataItem(ad.getData()[0]);
            }
        }
        return message;
    }

    private int parseUserType(String text) {
        // Numeric text parses directly, so "4" gives 4. Otherwise the label VISITOR maps to 1, CSR
        // to 0 and IR to 4. Null or any other text also gives 1, because parseInt throws and the
        // default stays.
        int type = 1;
        try {
            type = Integer.parseInt(text);
        } catch (Exception e) {
            if ("VISITOR".equals(text)) {
                type = 1;
            } else if ("CSR".equals(text)) {
                type = 0;
            } else if ("IR".equals(text)) {
                type = 4;
            }
        }
        return type;
    }

    @Override
    public Object create(Cursor cursor) {
        // Lets the base class build Message objects through the same column mapping.
        return cursorToMessage(cursor);
    }

    @Override
    public ContentValues getContentValues(Object entity) {
        // Casts to Message, so passing any other entity type throws ClassCastException.
        return toContentValues((Message) entity);
    }

    /**
     * Sets status 2 on a message of types 3, 5, 12, 1 or 7 that still has
     * status 0 more than 25 seconds after its timestamp.
     *
     * @param message
     */
    private void markTimedOutStatus(Message message) {
        int msgType = message.getMessageType();
        if (msgType == 3 || msgType == 5
                || msgType == 12 || msgType == 1
                || msgType == 7) {
            int status = message.getStatus();
            long msgCtime = message.getTimestamp();
            // Example: a type-1 message with status 0 and timestamp 1000, read when the clock
            // shows 27000. Since 1000 + 25000 = 26000 is below 27000, its status becomes 2. Read
            // at 25000, it stays 0.
            if (status == 0 && msgCtime + 25 * 1000 < System.currentTimeMillis()) {
                message.setStatus(2);
            }
        }
    }

    private double getDouble(String text) {
        double value = 0;
        try {
            // Null or empty text gives 0. Text that parseDouble rejects also gives 0, because the
            // exception is swallowed. "12.5" gives 12.5.
            if (TextUtils.isEmpty(text)) {
                return 0;
            }
            value = Double.parseDouble(text);
        } catch (Exception e) {
        }

        return value;
    }

    /** Same as {@link #deleteByMsgId(long)}. */
    public boolean deleteMessage(long msgId) {
        return deleteByMsgId(msgId);
    }

    /** Same as {@link #clearFeedbackViolation(String)}. */
    public void disableViolationFeedback(String msgId) {
        clearFeedbackViolation(msgId);
    }

    /** Same as {@link #markVoiceRead(long)}. */
    public long markVoicePlayed(long msgId) {
        return markVoiceRead(msgId);
    }

    /** The images exchanged with a peer on a site, oldest first: same as {@link #findBcsNamesWithPeer}. */
    public List<String> getImagePaths(String peerId, long siteId) {
        return findBcsNamesWithPeer(peerId, siteId);
    }
}
