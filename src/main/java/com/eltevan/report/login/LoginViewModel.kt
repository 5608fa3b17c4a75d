/*
 * Sends the code request and the login through the injected LupiApi, saving the e-mail between
 * them and, on success, the session and user; outcomes are published as three LiveData values for
 * loading, success and error.
 */
package com.eltevan.report.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalranor.wecare.model.response.LoginData
import com.dalranor.wecare.model.response.OtpErrorResponse
import com.dalranor.wecare.network.BaseViewModel
import com.dalranor.wecare.network.LupiApi
import com.dalranor.wecare.utility.PreferenceManager
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException

/**
 * The two login steps: a one-time code asked for an e-mail, then the login with that code.
 */
class LoginViewModel : BaseViewModel() {

    /**
     * Set by BaseViewModel's constructor, before any method here can run.
     */
    @Inject
    lateinit var lupiApi: LupiApi

    private val _loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Read-only views of the private mutable values; postValue lets any thread update them.
     */
    val loadingVisibility: LiveData<Boolean> = _loadingVisibility

    private val _successMessage: MutableLiveData<String> = MutableLiveData()
    val successMessage: LiveData<String> = _successMessage

    private val _errorMessage: MutableLiveData<String> = MutableLiveData()
    val errorMessage: LiveData<String> = _errorMessage

    fun requestOtp(email: String) {
        // Each step has its own view model, so the e-mail is kept for the second one.
        PreferenceManager.getInstance().saveString(KEY_EMAIL, email)
        call(lupiApi.requestOtp(email)) { _successMessage.postValue(it.message) }
    }

    fun login(otp: String) {
        // Falls back to an empty e-mail when requestOtp never stored one.
        val email = PreferenceManager.getInstance().getString(KEY_EMAIL) ?: ""
        call(lupiApi.login(email, otp)) { onLoginSuccess(it) }
    }

    private fun onLoginSuccess(loginData: LoginData) {
        val preferenceManager = PreferenceManager.getInstance()
        // LoginActivity reads user_id to skip the login screen on later launches.
        preferenceManager.saveString("user_id", loginData.user.id.toString())
        preferenceManager.saveString(PreferenceManager.KEY_SESSION_ID, loginData.sessionId)
        // The whole answer is kept as JSON so it can be parsed back into LoginData.
        preferenceManager.saveString("user_data", Gson().toJson(loginData))
        preferenceManager.saveInt("qr_code", loginData.qrCode)
        // Posted after the saves, so an observer reacting to success already reads the stored
        // session.
        _successMessage.postValue(loginData.message)
    }

    /**
     * Runs the request off the main thread and delivers its answer on it; a refusal posts the
     * server's message, any other failure a fixed one.
     */
    private fun <T : Any> call(request: Observable<T>, onSuccess: (T) -> Unit) {
        // Subscribing runs the request on the io scheduler; doOnSubscribe and doOnTerminate turn
        // the loading flag on and off around it, whether it succeeds or fails.
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _loadingVisibility.postValue(true) }
            .doOnTerminate { _loadingVisibility.postValue(false) }
            .subscribeWith(object : DisposableObserver<T>() {
                override fun onNext(response: T) {
                    onSuccess(response)
                }

                override fun onError(e: Throwable) {
                    if (e is HttpException) {
                        // A missing body or one that isn't an OtpErrorResponse gives null, so an
                        // empty message is posted rather than a crash.
                        val error: OtpErrorResponse? = runCatching {
                            Gson().fromJson(
                                e.response()?.errorBody()?.charStream()?.readText(),
                                OtpErrorResponse::class.java
                            )
                        }.getOrNull()
                        _errorMessage.postValue(error?.message ?: "")
                    } else {
                        // Failures with no HTTP answer, such as a lost connection, post this fixed
                        // text.
                        _errorMessage.postValue("Impossibile elaborare la tua richiesta, riprova!")
                    }
                }

                // Each endpoint answers once, so all work is done in onNext.
                override fun onComplete() {}
            })
    }

    companion object {
        private const val KEY_EMAIL = "email"
    }
}
