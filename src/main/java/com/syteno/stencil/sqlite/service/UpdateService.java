/*
 * Keeps the update records in a one-table SQLite database, behind a single process-wide instance
 * built from the application context. A record is found by its version text, which the table keeps
 * unique. save writes a whole record, replacing any record of the same version, and afterwards
 * updateStatus changes only a record's status, by id. getByVersion maps each column back into an
 * UpdateDO by name.
 */
package com.syteno.stencil.sqlite.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.sqlite.model.UpdateDO;

/**
 * The update table: one record per offered version, with the state of its package.
 */
public class UpdateService extends SQLiteOpenHelper {
    private static final String TABLE = "app_update";
    private static UpdateService sInstance;

    private UpdateService(Context context) {
        super(context, "update.db", null, 1);
    }

    /**
     * Synchronized so that two threads cannot both create the helper. StencilApp.context must be
     * set before the first call.
     */
    public static synchronized UpdateService getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateService(StencilApp.context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on version is what lets save replace a record of the same version
        // instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, version TEXT UNIQUE, "
                + "message TEXT, upgrade_level INTEGER, url TEXT, md5 TEXT, status INTEGER, download_id TEXT, "
                + "silent INTEGER, download_file TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UpdateDO getByVersion(String version) {
        // try-with-resources closes the cursor on every return, including the early null return.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "version = ?", new String[]{version},
                null, null, null)) {
            // No row for that version gives null; since version is unique, at most one row can
            // match.
            if (!cursor.moveToFirst()) {
                return null;
            }
            UpdateDO updateDO = new UpdateDO();
            updateDO.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            updateDO.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
            updateDO.message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
            updateDO.upgradeLevel = cursor.getInt(cursor.getColumnIndexOrThrow("upgrade_level"));
            updateDO.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            updateDO.md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
            updateDO.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            updateDO.downloadId = cursor.getString(cursor.getColumnIndexOrThrow("download_id"));
            updateDO.silent = cursor.getInt(cursor.getColumnIndexOrThrow("silent"));
            updateDO.downloadFile = cursor.getString(cursor.getColumnIndexOrThrow("download_file"));
            return updateDO;
        }
    }

    /** Inserts the record, or replaces the one of the same version; sets its id. */
    public void save(UpdateDO updateDO) {
        ContentValues values = new ContentValues();
        values.put("version", updateDO.version);
        values.put("message", updateDO.message);
        values.put("upgrade_level", updateDO.upgradeLevel);
        values.put("url", updateDO.url);
        values.put("md5", updateDO.md5);
        values.put("status", updateDO.status);
        values.put("download_id", updateDO.downloadId);
        values.put("silent", updateDO.silent);
        values.put("download_file", updateDO.downloadFile);
        // CONFLICT_REPLACE deletes the clashing row and inserts a new one, so a replaced record
        // gets a fresh id, which is stored back into the object. An insert error stores -1.
        updateDO.id = getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Only the status column changes; an id that matches no row changes nothing.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
