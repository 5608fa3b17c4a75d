/*
 * Builds a fresh injector over NetworkModule for every instance and hands the instance to the
 * inject overload matching its runtime type.
 */
package com.dalranor.wecare.network

import androidx.lifecycle.ViewModel
import com.dalranor.wecare.ui.main.HomeViewModel
import com.eltevan.report.injection.DaggerViewModelInjector
import com.eltevan.report.injection.ViewModelInjector
import com.eltevan.report.login.LoginViewModel
import com.eltevan.report.network.NetworkModule
import com.eltevan.report.ui.main.CheckinViewModel
import com.eltevan.report.ui.main.HomeViewModel as ReportHomeViewModel

/**
 * Injects each view model with its network dependencies as it is created.
 */
abstract class BaseViewModel : ViewModel() {

    private val injector: ViewModelInjector = DaggerViewModelInjector.builder()
        .networkModule(NetworkModule())
        .build()

    init {
        // This runs in the base constructor, before any subclass initializer, so injected fields
        // must stay lateinit with no initializer; a type without a branch here is left uninjected.
        when (this) {
            is LoginViewModel -> injector.inject(this)
            is CheckinViewModel -> injector.inject(this)
            is HomeViewModel -> injector.inject(this)
            is ReportHomeViewModel -> injector.inject(this)
        }
    }
}
