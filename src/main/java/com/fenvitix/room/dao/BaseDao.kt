/*
 * Generic Room insert, update and delete operations that entity DAOs such as UserDAO inherit,
 * returning row ids or affected-row counts.
 */
package com.fenvitix.room.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    /**
     * With IGNORE, a conflicting insert returns -1 instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addEntity(entity: T):Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addEntities(entities: Collection<T>): LongArray

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateEntities(entities: Collection<T>): Int

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(entity:T): Int

    @Update
    fun update(entities:Collection<T>): Int

    @Delete
    fun delete(entity:T): Int
}
