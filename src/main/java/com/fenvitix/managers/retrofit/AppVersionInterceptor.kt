package com.fenvitix.managers.retrofit

import android.os.Build

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class AppVersionInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.header("android_version", Build.VERSION.RELEASE)
        requestBuilder.header("android_version_int", Build.VERSION.SDK_INT.toString())
        requestBuilder.header("app_version_name", "5.1.143")
        requestBuilder.header("app_version_code", 795.toString())

        return chain.proceed(requestBuilder.build())
    }
}
