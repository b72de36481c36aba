/*
 * Stores and reads User rows in a SQLite table through Room. The constructor builds three
 * statement adapters once: insert-or-replace, delete by localId, and update-or-replace by localId.
 * Each adapter turns a User into bound parameters, and each write method wraps a single adapter
 * call in its own transaction. All three read methods run the same "SELECT * FROM user" and
 * rebuild Users column by column, using Converters for the keywords and photos text columns and
 * turning nullable integers into Booleans. The reads differ only in delivery: an observed first
 * row, a blocking list on the caller's thread, or an RxJava Single of the list.
 */
package com.fenvitix.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvitix.mvvm.model.Photos;
import com.fenvitix.mvvm.model.User;
import com.fenvitix.room.Converters;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UserDAO against the RoomDatabase given to the constructor. The adapters and the
 * queries all use that one database for statements, transactions and change tracking.
 */
@SuppressWarnings("unchecked")
public final class UserDAO_Impl implements UserDAO {
  /**
   * Shared by every adapter and query. It also supplies the transaction calls used by the write
   * methods and the invalidation tracker that provideByServerId observes.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 18 User columns, in the column order of the INSERT text, for addEntity and
   * addEntities.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Binds only localId, so every other field of the User passed in is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  /**
   * Binds the 18 columns for SET plus localId a second time for the WHERE clause, giving 19
   * parameters in all.
   */
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a localId of 0 as NULL instead of 0, which lets the table supply a
        // key when localId is an integer primary key. OR REPLACE means a row that clashes on a
        // unique column, such as an existing localId, is removed and written again instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `User` (`localId`,`id`,`first_name`,`birthdate`,`regdate`,`profile_photo_state`,`city`,`sex`,`info`,`keywords`,`likes`,`is_vip`,`photos`,`status`,`liked_me`,`is_liked`,`fb_profile`,`average_hotness`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // localId is a primitive long, so it is bound without a null check. The value 0 is the
        // case that nullif turns into NULL.
        stmt.bindLong(1, value.getLocalId());
        // Each nullable field follows the same rule: a null value binds SQL NULL, and any other
        // value binds with the matching SQLite type. Parameter numbers must stay aligned with the
        // column list in createQuery.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirst_name());
        }
        if (value.getBirthdate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBirthdate());
        }
        if (value.getRegdate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegdate());
        }
        if (value.getProfile_photo_state() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile_photo_state());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getSex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSex());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInfo());
        }
        final String _tmp;
        // Converters turns the keyword list into one string for a text column. A null result from
        // the converter is stored as NULL.
        _tmp = Converters.fromArrayList(value.getKeywords());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getLikes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLikes());
        }
        final Integer _tmp_1;
        // Booleans are stored as integers, keeping three states: true binds 1, false binds 0, and
        // null binds NULL. For example, is_vip == false writes 0, not NULL.
        final Boolean _tmp_2 = value.is_vip();
        if (_tmp_2 == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.is_vip() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        final String _tmp_3;
        // The photo list is flattened to one string by Converters, and the read methods reverse
        // this with stringToPhotoList.
        _tmp_3 = Converters.photoListToString(value.getPhotos());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final Integer _tmp_4;
        final Boolean _tmp_5 = value.getStatus();
        if (_tmp_5 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getStatus() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
        }
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.getLiked_me();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getLiked_me() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        final Integer _tmp_8;
        final Boolean _tmp_9 = value.is_liked();
        if (_tmp_9 == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.is_liked() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_8);
        }
        if (value.getFb_profile() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFb_profile());
        }
        // average_hotness is bound as a long, and the read methods load it back with getInt.
        if (value.getAverage_hotness() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAverage_hotness());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Matches on localId alone, so a User whose localId matches no row deletes nothing.
        return "DELETE FROM `User` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // SET also writes localId, but parameter 19 in WHERE binds the same value, so a row keeps
        // its key. OR REPLACE removes any other row that the new values would clash with on a
        // unique column.
        return "UPDATE OR REPLACE `User` SET `localId` = ?,`id` = ?,`first_name` = ?,`birthdate` = ?,`regdate` = ?,`profile_photo_state` = ?,`city` = ?,`sex` = ?,`info` = ?,`keywords` = ?,`likes` = ?,`is_vip` = ?,`photos` = ?,`status` = ?,`liked_me` = ?,`is_liked` = ?,`fb_profile` = ?,`average_hotness` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Parameters 1 to 18 repeat the insert binding exactly. Any change to one bind method has
        // to be made in the other as well.
        stmt.bindLong(1, value.getLocalId());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirst_name());
        }
        if (value.getBirthdate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBirthdate());
        }
        if (value.getRegdate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegdate());
        }
        if (value.getProfile_photo_state() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile_photo_state());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getSex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSex());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInfo());
        }
        final String _tmp;
        _tmp = Converters.fromArrayList(value.getKeywords());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getLikes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLikes());
        }
        final Integer _tmp_1;
        final Boolean _tmp_2 = value.is_vip();
        if (_tmp_2 == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.is_vip() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        final String _tmp_3;
        _tmp_3 = Converters.photoListToString(value.getPhotos());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final Integer _tmp_4;
        final Boolean _tmp_5 = value.getStatus();
        if (_tmp_5 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getStatus() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
        }
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.getLiked_me();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getLiked_me() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        final Integer _tmp_8;
        final Boolean _tmp_9 = value.is_liked();
        if (_tmp_9 == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.is_liked() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_8);
        }
        if (value.getFb_profile() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFb_profile());
        }
        if (value.getAverage_hotness() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAverage_hotness());
        }
        // Parameter 19 selects the row to update by its current localId. An object with localId 0
        // matches no stored row unless some row really holds key 0.
        stmt.bindLong(19, value.getLocalId());
      }
    };
  }

  /**
   * Inserts one User and returns the row id produced by insertAndReturnId. With a localId of 0,
   * that is the key the table assigned.
   */
  @Override
  public long addEntity(final User user) {
    // Room's check that this blocking call is not being made from inside a suspending transaction,
    // where it would not take part in that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      // Marks the transaction for commit before returning. Without this call, endTransaction in
      // the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure. An exception from the adapter skips
      // setTransactionSuccessful, so the insert is rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole collection in one transaction and returns one row id per User, in the
   * collection's iteration order. An empty collection gives an empty array, and a failure on any
   * element rolls back all of them.
   */
  @Override
  public long[] addEntities(final Collection<? extends User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfUser.insertAndReturnIdsArray(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows deleted: 1 when a row with that localId exists, 0 when none does.
   */
  @Override
  public int delete(final User user) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the changed-row count for this one User. Adding it to _total starting from
      // 0 simply returns that count.
      _total +=__deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the single row whose localId matches the given User and returns the number of rows
   * changed.
   */
  @Override
  public int update(final User user) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every User in one transaction and returns the summed count. For example, three Users
   * where only two localIds exist returns 2, and an empty collection returns 0.
   */
  @Override
  public int update(final Collection<? extends User> users) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per element and adds up the counts from each
      // run.
      _total +=__updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same steps and result as update(Collection): one transaction, one update per element, and the
   * summed count of changed rows.
   */
  @Override
  public int updateEntities(final Collection<? extends User> users) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes no id and filters on nothing. The LiveData holds the first row of the whole table, or
   * null when the table is empty. It runs the query again whenever the user table is invalidated
   * through this database.
   */
  @Override
  public LiveData<User> provideByServerId() {
    final String _sql = "SELECT * FROM user";
    // No placeholders, so zero bind arguments. The statement is kept for every re-run of the query
    // and released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes should trigger a new query. false
    // means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, and any missing column throws. This is why the
          // mapping still works if the table's columns are reordered.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
          final int _cursorIndexOfRegdate = CursorUtil.getColumnIndexOrThrow(_cursor, "regdate");
          final int _cursorIndexOfProfilePhotoState = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo_state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_me");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
          final int _cursorIndexOfFbProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_profile");
          final int _cursorIndexOfAverageHotness = CursorUtil.getColumnIndexOrThrow(_cursor, "average_hotness");
          final User _result;
          // Only the first row is read and any further rows are ignored. With no ORDER BY, which
          // row comes first is up to SQLite.
          if(_cursor.moveToFirst()) {
            final long _tmpLocalId;
            // localId is read without a NULL check because the User field is a primitive long.
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpFirst_name;
            // String columns need no isNull check: getString returns null for a NULL value, and
            // that null passes straight into User.
            _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpBirthdate;
            _tmpBirthdate = _cursor.getString(_cursorIndexOfBirthdate);
            final String _tmpRegdate;
            _tmpRegdate = _cursor.getString(_cursorIndexOfRegdate);
            final String _tmpProfile_photo_state;
            _tmpProfile_photo_state = _cursor.getString(_cursorIndexOfProfilePhotoState);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            final List<String> _tmpKeywords;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfKeywords);
            // Converters.fromString reverses fromArrayList, turning the stored text back into the
            // keyword list.
            _tmpKeywords = Converters.fromString(_tmp);
            final Integer _tmpLikes;
            if (_cursor.isNull(_cursorIndexOfLikes)) {
              _tmpLikes = null;
            } else {
              _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            }
            final Boolean _tmpIs_vip;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsVip)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsVip);
            }
            // A stored integer becomes a Boolean: NULL gives null, 0 gives false, and any other
            // value gives true. For example, a stored 2 reads as true.
            _tmpIs_vip = _tmp_1 == null ? null : _tmp_1 != 0;
            final ArrayList<Photos> _tmpPhotos;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
            _tmpPhotos = Converters.stringToPhotoList(_tmp_2);
            final Boolean _tmpStatus;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            }
            _tmpStatus = _tmp_3 == null ? null : _tmp_3 != 0;
            final Boolean _tmpLiked_me;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLikedMe)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfLikedMe);
            }
            _tmpLiked_me = _tmp_4 == null ? null : _tmp_4 != 0;
            final Boolean _tmpIs_liked;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsLiked)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
            }
            _tmpIs_liked = _tmp_5 == null ? null : _tmp_5 != 0;
            final String _tmpFb_profile;
            _tmpFb_profile = _cursor.getString(_cursorIndexOfFbProfile);
            final Integer _tmpAverage_hotness;
            if (_cursor.isNull(_cursorIndexOfAverageHotness)) {
              _tmpAverage_hotness = null;
            } else {
              _tmpAverage_hotness = _cursor.getInt(_cursorIndexOfAverageHotness);
            }
            // Constructor arguments follow the same column order as the INSERT statement.
            // Reordering the User constructor means changing all three read methods.
            _result = new User(_tmpLocalId,_tmpId,_tmpFirst_name,_tmpBirthdate,_tmpRegdate,_tmpProfile_photo_state,_tmpCity,_tmpSex,_tmpInfo,_tmpKeywords,_tmpLikes,_tmpIs_vip,_tmpPhotos,_tmpStatus,_tmpLiked_me,_tmpIs_liked,_tmpFb_profile,_tmpAverage_hotness);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes this run's cursor. The statement itself stays open so later invalidations can
          // run the query again.
          _cursor.close();
        }
      }

      // The statement is shared by every run of this callable, so it is released only when the
      // callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs on the calling thread and returns every row as a User. The list is empty when the table
   * is empty, never null.
   */
  @Override
  public List<User> provideByServerIdSync() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same check as in the write methods: this blocking read must not run from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
      final int _cursorIndexOfRegdate = CursorUtil.getColumnIndexOrThrow(_cursor, "regdate");
      final int _cursorIndexOfProfilePhotoState = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo_state");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_me");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
      final int _cursorIndexOfFbProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_profile");
      final int _cursorIndexOfAverageHotness = CursorUtil.getColumnIndexOrThrow(_cursor, "average_hotness");
      // Presizes the list with the row count so that adding the rows does not need to grow it.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext reaches each row exactly once and
      // returns false after the last.
      while(_cursor.moveToNext()) {
        final User _item;
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpFirst_name;
        _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpBirthdate;
        _tmpBirthdate = _cursor.getString(_cursorIndexOfBirthdate);
        final String _tmpRegdate;
        _tmpRegdate = _cursor.getString(_cursorIndexOfRegdate);
        final String _tmpProfile_photo_state;
        _tmpProfile_photo_state = _cursor.getString(_cursorIndexOfProfilePhotoState);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final String _tmpInfo;
        _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
        final List<String> _tmpKeywords;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfKeywords);
        _tmpKeywords = Converters.fromString(_tmp);
        final Integer _tmpLikes;
        if (_cursor.isNull(_cursorIndexOfLikes)) {
          _tmpLikes = null;
        } else {
          _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        }
        final Boolean _tmpIs_vip;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsVip)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsVip);
        }
        // Same three-state integer-to-Boolean mapping as the LiveData reader: NULL gives null, 0
        // gives false, and nonzero gives true.
        _tmpIs_vip = _tmp_1 == null ? null : _tmp_1 != 0;
        final ArrayList<Photos> _tmpPhotos;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
        _tmpPhotos = Converters.stringToPhotoList(_tmp_2);
        final Boolean _tmpStatus;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
        }
        _tmpStatus = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpLiked_me;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLikedMe)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfLikedMe);
        }
        _tmpLiked_me = _tmp_4 == null ? null : _tmp_4 != 0;
        final Boolean _tmpIs_liked;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsLiked)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
        }
        _tmpIs_liked = _tmp_5 == null ? null : _tmp_5 != 0;
        final String _tmpFb_profile;
        _tmpFb_profile = _cursor.getString(_cursorIndexOfFbProfile);
        final Integer _tmpAverage_hotness;
        if (_cursor.isNull(_cursorIndexOfAverageHotness)) {
          _tmpAverage_hotness = null;
        } else {
          _tmpAverage_hotness = _cursor.getInt(_cursorIndexOfAverageHotness);
        }
        // The same column-to-argument mapping as in provideByServerId, applied here to every row
        // instead of only the first.
        _item = new User(_tmpLocalId,_tmpId,_tmpFirst_name,_tmpBirthdate,_tmpRegdate,_tmpProfile_photo_state,_tmpCity,_tmpSex,_tmpInfo,_tmpKeywords,_tmpLikes,_tmpIs_vip,_tmpPhotos,_tmpStatus,_tmpLiked_me,_tmpIs_liked,_tmpFb_profile,_tmpAverage_hotness);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released here. The statement serves this single
      // query only, unlike the observed query that keeps reusing its statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a Single that runs the query when it is subscribed to and emits every row as a list,
   * empty when the table is empty. A query failure is delivered to the subscriber as an error.
   */
  @Override
  public Single<List<User>> provideUserSingle() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs on whichever thread the Single is subscribed on. Nothing touches the
    // database while the Single is only being built.
    return RxRoom.createSingle(new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
          final int _cursorIndexOfRegdate = CursorUtil.getColumnIndexOrThrow(_cursor, "regdate");
          final int _cursorIndexOfProfilePhotoState = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_photo_state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLikedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "liked_me");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_liked");
          final int _cursorIndexOfFbProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "fb_profile");
          final int _cursorIndexOfAverageHotness = CursorUtil.getColumnIndexOrThrow(_cursor, "average_hotness");
          // Presized from the cursor count, then filled row by row in cursor order.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpFirst_name;
            _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpBirthdate;
            _tmpBirthdate = _cursor.getString(_cursorIndexOfBirthdate);
            final String _tmpRegdate;
            _tmpRegdate = _cursor.getString(_cursorIndexOfRegdate);
            final String _tmpProfile_photo_state;
            _tmpProfile_photo_state = _cursor.getString(_cursorIndexOfProfilePhotoState);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            final List<String> _tmpKeywords;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfKeywords);
            _tmpKeywords = Converters.fromString(_tmp);
            final Integer _tmpLikes;
            if (_cursor.isNull(_cursorIndexOfLikes)) {
              _tmpLikes = null;
            } else {
              _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            }
            final Boolean _tmpIs_vip;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsVip)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsVip);
            }
            // NULL gives null, 0 gives false, and any other stored integer gives true, matching
            // how the bind methods write 1 and 0.
            _tmpIs_vip = _tmp_1 == null ? null : _tmp_1 != 0;
            final ArrayList<Photos> _tmpPhotos;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
            _tmpPhotos = Converters.stringToPhotoList(_tmp_2);
            final Boolean _tmpStatus;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            }
            _tmpStatus = _tmp_3 == null ? null : _tmp_3 != 0;
            final Boolean _tmpLiked_me;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLikedMe)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfLikedMe);
            }
            _tmpLiked_me = _tmp_4 == null ? null : _tmp_4 != 0;
            final Boolean _tmpIs_liked;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsLiked)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
            }
            _tmpIs_liked = _tmp_5 == null ? null : _tmp_5 != 0;
            final String _tmpFb_profile;
            _tmpFb_profile = _cursor.getString(_cursorIndexOfFbProfile);
            final Integer _tmpAverage_hotness;
            if (_cursor.isNull(_cursorIndexOfAverageHotness)) {
              _tmpAverage_hotness = null;
            } else {
              _tmpAverage_hotness = _cursor.getInt(_cursorIndexOfAverageHotness);
            }
            // Rebuilds each User with the same argument order that the bind methods use for
            // parameters 1 to 18.
            _item = new User(_tmpLocalId,_tmpId,_tmpFirst_name,_tmpBirthdate,_tmpRegdate,_tmpProfile_photo_state,_tmpCity,_tmpSex,_tmpInfo,_tmpKeywords,_tmpLikes,_tmpIs_vip,_tmpPhotos,_tmpStatus,_tmpLiked_me,_tmpIs_liked,_tmpFb_profile,_tmpAverage_hotness);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement can be used again if the Single is
          // subscribed to again.
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized, so repeated subscriptions
      // can keep reusing it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
