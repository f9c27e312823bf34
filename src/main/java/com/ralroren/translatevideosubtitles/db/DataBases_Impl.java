/*
 * Room database holding the translation and video tables. It tells Room how to create, drop and
 * check the version-1 schema, which tables the invalidation tracker watches, and how to empty both
 * tables. It also hands out one shared DAO_Impl. When Room opens the file it calls
 * createOpenHelper: createAllTables runs on a new file, onValidateSchema compares the tables on
 * disk with the expected layout, and onOpen stores the database and starts invalidation tracking
 * before it runs the registered callbacks.
 */
package com.ralroren.translatevideosubtitles.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataBases_Impl extends DataBases {
    /**
     * Volatile so that the double-checked lazy setup in daoTranslation publishes a fully built
     * DAO_Impl to other threads.
     */
    private volatile DAO dao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) declares schema version 1. The first string after the delegate is the value
        // createAllTables writes into room_master_table, which RoomOpenHelper compares against on
        // later opens.
        SupportSQLiteOpenHelper create = config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, so together with INSERT OR IGNORE in DAO_Impl, an
                // entity with a null text field is skipped.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `translation` (`videoname` TEXT NOT NULL, `stext` TEXT NOT NULL, `ltext` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`videoname` TEXT NOT NULL, `time` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84d6985fa4c2feaba0a68813ee352b8c')");
            }

            // Only the two data tables are dropped, and each registered callback is then told a
            // destructive migration happened.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `translation`");
                _db.execSQL("DROP TABLE IF EXISTS `video`");
                if (DataBases_Impl.this.mCallbacks != null) {
                    int _size = DataBases_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DataBases_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            protected void onCreate(SupportSQLiteDatabase _db) {
                if (DataBases_Impl.this.mCallbacks != null) {
                    int _size = DataBases_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DataBases_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // mDatabase and the invalidation tracker are set up before the callbacks run, so a
            // callback can already query the database and trigger LiveData updates.
            public void onOpen(SupportSQLiteDatabase _db) {
                DataBases_Impl.this.mDatabase = _db;
                DataBases_Impl.this.internalInitInvalidationTracker(_db);
                if (DataBases_Impl.this.mCallbacks != null) {
                    int _size = DataBases_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DataBases_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Each Column gives name, type, notNull, primary-key position, default and origin.
            // Only id has position 1, and the other columns have 0.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsTranslation = new HashMap<>(4);
                _columnsTranslation.put("videoname", new TableInfo.Column("videoname", "TEXT", true, 0, null, 1));
                _columnsTranslation.put("stext", new TableInfo.Column("stext", "TEXT", true, 0, null, 1));
                _columnsTranslation.put("ltext", new TableInfo.Column("ltext", "TEXT", true, 0, null, 1));
                _columnsTranslation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTranslation = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTranslation = new HashSet<>(0);
                TableInfo _infoTranslation = new TableInfo("translation", _columnsTranslation, _foreignKeysTranslation, _indicesTranslation);
                TableInfo _existingTranslation = TableInfo.read(_db, "translation");
                // Validation stops at the first mismatch and returns false with both layouts in
                // the message, so the video table is checked only when the translation table
                // matches.
                if (!_infoTranslation.equals(_existingTranslation)) {
                    return new RoomOpenHelper.ValidationResult(false, "translation(com.ralroren.translatevideosubtitles.db.Translation).\n Expected:\n" + _infoTranslation + "\n" + " Found:\n" + _existingTranslation);
                }
                HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<>(3);
                _columnsVideo.put("videoname", new TableInfo.Column("videoname", "TEXT", true, 0, null, 1));
                _columnsVideo.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                _columnsVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesVideo = new HashSet<>(0);
                TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
                TableInfo _existingVideo = TableInfo.read(_db, "video");
                if (!_infoVideo.equals(_existingVideo)) {
                    return new RoomOpenHelper.ValidationResult(false, "video(com.ralroren.translatevideosubtitles.db.Video).\n Expected:\n" + _infoVideo + "\n" + " Found:\n" + _existingVideo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "84d6985fa4c2feaba0a68813ee352b8c", "ce67ee1cb84daf677a935c4feb0ee292")).build());
        return create;
    }

    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views. The two names listed here must match the table
        // names that DAO_Impl passes to createLiveData, or its LiveData would never refresh.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "translation", "video");
    }

    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes share one transaction, so the two tables are emptied together or not at
            // all.
            _db.execSQL("DELETE FROM `translation`");
            _db.execSQL("DELETE FROM `video`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint and VACUUM run after endTransaction. VACUUM is skipped while an
            // outer transaction is still open, since it cannot run inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(DAO.class, DAO_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    public DAO daoTranslation() {
        DAO instance;
        // The fast path reads the volatile field without locking. The second check under the lock
        // stops two threads from each creating a DAO_Impl.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new DAO_Impl(this);
            }
            instance = this.dao;
        }
        return instance;
    }
}
