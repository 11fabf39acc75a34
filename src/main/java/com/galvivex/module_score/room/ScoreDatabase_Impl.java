/*
 * Provides the concrete Room database behind ScoreDatabase, holding one table, `score`.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates that
 * table at schema version 1. It then asks the configured factory for the SQLite helper that Room
 * opens on first use. createInvalidationTracker registers `score` so flows from ScoreDao_Impl
 * refresh after writes, and getDao lazily builds the single DAO tied to this instance; the
 * remaining overrides report no type converters, auto-migration specs or auto-migrations.
 */
package com.galvivex.module_score.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScoreDatabase_Impl extends ScoreDatabase {
    /**
     * volatile so that a DAO published by one thread in getDao is seen fully built by threads
     * reading it without the lock.
     */
    private volatile ScoreDao _scoreDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 1 is the schema version; a stored version that differs sends Room through migration or
        // the destructive path in dropAllTables.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The NOT NULL flags and the key declared here must match the expected columns in
                // onValidateSchema, or validation fails when the database is opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `score` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `time` TEXT NOT NULL, `date` TEXT NOT NULL, `team1` TEXT NOT NULL, `team2` TEXT NOT NULL, `score1` TEXT NOT NULL, `score2` TEXT NOT NULL)");
                // The master table keeps the identity hash in a fixed row, and RoomOpenHelper
                // compares it with the hash it was given on later opens to detect a changed
                // schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11412721d68448e9244a0e09bfd36051')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `score`");
                // Callbacks run after the table is dropped, so they can react to the data loss.
                if (ScoreDatabase_Impl.this.mCallbacks != null) {
                    int _size = ScoreDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ScoreDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (ScoreDatabase_Impl.this.mCallbacks != null) {
                    int _size = ScoreDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ScoreDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle and invalidation tracker are set before user callbacks run,
                // so queries a callback issues already work and are observed.
                ScoreDatabase_Impl.this.mDatabase = _db;
                ScoreDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ScoreDatabase_Impl.this.mCallbacks != null) {
                    int _size = ScoreDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ScoreDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops any FTS sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsScore = new HashMap<>(8);
                // Column arguments are name, declared type, not-null flag, primary-key position (1
                // for id, 0 for the rest), default value and creation source; id is not flagged
                // NOT NULL because it is the autoincrement key.
                _columnsScore.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsScore.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsScore.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                _columnsScore.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsScore.put("team1", new TableInfo.Column("team1", "TEXT", true, 0, null, 1));
                _columnsScore.put("team2", new TableInfo.Column("team2", "TEXT", true, 0, null, 1));
                _columnsScore.put("score1", new TableInfo.Column("score1", "TEXT", true, 0, null, 1));
                _columnsScore.put("score2", new TableInfo.Column("score2", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysScore = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesScore = new HashSet<>(0);
                TableInfo _infoScore = new TableInfo("score", _columnsScore, _foreignKeysScore, _indicesScore);
                TableInfo _existingScore = TableInfo.read(_db, "score");
                // Any difference in columns, types, nullability, keys or indices fails validation,
                // and the message shows both the expected and the found table.
                if (!_infoScore.equals(_existingScore)) {
                    return new RoomOpenHelper.ValidationResult(false, "score(com.galvivex.module_score.room.ScoreEntity).\n Expected:\n" + _infoScore + "\n Found:\n" + _existingScore);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "11412721d68448e9244a0e09bfd36051", "8eb27000fd69574ca620db44d7921cd4");
        SupportSQLiteOpenHelper.Configuration.Builder _sqBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqBuilder.name(configuration.name).callback(_openHelper);
        // The factory comes from the configuration, so the builder of the database, not this
        // method, picks the SQLite implementation.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqBuilder.build());
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only `score` is observed; no shadow tables or views are mapped.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "score");
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread because the delete, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `score`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file; VACUUM, which SQLite refuses inside a transaction, then compacts it and is
            // skipped while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The empty list from ScoreDao_Impl tells Room this DAO needs no converter instances.
        _typeConvertersMap.put(ScoreDao.class, ScoreDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // With a single schema version there is nothing to auto-migrate, so the list is empty and
        // the specs map goes unused.
        List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public ScoreDao getDao() {
        // Double-checked locking: the unlocked read serves the common case, and the recheck inside
        // the lock keeps two threads from each creating a DAO.
        if (this._scoreDao != null) {
            return this._scoreDao;
        }
        synchronized (this) {
            if (this._scoreDao == null) {
                this._scoreDao = new ScoreDao_Impl(this);
            }
        }
        return this._scoreDao;
    }
}
