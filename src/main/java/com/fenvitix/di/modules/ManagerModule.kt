/*
 * Builds the network stack and the managers on top of it. Three ApiMethods are provided: the
 * unqualified one and "Prod" on SERVER_URL, and "DevB" on SERVER_URL_DEV_B. Each is built from a
 * bare Retrofit handed to MyOauthInterceptor, plus a full client that runs logging, app-version
 * and OAuth interceptors. Two RestManagers pair the DevB API with a production API. Managers take
 * the default RestManager, the "Prod" one, or both.
 */
package com.fenvitix.di.modules

import android.app.Application

import com.google.gson.GsonBuilder
import com.fenvitix.managers.AdsManager
import com.fenvitix.managers.GameManager
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.MessagesManager
import com.fenvitix.managers.NotificationsManager
import com.fenvitix.managers.PurchasesManager
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.UserManager
import com.fenvitix.managers.VideochatManager
import com.fenvitix.managers.retrofit.ApiMethods
import com.fenvitix.managers.retrofit.AppVersionInterceptor
import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.managers.retrofit.interceptors.MyOauthInterceptor
import com.fenvitix.room.FenvitixDB
import com.fenvitix.utils.Constants

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * FenvitixDB, SPManager and Application come from AndroidModule's providers.
 */
@Module(includes = [AndroidModule::class])
class ManagerModule {
    /**
     * Shared by all three Retrofit builders. Raising it turns on logging for both the bare token
     * clients and the main clients.
     */
    private val logLevel = HttpLoggingInterceptor.Level.NONE

    @Provides
    @Singleton
    fun provideUserManager(fenvitixDb: FenvitixDB, spManager: SPManager, restManager: RestManager, @Named("Prod") alwaysProdRestManager: RestManager): UserManager {
        return UserManager(fenvitixDb, spManager, restManager, alwaysProdRestManager)
    }

    @Provides
    @Singleton
    fun provideGameManager(restManager: RestManager): GameManager {
        return GameManager(restManager)
    }

    @Provides
    @Singleton
    fun provideVideochatManager(restManager: RestManager): VideochatManager {
        return VideochatManager(restManager)
    }

    @Provides
    @Singleton
    fun provideNotificationManager(restManager: RestManager): NotificationsManager {
        return NotificationsManager(restManager)
    }

    @Provides
    @Singleton
    fun provideMessagesManager(restManager: RestManager, @Named("Prod") alwaysProdRestManager: RestManager): MessagesManager {
        return MessagesManager(restManager, alwaysProdRestManager)
    }

    @Provides
    @Singleton
    fun providePurchasesManager(userManager: UserManager, s: SPManager): PurchasesManager {
        return PurchasesManager(s, userManager)
    }

    @Provides
    @Singleton
    fun provideIAPManager(app: Application, userManager: UserManager): IAPBillingManager {
        return IAPBillingManager(app, userManager)
    }

    @Provides
    @Singleton
    fun provideAdsManager(iap: IAPBillingManager, app: Application): AdsManager {
        return AdsManager(app, iap)
    }
    
    @Provides
    @Singleton
    fun provideRetrofitInstance(spManager: SPManager): ApiMethods {
        // One logger instance is added to both the bare client and the main client below.
        val logger = HttpLoggingInterceptor().apply {
            level = logLevel
        }

        val client = OkHttpClient.Builder().addInterceptor(logger).build()
        // Only this unqualified instance uses this Gson. "Prod" and "DevB" use a default Gson, so
        // dates in responses may parse differently between them. setLenient lets Gson accept some
        // non-strict JSON.
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
            .setLenient()
            .create()

        // Only MyOauthInterceptor uses this instance, so its token refresh skips the interceptor
        // chain below. It needs the Rx adapter and a converter for its Observable<Credentials>.
        val tempRetrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.SERVER_URL)
            .build()
        // This bare-client API goes to MyOauthInterceptor and nowhere else.
        val apiMethods = tempRetrofit.create(ApiMethods::class.java)

        // OkHttp runs application interceptors in the order they are added. The logger sees each
        // request before AppVersionInterceptor and MyOauthInterceptor act on it, and sees the
        // response after they return.
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logger)
            .addInterceptor(AppVersionInterceptor())
            .addInterceptor(MyOauthInterceptor(spManager, apiMethods))
            .build()

        return Retrofit.Builder()
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(Constants.SERVER_URL)
            .build()
            .create(ApiMethods::class.java)
    }
    /**
     * Built the same way as the unqualified instance, except its converter uses a default Gson
     * without the custom date format or leniency.
     */
    @Provides
    @Singleton
    @Named("Prod")
    fun provideAlwaysProdRetrofitInstance(spManager: SPManager): ApiMethods {
        val logger = HttpLoggingInterceptor().apply {
            level = logLevel
        }

        // Each provider builds its own bare client and token API, so the three ApiMethods do not
        // share a refresh instance.
        val client = OkHttpClient.Builder().addInterceptor(logger).build()

        val tempRetrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.SERVER_URL)
            .build()
        val apiMethods = tempRetrofit.create(ApiMethods::class.java)

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logger)
            .addInterceptor(AppVersionInterceptor())
            .addInterceptor(MyOauthInterceptor(spManager, apiMethods))
            .build()

        return Retrofit.Builder()
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.SERVER_URL)
            .build()
            .create(ApiMethods::class.java)
    }
    /**
     * Both the bare and the main Retrofit point at SERVER_URL_DEV_B, so token refresh for this API
     * also goes to that server.
     */
    @Provides
    @Singleton
    @Named("DevB")
    fun provideAlwaysDevB(spManager: SPManager): ApiMethods {
        val logger = HttpLoggingInterceptor().apply {
            level = logLevel
        }
        val client = OkHttpClient.Builder().addInterceptor(logger).build()

        val tempRetrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.SERVER_URL_DEV_B)
            .build()
        val apiMethods = tempRetrofit.create(ApiMethods::class.java)

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logger)
            .addInterceptor(AppVersionInterceptor())
            .addInterceptor(MyOauthInterceptor(spManager, apiMethods))
            .build()

        return Retrofit.Builder()
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.SERVER_URL_DEV_B)
            .build()
            .create(ApiMethods::class.java)
    }
    /**
     * Pairs the DevB API with the unqualified production API, which uses the custom Gson.
     */
    @Provides
    @Singleton
    fun provideRestManager(
        @Named("DevB") dev: ApiMethods,
        prod: ApiMethods,
        spManager: SPManager
    ): RestManager {
        return RestManager(dev, prod, spManager)
    }
    /**
     * Built like the default RestManager, but gets the "Prod" API with default Gson. As a
     * separately qualified singleton, it is a distinct instance from the unqualified one.
     */
    @Provides
    @Singleton
    @Named("Prod")
    fun provideAlwaysProdRestManager(
        @Named("DevB") dev: ApiMethods,
        @Named("Prod") prod: ApiMethods,
        spManager: SPManager
    ): RestManager {
        return RestManager(dev, prod, spManager)
    }
}
