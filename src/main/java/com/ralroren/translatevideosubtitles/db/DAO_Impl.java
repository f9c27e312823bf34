/*
 * Implements the DAO interface over a Room database for the translation and video tables. Writes
 * run as suspending calls, and reads return LiveData that re-queries when its table changes. The
 * constructor builds four statement adapters on the shared RoomDatabase. Each write method passes
 * a Callable to CoroutinesRoom.execute, which runs it between beginTransaction and endTransaction
 * on that database. Each read method acquires one RoomSQLiteQuery and hands the
 * InvalidationTracker a Callable that turns cursor rows into Translation or Video objects, setting
 * each object's id after it is constructed.
 */
package com.ralroren.translatevideosubtitles.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DAO_Impl implements DAO {
    private final RoomDatabase db;
    private final EntityDeletionOrUpdateAdapter<Translation> deletionAdapterOfTranslation;
    private final EntityDeletionOrUpdateAdapter<Video> deletionAdapterOfVideo;
    private final EntityInsertionAdapter<Translation> insertionAdapterOfTranslation;
    private final EntityInsertionAdapter<Video> insertionAdapterOfVideo;

    public DAO_Impl(final RoomDatabase db) {
        this.db = db;
        // INSERT OR IGNORE skips a row that breaks a constraint instead of throwing. That covers
        // an id already in use, and a null field going into the NOT NULL columns that
        // DataBases_Impl creates.
        this.insertionAdapterOfTranslation = new EntityInsertionAdapter<Translation>(db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a new entity with id 0 gets its key
                // from AUTOINCREMENT. For example, id 0 becomes a fresh key such as 7, while id 5
                // is inserted as 5, or ignored if row 5 already exists.
                return "INSERT OR IGNORE INTO `translation` (`videoname`,`stext`,`ltext`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            // Parameter positions 1 to 4 follow the column order in createQuery, and each null
            // string field is bound as SQL NULL.
            public void bind(SupportSQLiteStatement statement, Translation value) {
                if (value.getVname() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getVname());
                }
                if (value.getStext() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStext());
                }
                if (value.getTtext() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTtext());
                }
                // The id is always bound, even when it is 0; nullif in the SQL handles the 0 case.
                statement.bindLong(4, value.getId());
            }
        };
        // Works the same way as the translation adapter, with three columns, so the id sits in
        // position 3.
        this.insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `video` (`videoname`,`time`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            public void bind(SupportSQLiteStatement statement, Video value) {
                if (value.getVname() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getVname());
                }
                if (value.getVtime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVtime());
                }
                statement.bindLong(3, value.getId());
            }
        };
        // Deletes match on id alone, and the other fields are never bound. An entity whose id is 0
        // or absent from the table deletes nothing.
        this.deletionAdapterOfTranslation = new EntityDeletionOrUpdateAdapter<Translation>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `translation` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, Translation value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `video` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, Video value) {
                statement.bindLong(1, value.getId());
            }
        };
    }

    /**
     * The true flag marks the work as a transaction for CoroutinesRoom. The Callable also opens
     * its own transaction, so the insert commits only if it returns normally.
     */
    public Object insert(final Translation translation, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                DAO_Impl.this.db.beginTransaction();
                try {
                    DAO_Impl.this.insertionAdapterOfTranslation.insert(translation);
                    // This runs only after the insert succeeds. If the insert throws, the flag
                    // stays unset and endTransaction in finally rolls the work back.
                    DAO_Impl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DAO_Impl.this.db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Same transaction pattern as insert, applied to the video adapter.
     */
    public Object insertVideo(final Video video_name, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                DAO_Impl.this.db.beginTransaction();
                try {
                    DAO_Impl.this.insertionAdapterOfVideo.insert(video_name);
                    DAO_Impl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DAO_Impl.this.db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * The number of rows that handle deletes is discarded, so deleting a missing row finishes
     * without any signal.
     */
    public Object delete(final Translation translation, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                DAO_Impl.this.db.beginTransaction();
                try {
                    DAO_Impl.this.deletionAdapterOfTranslation.handle(translation);
                    DAO_Impl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DAO_Impl.this.db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Same pattern as delete, applied to the video table by id.
     */
    public Object delteVideoName(final Video delete, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                DAO_Impl.this.db.beginTransaction();
                try {
                    DAO_Impl.this.deletionAdapterOfVideo.handle(delete);
                    DAO_Impl.this.db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DAO_Impl.this.db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * The LiveData watches only the translation table. Each change reported by the tracker re-runs
     * call() and emits the whole table ordered by ascending id.
     */
    public LiveData<List<Translation>> getAllScript() {
        // The query is acquired once here and reused on every re-run of call(), not rebuilt each
        // time.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("Select * from translation order by id ASC", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"translation"}, false, new Callable<List<Translation>>() {
            // Returns the pooled query to Room only when this Callable is garbage collected,
            // because each re-run still needs it until then.
            protected void finalize() {
                statement.release();
            }

            public List<Translation> call() throws Exception {
                String _tmpStext;
                // Passing false for the copy flag and null for the cancellation signal reads the
                // live cursor without making a copy or allowing cancellation.
                Cursor _cursor = DBUtil.query(DAO_Impl.this.db, statement, false, null);
                try {
                    // Select * returns whatever columns the table has, so each index is looked up
                    // by name, and a missing column throws instead of reading the wrong field.
                    int _cursorIndexOfVname = CursorUtil.getColumnIndexOrThrow(_cursor, "videoname");
                    int _cursorIndexOfStext = CursorUtil.getColumnIndexOrThrow(_cursor, "stext");
                    int _cursorIndexOfTtext = CursorUtil.getColumnIndexOrThrow(_cursor, "ltext");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // Presizing to the row count avoids growing the list; an empty table yields an
                    // empty list, not null.
                    ArrayList<Translation> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpVname;
                        if (_cursor.isNull(_cursorIndexOfVname)) {
                            _tmpVname = null;
                        } else {
                            _tmpVname = _cursor.getString(_cursorIndexOfVname);
                        }
                        if (_cursor.isNull(_cursorIndexOfStext)) {
                            _tmpStext = null;
                        } else {
                            _tmpStext = _cursor.getString(_cursorIndexOfStext);
                        }
                        String _tmpTtext = _cursor.isNull(_cursorIndexOfTtext) ? null : _cursor.getString(_cursorIndexOfTtext);
                        // The Translation constructor takes no id, so the id is applied afterwards
                        // with setId.
                        Translation _item = new Translation(_tmpVname, _tmpStext, _tmpTtext);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * The name is bound once, when this method is called, so the returned LiveData stays tied to
     * that name. There is no ORDER BY, so rows come back in the order SQLite returns them.
     */
    public LiveData<List<Translation>> getbyVideoName(String videoname) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from translation where videoname = ?", 1);
        // A null name binds NULL, and in SQL the test videoname = NULL is never true, so that
        // LiveData always emits an empty list.
        if (videoname == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, videoname);
        }
        // The tracker watches the whole translation table, so a change to rows with any name
        // re-runs this filtered query.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"translation"}, false, new Callable<List<Translation>>() {
            protected void finalize() {
                _statement.release();
            }

            public List<Translation> call() throws Exception {
                String _tmpStext;
                Cursor _cursor = DBUtil.query(DAO_Impl.this.db, _statement, false, null);
                try {
                    int _cursorIndexOfVname = CursorUtil.getColumnIndexOrThrow(_cursor, "videoname");
                    int _cursorIndexOfStext = CursorUtil.getColumnIndexOrThrow(_cursor, "stext");
                    int _cursorIndexOfTtext = CursorUtil.getColumnIndexOrThrow(_cursor, "ltext");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    ArrayList<Translation> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpVname;
                        if (_cursor.isNull(_cursorIndexOfVname)) {
                            _tmpVname = null;
                        } else {
                            _tmpVname = _cursor.getString(_cursorIndexOfVname);
                        }
                        if (_cursor.isNull(_cursorIndexOfStext)) {
                            _tmpStext = null;
                        } else {
                            _tmpStext = _cursor.getString(_cursorIndexOfStext);
                        }
                        String _tmpTtext = _cursor.isNull(_cursorIndexOfTtext) ? null : _cursor.getString(_cursorIndexOfTtext);
                        Translation _item = new Translation(_tmpVname, _tmpStext, _tmpTtext);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Emits video rows newest first, relying on AUTOINCREMENT ids that only grow, and watches only
     * the video table.
     */
    public LiveData<List<Video>> getAllVideoName() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("Select * from video order by id DESC", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"video"}, false, new Callable<List<Video>>() {
            protected void finalize() {
                statement.release();
            }

            public List<Video> call() throws Exception {
                Cursor _cursor = DBUtil.query(DAO_Impl.this.db, statement, false, null);
                try {
                    int _cursorIndexOfVname = CursorUtil.getColumnIndexOrThrow(_cursor, "videoname");
                    int _cursorIndexOfVtime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    ArrayList<Video> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpVname;
                        if (_cursor.isNull(_cursorIndexOfVname)) {
                            _tmpVname = null;
                        } else {
                            _tmpVname = _cursor.getString(_cursorIndexOfVname);
                        }
                        String _tmpVtime = _cursor.isNull(_cursorIndexOfVtime) ? null : _cursor.getString(_cursorIndexOfVtime);
                        // As with Translation, the id is not a constructor argument and is set
                        // separately.
                        Video _item = new Video(_tmpVname, _tmpVtime);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * No type converters are needed, and DataBases_Impl registers this empty list under DAO.class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
