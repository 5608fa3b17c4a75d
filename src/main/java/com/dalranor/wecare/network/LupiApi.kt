/*
 * Declares the four backend endpoints as Retrofit methods, each returning an RxJava Observable
 * that emits the parsed answer; NetworkModule builds the implementation and BaseViewModel injects
 * it into view models.
 */
package com.dalranor.wecare.network

import com.dalranor.wecare.model.post.TimbraturePost
import com.dalranor.wecare.model.response.HomeMenuResponse
import com.dalranor.wecare.model.response.LoginData
import com.dalranor.wecare.model.response.OtpGenerateResponse
import com.dalranor.wecare.model.response.TimbratureResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's backend. A refused call fails with an HTTP error whose body is an OtpErrorResponse.
 */
interface LupiApi {

    /**
     * Form-encoded, so the e-mail goes as a form field rather than JSON.
     */
    @FormUrlEncoded
    @POST("otp")
    fun requestOtp(@Field("email") email: String): Observable<OtpGenerateResponse>

    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String, @Field("otp") otp: String): Observable<LoginData>

    @GET("menu")
    fun getHomeMenu(@Query("device") device: String): Observable<HomeMenuResponse>

    /**
     * The post is sent as a JSON body by the converter set in NetworkModule.
     */
    @POST("timbrature")
    fun checkIn(@Body timbraturePost: TimbraturePost): Observable<TimbratureResponse>
}
