/*
 * Implements ScoreDao over a Room database for the `score` table. The constructor builds three
 * statement holders once, and the methods reuse them: an upsert adapter for insertScore, a
 * delete-by-id adapter for deleteScore and a shared unfiltered DELETE for clearScore. The two
 * suspend-style methods hand their work to CoroutinesRoom.execute, which runs the block and
 * resumes the continuation; clearScore blocks the calling thread instead. queryAllScore returns a
 * Flow that reruns its SELECT whenever Room's invalidation tracker reports a change to `score`, so
 * writes made through the other methods reach collectors as fresh lists.
 */
package com.galvivex.module_score.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * ScoreDatabase_Impl.getDao creates one instance lazily, so every caller of that database shares
 * these adapters.
 */
public final class ScoreDao_Impl implements ScoreDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ScoreEntity> __insertionAdapterOfScoreEntity;
    private final EntityDeletionOrUpdateAdapter<ScoreEntity> __deletionAdapterOfScoreEntity;
    private final SharedSQLiteStatement __preparedStmtOfClearScore;

    public ScoreDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholders 1 to 8 follow the column list in createQuery, so each index used in bind
        // must keep that order; changing one without the other writes values into the wrong
        // columns.
        this.__insertionAdapterOfScoreEntity = new EntityInsertionAdapter<ScoreEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert whose id already exists replace that row instead of
                // failing on the primary key.
                return "INSERT OR REPLACE INTO `score` (`id`,`type`,`time`,`date`,`team1`,`team2`,`score1`,`score2`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScoreEntity value) {
                // A null id is bound as NULL, which lets the INTEGER PRIMARY KEY AUTOINCREMENT
                // column declared in ScoreDatabase_Impl assign the id; for example, after rows 1
                // and 2, with no larger id ever used, the new row gets 3.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The Integer is unboxed to int and widened to the long that bindLong takes.
                    stmt.bindLong(1, value.getId().intValue());
                }
                // Absent text fields are bound as NULL too, but the schema declares these columns
                // NOT NULL with no default, so such an insert fails instead of storing a null.
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDate());
                }
                if (value.getTeam1() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTeam1());
                }
                if (value.getTeam2() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTeam2());
                }
                if (value.getScore1() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getScore1());
                }
                if (value.getScore2() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getScore2());
                }
            }
        };
        // Only the id of the passed entity is used by this delete; its other fields are ignored.
        this.__deletionAdapterOfScoreEntity = new EntityDeletionOrUpdateAdapter<ScoreEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `score` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScoreEntity value) {
                // With a null id the WHERE clause compares against NULL, which matches no row, so
                // nothing is deleted.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId().intValue());
                }
            }
        };
        // The statement is handed out through acquire and release, so repeated clearScore calls
        // reuse it instead of building a new one.
        this.__preparedStmtOfClearScore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM score";
            }
        };
    }

    @Override
    public Object insertScore(final ScoreEntity scoreEntity, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the block as a transaction on its own executor; the
        // returned Object is either Unit or the coroutine suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ScoreDao_Impl.this.__db.beginTransaction();
                try {
                    ScoreDao_Impl.this.__insertionAdapterOfScoreEntity.insert(scoreEntity);
                    // Marking success is what lets endTransaction commit; if insert throws, this
                    // line is skipped and endTransaction rolls the write back.
                    ScoreDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ScoreDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteScore(final ScoreEntity scoreEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ScoreDao_Impl.this.__db.beginTransaction();
                try {
                    // handle runs the delete for this one entity; the affected row count it
                    // produces is not used.
                    ScoreDao_Impl.this.__deletionAdapterOfScoreEntity.handle(scoreEntity);
                    ScoreDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ScoreDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void clearScore() {
        // Rejects a call made inside a suspending transaction, since this method blocks its thread
        // instead of suspending.
        this.__db.assertNotSuspendingTransaction();
        // The acquired statement must be given back; release sits in the finally after
        // endTransaction so it runs even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClearScore.acquire();
        this.__db.beginTransaction();
        try {
            // Deletes every row; running it on an empty table simply affects zero rows.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearScore.release(_stmt);
        }
    }

    @Override
    public Flow<List<ScoreEntity>> queryAllScore() {
        // The query takes no arguments and is built once, then reused by every rerun of the flow's
        // callable; it is released only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM score", 0);
        // false runs the SELECT outside a transaction, and the table array tells the invalidation
        // tracker which table's changes trigger a new emission.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"score"}, new Callable<List<ScoreEntity>>() {
            @Override
            public List<ScoreEntity> call() throws Exception {
                String _tmpType;
                String _tmpTime;
                String _tmpDate;
                String _tmpTeam1;
                String _tmpTeam2;
                String _tmpScore1;
                String _tmpScore2;
                // The cursor is read inside try so the finally closes it even when a column lookup
                // or read throws.
                Cursor _cursor = DBUtil.query(ScoreDao_Impl.this.__db, _statement, false, null);
                try {
                    // Indices are resolved by column name, so the column order of SELECT * does
                    // not matter; a column missing from the result makes the lookup throw.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    int _cursorIndexOfTeam1 = CursorUtil.getColumnIndexOrThrow(_cursor, "team1");
                    int _cursorIndexOfTeam2 = CursorUtil.getColumnIndexOrThrow(_cursor, "team2");
                    int _cursorIndexOfScore1 = CursorUtil.getColumnIndexOrThrow(_cursor, "score1");
                    int _cursorIndexOfScore2 = CursorUtil.getColumnIndexOrThrow(_cursor, "score2");
                    // Sized from the row count; an empty table yields an empty list, not null.
                    List<ScoreEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The id is read as an Integer so a NULL stays null instead of turning
                        // into 0.
                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _tmpTime = null;
                        } else {
                            _tmpTime = _cursor.getString(_cursorIndexOfTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        }
                        if (_cursor.isNull(_cursorIndexOfTeam1)) {
                            _tmpTeam1 = null;
                        } else {
                            _tmpTeam1 = _cursor.getString(_cursorIndexOfTeam1);
                        }
                        if (_cursor.isNull(_cursorIndexOfTeam2)) {
                            _tmpTeam2 = null;
                        } else {
                            _tmpTeam2 = _cursor.getString(_cursorIndexOfTeam2);
                        }
                        if (_cursor.isNull(_cursorIndexOfScore1)) {
                            _tmpScore1 = null;
                        } else {
                            _tmpScore1 = _cursor.getString(_cursorIndexOfScore1);
                        }
                        if (_cursor.isNull(_cursorIndexOfScore2)) {
                            _tmpScore2 = null;
                        } else {
                            _tmpScore2 = _cursor.getString(_cursorIndexOfScore2);
                        }
                        // Constructor arguments follow the table's column order.
                        _result.add(new ScoreEntity(_tmpId, _tmpType, _tmpTime, _tmpDate, _tmpTeam1, _tmpTeam2, _tmpScore1, _tmpScore2));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releasing the shared query here ties its lifetime to this callable, which the flow
            // keeps for as long as it may rerun the query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Every column maps to String or Integer, so no type converters are required;
     * ScoreDatabase_Impl reports this empty list.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
