package com.fenvitix.managers.retrofit.interceptors

import com.fenvitix.AppTest
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyOauthInterceptorTest : AppTest() {

    @Test
    fun aRejectedAccessTokenIsRefreshedAndTheCallRetried() {
        signIn("clara@seed.local")
        val refreshToken = app.spManager.getString("RefreshToken")
        app.spManager.putString("ACCESSTOKEN", "expired")

        val answer = app.userManager.restManager.reloadUser().subscribeOn(Schedulers.io()).blockingFirst()

        assertEquals(server.account("clara@seed.local")!!.id, answer.user.id)
        assertNotEquals("expired", app.spManager.getString("ACCESSTOKEN"))
        assertNotEquals(refreshToken, app.spManager.getString("RefreshToken"))
        val again = app.userManager.restManager.reloadUser().subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals(answer.user.id, again.user.id)
    }
}
