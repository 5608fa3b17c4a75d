/*
 * Sends a check-in through the injected lupiApi and reports the outcome as UI state in three
 * LiveData streams: loading visibility, success message and error message. The request runs on the
 * IO scheduler with callbacks on the main thread, and loading is shown on subscribe and hidden
 * when the stream ends either way. HTTP error bodies are parsed as OtpErrorResponse for their
 * message, and a 403 also shows a toast and restarts the task at LoginActivity. Other failures
 * post a fixed message.
 */
package com.eltevan.report.ui.main

import android.content.Intent
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalranor.wecare.LoginActivity
import com.dalranor.wecare.MyApplication
import com.dalranor.wecare.model.post.TimbraturePost
import com.dalranor.wecare.model.response.OtpErrorResponse
import com.dalranor.wecare.model.response.TimbratureResponse
import com.dalranor.wecare.network.BaseViewModel
import com.dalranor.wecare.network.LupiApi
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

class CheckinViewModel: BaseViewModel() {

    /**
     * Being lateinit, this must be injected before doCheckIn runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var lupiApi: LupiApi

    /**
     * Each stream is written only through its private MutableLiveData and exposed read-only, so
     * only this class can change the UI state.
     */
    private val _loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    val loadingVisibility: LiveData<Boolean>
        get() = _loadingVisibility

    private val _successMessage: MutableLiveData<String> = MutableLiveData()
    val successMessage: LiveData<String>
        get() = _successMessage

    private val _errorMessage: MutableLiveData<String> = MutableLiveData()
    val errorMessage: LiveData<String>
        get() = _errorMessage

    fun doCheckIn(checkIn: TimbraturePost) {
        // Each call makes a new subscription, so overlapping calls send separate requests, and the
        // first one to end hides the loading indicator.
        lupiApi.checkIn(checkIn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onStart() }
            .doOnTerminate { onFinish() }
            .subscribeWith(object : DisposableObserver<TimbratureResponse>() {
                override fun onNext(response: TimbratureResponse) {
                    onCheckInSuccess(response)
                }

                override fun onError(e: Throwable) {
                    if (e is HttpException) {
                        val responseBody = e.response()?.errorBody()
                        val gson = Gson()
                        // readText drains the error body stream, so the body can be consumed only
                        // once.
                        val errorText = responseBody?.charStream()?.readText()
                        try {
                            // If the error body is missing or is not valid OtpErrorResponse JSON,
                            // the fixed message is posted instead.
                            val error = gson.fromJson(errorText, OtpErrorResponse::class.java)
                            onError(error.message)
                        }catch (ex: Exception){
                            ex.printStackTrace()
                            onError("Impossibile elaborare la tua richiesta, riprova!")
                        }

                        // The error message is posted before this check, so observers still get it
                        // when the session has expired.
                        if (e.code() == 403) {
                            Toast.makeText(
                                MyApplication.context,
                                "Session expired, please login!",
                                Toast.LENGTH_LONG
                            ).show()
                            val intent = Intent(MyApplication.context, LoginActivity::class.java)
                            // NEW_TASK is needed to start an activity from the application
                            // context, and CLEAR_TASK drops the existing activities so back does
                            // not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            MyApplication.context.startActivity(intent)
                            return
                        }
                    } else {
                        onError("Impossibile elaborare la tua richiesta, riprova!")
                    }
                }

                override fun onComplete() {
                    _loadingVisibility.postValue(false)
                }
            })
    }

    private fun onFinish() {
        _loadingVisibility.postValue(false)
    }

    private fun onStart() {
        _loadingVisibility.postValue(true)
    }

    private fun onError(message: String?) {
        // postValue delivers on the main thread, and a null message becomes an empty string; if
        // several posts land before delivery, only the last is seen.
        _errorMessage.postValue(message ?: "")
    }

    private fun onCheckInSuccess(response: TimbratureResponse) {
        _successMessage.postValue(response.message)
    }
}
