/*
 * Wraps one SQLite file, shared through a static handle, that holds two tables: records, a queue
 * of blobs keyed by an autoincrementing id, and keyvalue, a string map. open must run after
 * CAAgent has a context; it creates both tables when they are absent and leaves the handle null on
 * failure, which isOpen reports. The other methods assume a successful open. Reads take records
 * oldest first by id, while trimming keeps the newest.
 */
package com.cocos.analytics.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The analytics' SQLite store in the app's database folder: the records waiting for upload, and
 * a key/value table for values such as "playTime".
 */
public final class LogDatabase {

  private static final String NAME = "cocos_analytics.db";
  private static volatile SQLiteDatabase db;

  public static synchronized void open() {
    Context context = CAAgent.sharedInstance().getContext();
    if (context == null) {
      Logger.error("open, analytics has no context");
      return;
    }
    try {
      // MODE_PRIVATE keeps the file to this app, and the IF NOT EXISTS clauses make a repeated
      // open harmless.
      db = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
      db.execSQL("CREATE TABLE IF NOT EXISTS records "
          + "(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, content BLOB)");
      db.execSQL("CREATE TABLE IF NOT EXISTS keyvalue (key TEXT PRIMARY KEY, value TEXT)");
    } catch (RuntimeException e) {
      Logger.logException(e);
      // Clearing the handle makes isOpen report false after a failed open.
      db = null;
    }
  }

  public static boolean isOpen() {
    // Reading the volatile field once keeps the null check and the isOpen call on the same object,
    // even if open replaces it meanwhile.
    SQLiteDatabase current = db;
    return current != null && current.isOpen();
  }

  public static void insertRecord(String name, byte[] content) {
    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("content", content);
    db.insert("records", null, values);
  }

  public static int getRecordCount() {
    return (int) DatabaseUtils.queryNumEntries(db, "records");
  }

  /**
   * The count oldest records, by primary key.
   */
  public static HashMap<Integer, String> queryRecordsByCount(int count) {
    HashMap<Integer, String> records = new HashMap<>();
    try (Cursor cursor = db.query("records", new String[] {"id", "content"}, null, null, null,
        null, "id ASC", String.valueOf(count))) {
      while (cursor.moveToNext()) {
        byte[] content = cursor.getBlob(1);
        records.put(cursor.getInt(0),
            content == null ? null : new String(content, StandardCharsets.UTF_8));
      }
    }
    return records;
  }

  public static void deleteRecord(int primaryKey) {
    db.delete("records", "id = ?", new String[] {String.valueOf(primaryKey)});
  }

  /**
   * Keeps the newest count records.
   */
  public static void trimRecords(int count) {
    // The subquery picks the newest count ids, and every other row goes. With ids 1 to 120 and a
    // count of 100, ids 1 to 20 are deleted; a count of 0 empties the table.
    db.execSQL("DELETE FROM records WHERE id NOT IN "
        + "(SELECT id FROM records ORDER BY id DESC LIMIT ?)", new Object[] {count});
  }

  public static String queryValue(String key) {
    try (Cursor cursor = db.query("keyvalue", new String[] {"value"}, "key = ?",
        new String[] {key}, null, null, null)) {
      // A key that is absent gives null.
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }

  public static void updateValue(String key, String value) {
    ContentValues values = new ContentValues();
    values.put("key", key);
    values.put("value", value);
    // CONFLICT_REPLACE turns the insert into an upsert on the key column, so each key holds at
    // most one value.
    db.insertWithOnConflict("keyvalue", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }
}
