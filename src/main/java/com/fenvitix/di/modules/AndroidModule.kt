/*
 * Supplies the Android-bound objects of the graph, all built from the Application passed in. Each
 * is @Singleton, so one instance is shared per component.
 */
package com.fenvitix.di.modules

import android.app.Application

import androidx.room.Room

import com.fenvitix.managers.NetworkManager
import com.fenvitix.managers.SPManager
import com.fenvitix.room.FenvitixDB

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AndroidModule(val app: Application) {
    @Provides
    @Singleton
    fun provideApp(): Application = app

    @Provides
    @Singleton
    fun provideDB(): FenvitixDB {
        // This string is the Room database file name. Changing it opens a different, empty
        // database file.
        return Room.databaseBuilder(app, FenvitixDB::class.java, "ilikeyoudb").build()
    }

    @Provides
    @Singleton
    fun provideNetworkManager(): NetworkManager {
        return NetworkManager(app)
    }

    @Provides
    @Singleton
    fun provideSPManager(): SPManager {
        return SPManager(app)
    }
}
