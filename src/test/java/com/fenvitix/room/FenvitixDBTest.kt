/*
 * Builds the Room database with main-thread queries allowed and saves a user with two photos and
 * two keywords. It reads the user back to check equality, keywords and photo ids. Updating the
 * same local id must change the city and report one changed row.
 */
package com.fenvitix.room

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FenvitixDBTest {

    private fun user(localId: Long, city: String) = User(
        localId, 7, "Ann", "1995-01-01", null, null, city, "female", "About me",
        listOf("music", "travel"), 3, false,
        arrayListOf(Photos(11, "http://localhost/p/11.png", 0, false), Photos(12, "http://localhost/p/12.png", 1, false)),
        true, false, null, null, null
    )

    @Test
    fun savedUserReadsBackWithPhotosAndKeywordsAndUpdateChangesTheRow() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val db = Room.databaseBuilder(app, FenvitixDB::class.java, "test-db").allowMainThreadQueries().build()

        // addEntity returns the generated local id. The user was built with 0, so equality is
        // checked against a copy built with that id.
        val localId = db.userDAO().addEntity(user(0, "Oslo"))
        val stored = db.userDAO().provideByServerIdSync().single()
        assertEquals(user(localId, "Oslo"), stored)
        assertEquals(listOf("music", "travel"), stored.keywords)
        assertEquals(listOf(11, 12), stored.photos!!.map { it.id })

        // The update matches on the local id and returns the number of changed rows.
        assertEquals(1, db.userDAO().update(user(localId, "Bergen")))
        assertEquals("Bergen", db.userDAO().provideUserSingle().blockingGet().single().city)
        db.close()
    }
}
