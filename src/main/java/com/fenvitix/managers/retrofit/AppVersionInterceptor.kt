/*
 * Adds four headers to every request passing through OkHttp (Android release, SDK level, app
 * version name and version code), then forwards the rebuilt request.
 */
package com.fenvitix.managers.retrofit

import android.os.Build
import com.fenvitix.BuildConfig

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class AppVersionInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // header() replaces any same-named value rather than appending another.
        requestBuilder.header("android_version", Build.VERSION.RELEASE)
        requestBuilder.header("android_version_int", Build.VERSION.SDK_INT.toString())
        requestBuilder.header("app_version_name", BuildConfig.VERSION_NAME)
        requestBuilder.header("app_version_code", BuildConfig.VERSION_CODE.toString())

        return chain.proceed(requestBuilder.build())
    }
}
