package com.dalranor.wecare

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.eltevan.report.login.LoginViewModel
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds, while the app's calls to the backend complete. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(20)
    }
}

/** Logs in through the app's own view models, as the two login steps do. */
fun logIn(email: String) {
    val server = BackendServer.shared
    val emailStep = LoginViewModel()
    emailStep.requestOtp(email)
    waitFor { emailStep.successMessage.value != null }
    val codeStep = LoginViewModel()
    codeStep.login(server.codeFor(email)!!)
    waitFor { codeStep.successMessage.value != null }
}

/** The texts of the snackbars that the activity shows. */
fun snackbarTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun collect(view: View) {
        if (view is TextView && view.id == com.google.android.material.R.id.snackbar_text) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(activity.window.decorView)
    return texts
}
