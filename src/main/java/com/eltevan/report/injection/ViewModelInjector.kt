/*
 * Declares a singleton-scoped Dagger component over NetworkModule that fills the injected fields
 * of the login, check-in and both home view models, one inject overload per type; its builder
 * takes the network module before build.
 */
package com.eltevan.report.injection

import com.eltevan.report.login.LoginViewModel
import com.eltevan.report.network.NetworkModule
import com.eltevan.report.ui.main.CheckinViewModel
import com.eltevan.report.ui.main.HomeViewModel
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [NetworkModule::class])
interface ViewModelInjector {
    fun inject(loginViewModel: LoginViewModel)
    fun inject(checkinViewModel: CheckinViewModel)
    fun inject(homeViewModel: HomeViewModel)
    fun inject(homeViewModel: com.dalranor.wecare.ui.main.HomeViewModel)

    @Component.Builder
    interface Builder {
        fun build(): ViewModelInjector

        fun networkModule(networkModule: NetworkModule): Builder
    }
}
