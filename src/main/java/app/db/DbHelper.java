/*
 * Opens the app's SQLite database and builds its tables from the declared fields of ChatMessage by
 * reflection, mapping each field's Java type to a column type through sqlTypes. onCreate makes two
 * tables with that same schema. onUpgrade drops both and recreates them, so a schema version
 * change discards stored rows. tableExists lets callers check for a table before using it.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.net.bean.message.ChatMessage;
import app.util.CodeDictionary;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Maps Java field types to column type text; booleans are stored as integer, and get returns
     * null for a type absent from the map.
     */
    public static final HashMap<Class<?>, String> sqlTypes = new HashMap<Class<?>, String>();

    static {
        sqlTypes.put(byte.class, "byte");
        sqlTypes.put(int.class, "integer");
        sqlTypes.put(short.class, "short");
        sqlTypes.put(long.class, "long");
        sqlTypes.put(float.class, "float");
        sqlTypes.put(double.class, "double");
        sqlTypes.put(boolean.class, "integer");
        sqlTypes.put(char.class, "char(1)");
        sqlTypes.put(String.class, "text");
        sqlTypes.put(byte[].class, "blob");
    }

    /**
     * The name and version arguments are ignored: the database is always "milavia_db" at schema
     * version 2, and raising that constant triggers onUpgrade.
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "milavia_db", factory, 2);
    }


    /**
     * Check table existence.
     */
    public boolean tableExists(String tableName) {
        // Returns false for an empty name, for a missing table, or when the query throws.
        boolean exist = false;
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            String sql = "select count(1) from sqlite_master  where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int i = cursor.getInt(0);
                if (i > 0) {
                    exist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed here, so callers must open their own afterwards.
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, ChatMessage.class, CodeDictionary.Keys.albumInfoKey);
        createTable(db, ChatMessage.class, CodeDictionary.Keys.itemInfoKey);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (tableExists(db, CodeDictionary.Keys.albumInfoKey)) {
            db.execSQL("drop table " + CodeDictionary.Keys.albumInfoKey);
        }
        if (tableExists(db, CodeDictionary.Keys.itemInfoKey)) {
            db.execSQL("drop table " + CodeDictionary.Keys.itemInfoKey);
        }
        onCreate(db);
    }

    /**
     * Queries the database handed to onUpgrade; calling getReadableDatabase from inside an open
     * callback would throw, because the helper is already opening that database.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("select count(1) from sqlite_master  where type ='table' and name =? ",
                new String[]{tableName.trim()});
        try {
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }


    public final void createTable(SQLiteDatabase db, Class cls, String key) {
        db.execSQL(buildCreateSql(cls, key));
    }


    public final String buildCreateSql(Class<?> cls, String key) {

        // Each table gets an autoincrement _id key ahead of the reflected columns.
        StringBuffer sb = new StringBuffer("create table if not exists " + key + "(" +
                "_id integer primary key autoincrement,");

        // Example: fields String content and int type with key "t" give "create table if not
        // exists t(_id integer primary key autoincrement,content text,type integer)"; column order
        // follows getDeclaredFields.
        Field[] fields = cls.getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {

            if (!fields[i].isAccessible()) {
                fields[i].setAccessible(true);
            }

            sb.append(fields[i].getName() + " " + sqlTypes.get(fields[i].getType()));

            if (i < fields.length - 1) {
                sb.append(",");
            }

        }

        sb.append(")");

        return sb.toString();
    }

}
