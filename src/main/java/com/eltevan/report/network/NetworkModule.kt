/*
 * Provides one Retrofit and one LupiApi per component, both scoped singletons, over an OkHttp
 * client that stamps every request with the session header.
 */
package com.eltevan.report.network

import com.dalranor.wecare.MyApplication
import com.dalranor.wecare.network.LupiApi
import com.dalranor.wecare.utility.PreferenceManager
import com.eltevan.report.R
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend at the base_url setting; each call carries the stored session id.
 */
@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        // The id is read on each request, so one saved at login applies to later calls without
        // rebuilding the client; before that the header is empty.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val sessionId = PreferenceManager.getInstance().getString(PreferenceManager.KEY_SESSION_ID) ?: ""
                chain.proceed(chain.request().newBuilder().header("Session-Id", sessionId).build())
            }
            .build()
        // Gson turns bodies into the response classes and the RxJava2 adapter lets LupiApi methods
        // return Observable.
        return Retrofit.Builder()
            .baseUrl(MyApplication.context.getString(R.string.base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideLupiApi(retrofit: Retrofit): LupiApi = retrofit.create(LupiApi::class.java)
}
