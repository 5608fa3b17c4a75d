/*
 * Loads the home menu for a device through lupiApi and publishes the outcome as LiveData for the
 * UI to observe. getHomeMenu runs the request on an IO thread and switches back to the main
 * thread. It sets loadingVisibility true on subscribe and false on termination. A successful
 * response is split into message, menu list and flash text. Failures end up in errorMessage, and
 * onCleared disposes the stored subscription. lupiApi is lateinit, so it must be injected before
 * getHomeMenu is first called.
 */
package com.eltevan.report.ui.main

import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalranor.wecare.MyApplication
import com.dalranor.wecare.model.response.HomeMenuResponse
import com.dalranor.wecare.model.response.Menu
import com.dalranor.wecare.model.response.OtpErrorResponse
import com.dalranor.wecare.network.BaseViewModel
import com.dalranor.wecare.network.LupiApi
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

class HomeViewModel : BaseViewModel() {
    /**
     * Reading this lateinit field before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var lupiApi: LupiApi

    /**
     * Each private mutable holder is exposed through a read-only LiveData view, and values are set
     * with postValue, so several posts made before the main thread runs can collapse into only the
     * last one.
     */
    private val _loadingVisibility: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val loadingVisibility: LiveData<Boolean> = _loadingVisibility

    private val _successMessage: MutableLiveData<String> = MutableLiveData<String>()
    val successMessage: LiveData<String> = _successMessage

    private val _errorMessage: MutableLiveData<String> = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _menuList: MutableLiveData<MutableList<Menu>> =
        MutableLiveData<MutableList<Menu>>()
    val menuList: LiveData<MutableList<Menu>> = _menuList

    private val _adText: MutableLiveData<String> =
        MutableLiveData<String>()
    val adText: LiveData<String> = _adText

    /**
     * Each getHomeMenu call replaces this reference, so onCleared disposes only the request stored
     * last.
     */
    private var subscription: Disposable? = null

    fun getHomeMenu(device: String) {
        // doOnTerminate runs on both error and completion, so the loading flag is cleared
        // whichever way the stream ends.
        subscription = lupiApi.getHomeMenu(device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                onStart()
            }
            .doOnTerminate { onFinish() }
            .subscribeWith(object : DisposableObserver<HomeMenuResponse>() {
                override fun onNext(homeMenuResponse: HomeMenuResponse) {
                    onGetMenuSuccess(homeMenuResponse)
                }

                // For HTTP failures the error body is parsed as OtpErrorResponse and its message
                // is posted. A missing or unreadable body or message posts an empty string. Any
                // other failure posts a fixed message.
                override fun onError(throwable: Throwable) {
                    if (throwable is HttpException) {
                        val errorBody = throwable.response()?.errorBody()
                        val gson = Gson()
                        // runCatching turns a malformed JSON body into null instead of letting a
                        // parse exception escape from the error callback.
                        val response: OtpErrorResponse? = runCatching {
                            gson.fromJson(
                                errorBody?.charStream()?.readText(),
                                OtpErrorResponse::class.java
                            )
                        }.getOrNull()
                        onError(response?.message)

                        // A 403 also shows a long Toast through the application context, after the
                        // error message has been posted; no navigation happens here.
                        if (throwable.code() == 403) {
                            Toast.makeText(
                                MyApplication.context,
                                "Session expired, please login!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        onError("Impossibile elaborare la tua richiesta, riprova!")
                    }
                }

                // doOnTerminate has already posted false at this point, so the flag is posted
                // false a second time.
                override fun onComplete() {
                    _loadingVisibility.postValue(false)
                }
            })
    }

    /**
     * Stops a request still running when the view model is cleared.
     */
    override fun onCleared() {
        subscription?.dispose()
    }

    private fun onFinish() {
        _loadingVisibility.postValue(false)
    }

    private fun onStart() {
        _loadingVisibility.postValue(true)
    }

    private fun onError(error: String?) {
        // Null becomes an empty string, so errorMessage observers always get a non-null String.
        _errorMessage.postValue(error ?: "")
    }

    /**
     * The three values are posted separately, so observers may receive them in separate
     * dispatches.
     */
    private fun onGetMenuSuccess(response: HomeMenuResponse) {
        _successMessage.postValue(response.message)
        _menuList.postValue(response.menu)
        _adText.postValue(response.flashMessages)
    }

}
