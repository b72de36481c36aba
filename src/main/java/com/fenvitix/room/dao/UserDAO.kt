/*
 * Reads every photo_album row as User in three forms: observable LiveData, a blocking list, or an
 * RxJava Single.
 */
package com.fenvitix.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.fenvitix.mvvm.model.User
import io.reactivex.Single

@Dao
interface UserDAO : BaseDao<User> {

    @Query("SELECT * FROM photo_album")
    fun provideByServerId():LiveData<User>

    @Query("SELECT * FROM photo_album")
    fun provideByServerIdSync():List<User>

    @Query("SELECT * FROM photo_album")
    fun provideUserSingle(): Single<List<User>>
}
