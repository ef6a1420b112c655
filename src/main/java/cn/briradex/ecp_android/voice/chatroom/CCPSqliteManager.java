package cn.briradex.ecp_android.voice.chatroom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.im.group.model.IMConversation;

import com.hisun.phone.core.voice.Device;

import java.util.ArrayList;

/**
 * Keeps the IM messages in the app's SQLite database; a conversation is the messages of one
 * group or colleague (the session id).
 */
public class CCPSqliteManager {

	/**
	 * One instance for the process; the database itself opens lazily in db().
	 */
	private static final CCPSqliteManager instance = new CCPSqliteManager();

	private Context context;
	private SQLiteDatabase db;

	public static CCPSqliteManager getInstance() {
		return instance;
	}

	/** The running app's database, made on first use. */
	private synchronized SQLiteDatabase db() {
		// Compared by identity: a different AppContext instance reopens ccp_im.db from that
		// context, and the table is created only if it is missing.
		if (context != AppContext.getInstance()) {
			context = AppContext.getInstance();
			db = context.openOrCreateDatabase("ccp_im.db", Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS im_message (id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, sender TEXT,"
					+ " receiver TEXT, message TEXT, date_created TEXT, is_read INTEGER)");
		}
		return db;
	}

	public void insertIMMessage(String sessionId, Device.Message msg, boolean read) {
		ContentValues values = new ContentValues();
		values.put("session_id", sessionId);
		values.put("sender", msg.sender);
		values.put("receiver", msg.receiver);
		values.put("message", msg.text);
		values.put("date_created", msg.dateCreated);
		values.put("is_read", read ? 1 : 0);
		db().insert("im_message", null, values);
	}

	public ArrayList<Device.Message> queryIMMessages(String sessionId) {
		ArrayList<Device.Message> messages = new ArrayList<Device.Message>();
		// id is AUTOINCREMENT, so ordering by it gives a session's messages in the order they were
		// inserted.
		Cursor cursor = db().rawQuery("SELECT sender, receiver, message, date_created FROM im_message WHERE session_id = ? ORDER BY id",
				new String[] { sessionId });
		while (cursor.moveToNext()) {
			messages.add(new Device.Message(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		return messages;
	}

	/** The conversations, latest first, each with its last message and its unread count. */
	public ArrayList<IMConversation> queryIMConversation() {
		ArrayList<IMConversation> conversations = new ArrayList<IMConversation>();
		// For each session, the row with the highest id is its last message. Ordering those ids
		// descending puts the conversation written to most recently first. The third column counts
		// the session's is_read = 0 rows and is read back as text, e.g. "2".
		Cursor cursor = db().rawQuery("SELECT session_id, message, (SELECT COUNT(*) FROM im_message u WHERE u.session_id = m.session_id AND u.is_read = 0)"
				+ " FROM im_message m WHERE id IN (SELECT MAX(id) FROM im_message GROUP BY session_id) ORDER BY id DESC", null);
		while (cursor.moveToNext()) {
			conversations.add(new IMConversation(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return conversations;
	}

	public void clearIMUnread(String sessionId) {
		ContentValues values = new ContentValues();
		values.put("is_read", 1);
		// Only the session's unread rows change; a session with none is left as it is.
		db().update("im_message", values, "session_id = ? AND is_read = 0", new String[] { sessionId });
	}
}
