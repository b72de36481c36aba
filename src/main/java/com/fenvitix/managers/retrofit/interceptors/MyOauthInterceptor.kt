/*
 * An OkHttp interceptor that adds the stored bearer access token to each request and, on a 401
 * reply, blocks on a refresh-token call through apiDescription, saves the new tokens and replays
 * the request once. Token state lives in spManager under "ACCESSTOKEN" and "RefreshToken";
 * intercept reads those keys and cacheLoginInfo writes them. If the first network call throws, the
 * error is logged and intercept ends by throwing an IOException.
 */
package com.fenvitix.managers.retrofit.interceptors

import android.util.Log
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.retrofit.ApiMethods
import com.fenvitix.mvvm.model.Credentials
import com.fenvitix.utils.Constants
import io.reactivex.Observable
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MyOauthInterceptor(val spManager: SPManager, val apiDescription: ApiMethods) : Interceptor {
    val TAG: String? = MyOauthInterceptor::class.java.canonicalName

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        var requestBuilder = originalRequest.newBuilder()
        // The Authorization header is added only when a token is stored; with none, the request
        // goes out unchanged.
        if (spManager.getString("ACCESSTOKEN") != null) {
            requestBuilder = requestBuilder
                    .addHeader("Authorization",
                            "Bearer " + spManager.getString("ACCESSTOKEN"))
        }
        val request = requestBuilder.build()

        // Stays null only when chain.proceed throws, which leads to the IOException at the end.
        var finalResponse: Response? = null
        try {
            finalResponse = chain.proceed(request)
        } catch (e: Exception) {
            Log.e(TAG, "intercept: ${Log.getStackTraceString(e)}")
        }

        // check for 401 failure
        if (finalResponse != null && finalResponse.code == 401) {
            // May be null; it is passed to the refresh call as it is.
            val refreshToken: String? = spManager.getString("RefreshToken")

            // The builder comes from the request already sent, which may carry the old
            // Authorization header, so that header is removed before the new one is added.
            val returnRequest = request.newBuilder()
            try {
                val refreshTokenObservable: Observable<Credentials> = apiDescription.refreshAccessToken(
                        Constants.CLIENT_ID,
                        Constants.CLIENT_SECRET,
                        "refresh_token",
                        refreshToken)
                // blockingFirst holds the OkHttp thread until the refresh call emits; a failed or
                // empty refresh throws and lands in the catch below.
                val refreshTokenResponse: Credentials? = refreshTokenObservable.blockingFirst()

                // store the new tokens
                cacheLoginInfo(refreshTokenResponse)

                // Built from the sent request, so its other headers are kept. The 401 is closed
                // first, as OkHttp makes no new request while a response is open.
                finalResponse.close()
                finalResponse = chain.proceed(returnRequest
                        // remove old access token
                        .removeHeader("Authorization")
                        // add new access token
                        .addHeader("Authorization", "Bearer ${refreshTokenResponse?.access_token}")
                    .build())
            } catch (e: Exception) {
                // keep the unauthorized response
            }
        }

        // An interceptor must return a Response or throw, so a failed first call becomes an
        // IOException here.
        return finalResponse ?: throw IOException("cant reach server")
    }

    /**
     * A null response changes nothing; otherwise both tokens are replaced and the logged-in flag
     * is set to true.
     */
    private fun cacheLoginInfo(authResponse: Credentials?) {
        if (authResponse != null) {
            spManager.putString("ACCESSTOKEN", authResponse.access_token)
            spManager.putString("RefreshToken", authResponse.refresh_token)
            spManager.putBoolean("IS_LOGGED", true)
        }
    }
}
