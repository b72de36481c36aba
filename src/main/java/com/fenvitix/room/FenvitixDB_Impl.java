/*
 * Builds the SQLite open helper that Room uses for this database. A RoomOpenHelper delegate at
 * schema version 2 creates, drops and opens the User table, and the configured factory makes the
 * helper. Changes to User are reported to Room's InvalidationTracker, clearAllTables empties the
 * table, and userDAO hands out one shared DAO.
 */
package com.fenvitix.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.fenvitix.room.dao.UserDAO;
import com.fenvitix.room.dao.UserDAO_Impl;
import java.util.HashMap;
import java.util.Set;

/**
 * Room finds this class by the database's name plus "_Impl". The User table holds the 18 columns
 * that UserDAO_Impl binds and reads, in the same order.
 */
@SuppressWarnings("unchecked")
public final class FenvitixDB_Impl extends FenvitixDB {
  private volatile UserDAO _userDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper checks version 2 and the identity hash passed at the end against the stored
    // values when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `first_name` TEXT, `birthdate` TEXT, `regdate` TEXT, `profile_photo_state` TEXT, `city` TEXT, `sex` TEXT, `info` TEXT, `keywords` TEXT, `likes` INTEGER, `is_vip` INTEGER, `photos` TEXT, `status` INTEGER, `liked_me` INTEGER, `is_liked` INTEGER, `fb_profile` TEXT, `average_hotness` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash is written at creation under Room's fixed row id 42, so later opens
        // can compare against it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fenvitix-user-2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only User is dropped; Room calls this when a destructive migration is needed.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the tracker are set before the callbacks run, so a callback can already
        // query the database and have its writes tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fenvitix-user-2", "fenvitix-user-2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the User table is tracked, with no shadow tables or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, the WAL checkpoint writes it into the main file. VACUUM runs
      // only outside a transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDAO userDAO() {
    // Double-checked locking on a volatile field: the fast path reads without a lock, and the lock
    // ensures only one UserDAO_Impl is ever created.
    if (_userDAO != null) {
      return _userDAO;
    } else {
      synchronized (this) {
        if (_userDAO == null) {
          _userDAO = new UserDAO_Impl(this);
        }
        return _userDAO;
      }
    }
  }
}
