/*
 * Room database for User entities at schema version 2, using Converters for column types and
 * exposing UserDAO.
 */
package com.fenvitix.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenvitix.mvvm.model.User
import com.fenvitix.room.dao.UserDAO

@Database(entities = [(User::class)], version = 2)
@TypeConverters(Converters::class)
abstract class FenvitixDB : RoomDatabase() {

    abstract fun userDAO(): UserDAO

}
