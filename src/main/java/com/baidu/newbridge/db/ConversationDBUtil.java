/*
 * Stores the current account's conversation list in the conversation table of a per-user database.
 * getConversationDbInstance hands out one instance per account from a shared pool and points the
 * shared static sqlHelper at that account's helper. toContentValues and fromCursor map a
 * Conversation to and from a row. The insert, update, query and delete methods run under dBLock
 * and log errors instead of throwing them. Rows are matched by from_id, which holds the
 * conversation id.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * ConversationList数据库操作
 */
public class ConversationDBUtil extends DataBaseUtil {

	/**
	 * These are the columns requested by findByFromId and returned by getQueryKeyList; fromCursor
	 * reads back these names.
	 */
	private final static String[] KEYS = new String[] { "_id", "from_id",
			"from_auth_type", "from_type", "region", "siteid",
			"ctime", "last_content", "last_content_type",
			"unread_msg_count", "status", "device", "systime",
			"starttime", "endtime", "isWx", "last_receipt_type" };

	@Override
	public Object create(Cursor cursor) {
		// Bridges the untyped overrides from DataBaseUtil to the typed row mapping below.
		return fromCursor(cursor);
	}

	@Override
	public ContentValues getContentValues(Object object) {
		return toContentValues((Conversation) object);
	}

	/**
	 * Holds the last instance handed out; each getConversationDbInstance call with a signed-in
	 * account reassigns it.
	 */
	private static ConversationDBUtil conversationDbInstance;

	private ConversationDBUtil(String user) {
		super(user);
	}

	public static ConversationDBUtil getConversationDbInstance() {
		// The account string comes from AccountUtil: the logged-in user, then the cached user,
		// then the latest login.
		String user = AccountUtil.getAccountInstance().getUserAccount();
		// An empty account means nobody is signed in, and then null is returned, so callers must
		// check for it.
		if (!"".equals(user)) {
			// Pool key, e.g. account "u1" gives "u1_ConversationDBUtil".
			String key = user + "_ConversationDBUtil";
			conversationDbInstance = (ConversationDBUtil) dbUtilPool.get(key);
			if (null == conversationDbInstance) {
				conversationDbInstance = new ConversationDBUtil(user);
				dbUtilPool.put(key, conversationDbInstance);

			} else {
				// Because sqlHelper is static and shared by every instance, a reused instance must
				// re-point it at this account's helper from dbHelperPool before use.
				sqlHelper = (SQLHelper) dbHelperPool.get(user);
			}
			return conversationDbInstance;
		} else {
			return null;
		}
	}

	public ContentValues toContentValues(Conversation conversation) {
		ContentValues initialValues = new ContentValues();
		// _id and from_id both get the conversation id; updates and lookups match on from_id.
		initialValues.put("_id", conversation.getConversationId());
		initialValues.put("from_id", conversation.getConversationId());
		// The auth type is stored as text.
		initialValues.put("from_auth_type", String.valueOf(conversation.getAuthType()));
		initialValues.put("from_type", conversation.getFromType());
		initialValues.put("siteid", conversation.getSiteId());
		initialValues.put("region", conversation.getRegion());
		initialValues.put("ctime", conversation.getcTime());
		initialValues.put("last_content", conversation.getLastContent());
		initialValues.put("last_content_type", conversation.getLastContentType());
		initialValues.put("unread_msg_count", conversation.getUnread());
		initialValues.put("status", conversation.getStatus());
		initialValues.put("device", conversation.getDeviceType());
		initialValues.put("starttime", conversation.getStarttime());
		initialValues.put("endtime", conversation.getEndtime());
		initialValues.put("systime", conversation.getSystime());
		// Booleans are stored as 1 or 0.
		initialValues.put("isWx", conversation.isWX ? 1 : 0);
		initialValues.put("last_receipt_type", conversation.lastReceiptType);

		return initialValues;
	}

	public Conversation fromCursor(Cursor cursor) {
		Conversation conversation = new Conversation();
		conversation.setConversationId(getStringValue(cursor, "_id"));
		// Both columns hold the same id, so this second call just leaves the from_id value in
		// place.
		conversation.setConversationId(getStringValue(cursor, "from_id"));
		conversation.setAuthType(getStringValue(cursor, "from_auth_type"));
		// from_type may hold a number or a label; see parseFromType.
		conversation.setFromType(parseFromType(getStringValue(cursor, "from_type")));
		conversation.setRegion(getStringValue(cursor, "region"));
		conversation.setSiteId(getLongValue(cursor, "siteid"));
		conversation.setcTime(getLongValue(cursor, "ctime"));
		conversation.setLastContent(getStringValue(cursor, "last_content"));
		conversation.setLastContentType(getIntValue(cursor, "last_content_type"));
		conversation.setUnreadMsgCount(getIntValue(cursor, "unread_msg_count"));
		conversation.setStatus(getIntValue(cursor, "status"));
		conversation.setDeviceType(getIntValue(cursor, "device"));
		conversation.setSystime(getLongValue(cursor, "systime"));
		conversation.setStarttime(getLongValue(cursor, "starttime"));
		conversation.setEndtime(getLongValue(cursor, "endtime"));
		// Any stored value other than 1 reads as false.
		conversation.isWX = getIntValue(cursor, "isWx") == 1;
		conversation.lastReceiptType = getIntValue(cursor, "last_receipt_type");
		return conversation;
	}

	/**
	 * Numeric text parses as is. Otherwise "CSR" gives 0, "IR" gives 4, and "VISITOR", null or any
	 * other label stays at 1. For example, "3" gives 3 and "CSR" gives 0.
	 */
	private int parseFromType(String fromType) {
		int type = 1;
		try {
			type = Integer.parseInt(fromType);
		} catch (Exception e) {
			if (!"VISITOR".equals(fromType)) {
				if ("CSR".equals(fromType)) {
					type = 0;
				} else if ("IR".equals(fromType)) {
					type = 4;
				}
			}
		}
		return type;
	}

	public long insertConversation(Conversation conversation) {
		LogUtil.d("ConversationDBUtil", "[insert]:" + conversation.toString());

		try {
			synchronized (dBLock) {
				// Returns the new row id, or -1 when the insert fails or throws.
				return sqlHelper.open().insert("conversation", null, toContentValues(conversation));
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
			return -1;
		}
	}

	/**
	 * 更新会话开始和结束时间
	 * @param conversation
	 */
	public void updateStartAndEndTime(Conversation conversation) {
		ContentValues args = new ContentValues();
		args.put("starttime", conversation.getStarttime());
		args.put("endtime", conversation.getEndtime());
		// Matches the rows whose from_id equals the conversation id.
		String[] selectArgs = new String[] { conversation.getConversationId() };
		try {
			synchronized (dBLock) {
				sqlHelper.open().update("conversation", args, "from_id=? ", selectArgs);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	public void updateConversation(Conversation conversation){

		// Logs the whole conversation as JSON via Gson before the update.
		LogUtil.d("-ConversationDBUtil--updateConversation--","----"+new Gson().toJson(conversation));

		int lastReceiptType = conversation.lastReceiptType;

		String fromId = conversation.conversationId;
		String lastContent = conversation.lastContent;
		// ctime takes the conversation's updateTime field, not its cTime getter.
		long ctime = conversation.updateTime ;
		long systime = conversation.getSystime();
		int lastContentType = conversation.lastContentType;
		int unread = conversation.unread;

		// 使用绑定参数，避免内容中的引号破坏SQL
		StringBuffer st = new StringBuffer();
		// Placeholders bind in this order: last_content, last_content_type, last_receipt_type,
		// ctime, unread_msg_count, systime, then from_id in the where clause. The Object array
		// below must keep the same order.
		st.append("update ").append("conversation").append(" set ").append("last_content")
				.append("= ? ,").append("last_content_type")
				.append("= ? ,").append("last_receipt_type")
				.append("= ? ,").append("ctime")
				.append("= ? ,").append("unread_msg_count")
				.append("= ?, ").append("systime")
				.append("= ? where ").append("from_id")
				.append(" = ?;");

		LogUtil.d("ConversationDBUtil",
				"[update] fromId:" + fromId + lastContent  + " sql:" + st.toString());
		try {
			synchronized (dBLock) {
				sqlHelper.open().execSQL(st.toString(), new Object[] { lastContent, lastContentType,
						lastReceiptType, ctime, unread, systime, fromId });
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	/**
	 * 更新会话时间和未读数
	 * @param fromId
	 * @param ctime
	 * @param unreadCount
	 */
	public void updateCtimeAndUnreadCount(String fromId, long ctime, int unreadCount){
		ContentValues args = new ContentValues();
		// Sets ctime and the unread count of the matching rows and leaves the last content
		// unchanged.
		args.put("ctime", ctime);
		args.put("unread_msg_count", unreadCount);
		String[] selectArgs = new String[] { fromId };
		try {
			synchronized (dBLock) {
				sqlHelper.open().update("conversation", args, "from_id=? ", selectArgs);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	public void updateLastContent(String lastContent, long ctime, int lastContentType, String fromId, int unread) {
		// 使用绑定参数，避免内容中的引号破坏SQL
		StringBuffer st = new StringBuffer();
		// Binding order is last_content, last_content_type, ctime, unread_msg_count, from_id;
		// unread is bound as text.
		st.append("update ").append("conversation").append(" set ").append("last_content")
				.append("= ? ,").append("last_content_type")
				.append("= ? ,").append("ctime")
				.append("= ? ,").append("unread_msg_count").append("= ?")
				.append(" where ").append("from_id").append(" = ?;");

		LogUtil.d("ConversationDBUtil",
				"[update] fromId:" + fromId + lastContent + " sql:" + st.toString());
		try {
			synchronized (dBLock) {
				// Logged before and after execSQL, so a missing second line shows that the
				// statement threw.
				LogUtil.d("ConversationDBUtil",
						"[update] execSQL pre: fromId:" + fromId + lastContent);
				sqlHelper.open().execSQL(st.toString(), new Object[] { lastContent, lastContentType, ctime,
						String.valueOf(unread), fromId });
				LogUtil.d("ConversationDBUtil",
						"[update] execSQL: fromId:" + fromId + lastContent);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	public void updateWxFlag(Conversation conversation){
		ContentValues args = new ContentValues();
		args.put("isWx", conversation.isWX ? 1 :  0);
		String[] selectArgs = new String[] { conversation.getConversationId() };
		try {
			synchronized (dBLock) {
				// Only isWx changes; the other columns keep their values.
				sqlHelper.open().update("conversation", args, "from_id=? ", selectArgs);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	/**
	 * 更新会话状态和未读消息
	 * @param conversation
	 */
	public void updateUnreadAndStatus(Conversation conversation, int unreadCount, int ConversationStatus){

		LogUtil.d("ConversationDBUtil", "[update]:unreadCount:" + unreadCount
				+ "ConversationStatus:" + ConversationStatus);
		ContentValues args = new ContentValues();
		args.put("unread_msg_count", unreadCount);
		args.put("status", ConversationStatus);
		// Setting the status and unread count here also zeroes the start and end times.
		args.put("starttime", 0);
		args.put("endtime", 0);
		args.put("isWx", conversation.isWX);

		String[] selectArgs = new String[] { conversation.getConversationId() };
		try {
			synchronized (dBLock) {
				sqlHelper.open().update("conversation", args, "from_id=? ", selectArgs);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	/**
	 * 更新消息未读数
	 * @param fromId
	 * @param unreadCount
	 */
	public void updateUnreadCount(String fromId, int unreadCount){
		LogUtil.d("ConversationDBUtil", "[update]:unreadCount:" + unreadCount);
		ContentValues args = new ContentValues();
		args.put("unread_msg_count", unreadCount);
		String[] selectArgs = new String[] { fromId };
		try {
			synchronized (dBLock) {
				sqlHelper.open().update("conversation", args, "from_id=?", selectArgs);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	/**
	 * 清除未读数
	 */
	public void clearUnreadCount() {
		LogUtil.d("ConversationDBUtil",
				"[update]:unreadCount:" + 0);
		ContentValues args = new ContentValues();
		args.put("unread_msg_count", 0);
		// An empty where clause makes update touch every row, so all unread counts drop to 0.
		String[] selectArgs = new String[] {};
		try {
			synchronized (dBLock) {
				sqlHelper.open().update("conversation", args, "", selectArgs);
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	/**
	 * find conversation by id 查询指定id的conversation
	 * 
	 * @param fromId
	 * @return
	 */
	public Conversation findByFromId(final String fromId) {
		// The one-element array lets the worker thread hand its result back, and join makes that
		// write visible here.
		final Conversation[] result = new Conversation[1];
		try {
			// Runs the query on a new thread and blocks on join until it ends, so the caller waits
			// for the result.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Cursor cursor = find(KEYS, "from_id = ?", new String[] { fromId }, null, null,
							null);
					if (cursor != null) {
						// Only the first matching row is mapped; no match leaves null.
						if (cursor.moveToFirst()) {
							result[0] = fromCursor(cursor);
						}
					}
					closeDataBase(cursor);
				}
			});
			thread.start();
			thread.join();
		} catch (InterruptedException e) {
			// If interrupted, the method returns whatever the worker has set by then, possibly
			// null.
			e.printStackTrace();
		}
		return result[0];
	}

	@Override
	protected Cursor find(String[] projection, String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		try {
			synchronized (dBLock) {
				// Returns null on any error, and callers check for it before reading.
				return sqlHelper.open().query("conversation", projection, selection, selectionArgs, groupBy,
						having, sortOrder);
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Deletes the conversation with this from id.
	 */
	public void deleteConversation(String fromId) {
		try {
			synchronized (dBLock) {
				// Removes every row with this from_id.
				sqlHelper.open().delete("conversation", "from_id = ?", new String[] { fromId });
			}
		} catch (Exception e) {
			LogUtil.e("ConversationDBUtil", e.toString());
		}
	}

	public List<Conversation> listConversations() {
		// Passes "ctime desc" as the sort order to the inherited findAllList.
		return findAllList("ctime desc");
	}

	/**
	 * get ConversationList keys 获取所有keys
	 * 
	 * @return
	 */
	@Override
	protected String[] getQueryKeyList() {
		// Hands DataBaseUtil the same column list that findByFromId uses.
		return KEYS;
	}

	@Override
	protected String getTableName() {
		return "conversation";
	}
}
