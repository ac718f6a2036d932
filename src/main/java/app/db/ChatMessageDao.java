/*
 * Writes chat messages into the local SQLite database through a lazily created singleton that owns
 * one DbHelper. insertMessage first checks that the message table exists, then opens a writable
 * database, inserts the message's ContentValues and closes the database again.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.milavia.taohua.MainApplication;

import app.net.bean.message.ChatMessage;
import app.util.CodeDictionary;

public class ChatMessageDao {

    public ChatMessageDao() {

    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static ChatMessageDao getInstance() {

        if (INSTANCE == null) {
            synchronized (ChatMessageDao.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatMessageDao();
                }
            }
        }
        return INSTANCE;

    }

    public static volatile ChatMessageDao INSTANCE;

    public DbHelper dbHelper;

    public Context context;

    public String TAG = "DbDao";

    {
        // This initializer runs on every construction, before the constructor body; DbHelper's
        // constructor ignores the name and version passed here.
        context = MainApplication.getContext();
        dbHelper = new DbHelper(context, null, null, 0);
    }


    public void insertMessage(ChatMessage message) {
        // tableExists opens and closes its own database, so a writable one is opened afresh below.
        if(!dbHelper.tableExists(CodeDictionary.Keys.itemInfoKey)) {
            Log.e(TAG, "insertChatMessage()......tb not exist");
            return;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        try {

            ContentValues contentValues = message.translate2ContentValues();

            // Insert failures are printed and swallowed, so the caller gets no sign that the row
            // was not written.
            database.insert(CodeDictionary.Keys.itemInfoKey,null,contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database!=null){
                database.close();
            }
        }

    }

}
