/*
 * Loads the home menu for a device through lupiApi and exposes the outcome as read-only LiveData
 * for the screen. Each call to getHomeMenu runs the request on an IO thread and delivers the
 * result on the main thread. The result then goes to the loading, success, menu, advert and error
 * streams. Every stream is written with postValue, so observers see only the value posted last
 * before the main thread runs. The latest request is kept in subscription so that onCleared can
 * dispose it.
 */
package com.dalranor.wecare.ui.main

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.dalranor.wecare.MyApplication
import com.dalranor.wecare.model.response.HomeMenuResponse
import com.dalranor.wecare.model.response.Menu
import com.dalranor.wecare.model.response.OtpErrorResponse
import com.dalranor.wecare.network.BaseViewModel
import com.dalranor.wecare.network.LupiApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException

class HomeViewModel : BaseViewModel() {

    /**
     * Must be set before getHomeMenu runs; reading a lateinit property that was never assigned
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var lupiApi: LupiApi

    private val _loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    val loadingVisibility: LiveData<Boolean>
        get() = _loadingVisibility

    private val _successMessage = MutableLiveData<String>()
    val successMessage: LiveData<String>
        get() = _successMessage

    private val _errorMessage: MutableLiveData<String> = MutableLiveData()
    val errorMessage: LiveData<String>
        get() = _errorMessage


    private val _menuList = MutableLiveData<List<Menu>>()
    val menuList: LiveData<List<Menu>>
        get() = _menuList


    private val _adText = MutableLiveData<String>()
    val adText: LiveData<String>
        get() = _adText

    private var subscription: Disposable? = null

    fun getHomeMenu(device: String) {

        // doOnSubscribe shows the loader when the request starts. doOnTerminate hides it after
        // either onComplete or onError, so the loader is cleared on failure too. A successful call
        // posts false twice, once here and once in onComplete.
        subscription = lupiApi.getHomeMenu(device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onStart() }
            .doOnTerminate { onFinish() }
            .subscribeWith(object : DisposableObserver<HomeMenuResponse>() {
                override fun onNext(response: HomeMenuResponse) {
                    onGetMenuSuccess(response)
                }

                // For HTTP failures the error body is read as OtpErrorResponse. With no body, or one
                // that is not such JSON, there is none, so errorMessage receives "".
                override fun onError(e: Throwable) {
                    if (e is HttpException) {
                        val gson = Gson()
                        val errorObj: OtpErrorResponse? = runCatching {
                            gson.fromJson(
                                e.response()?.errorBody()?.charStream()?.readText(),
                                OtpErrorResponse::class.java
                            )
                        }.getOrNull()
                        onError(errorObj?.message)
                        // A 403 still posts the parsed message to errorMessage, then also shows a
                        // long toast built on the application context.
                        if (e.code() == 403) {
                            Toast.makeText(
                                MyApplication.context,
                                "Session expired, please login!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        // Any failure that is not an HttpException, such as an IOException from
                        // the network, gets this fixed text instead of the exception's own
                        // message.
                        onError("Impossibile elaborare la tua richiesta, riprova!")
                    }
                }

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

    /**
     * Null becomes an empty string, so observers always receive a non-null value, even when there
     * is nothing to show.
     */
    private fun onError(message: String?) {
        _errorMessage.postValue(message ?: "")
    }

    /**
     * Posts the message, menu and flash text as received. Null fields pass through unchanged; for
     * adText, MainFragment then leaves the advert hidden.
     */
    private fun onGetMenuSuccess(response: HomeMenuResponse) {
        _successMessage.postValue(response.message)
        _menuList.postValue(response.menu)
        _adText.postValue(response.flashMessages)
    }

}
