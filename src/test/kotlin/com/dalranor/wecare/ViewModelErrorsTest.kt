package com.dalranor.wecare

import android.content.Intent
import com.dalranor.wecare.model.post.TimbraturePost
import com.dalranor.wecare.network.LupiApi
import com.dalranor.wecare.ui.main.HomeViewModel
import com.eltevan.report.ui.main.CheckinViewModel
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ViewModelErrorsTest {

    private fun checkIn(type: String) = TimbraturePost("101", type, "43.66", "10.63", "1", null, null)

    @Test
    fun aRefusalPostsTheServersMessage() {
        logIn("mario.rossi@example.com")
        val viewModel = CheckinViewModel()
        viewModel.doCheckIn(checkIn("3"))
        waitFor { viewModel.errorMessage.value != null }
        assertEquals("Unknown check-in type 3", viewModel.errorMessage.value)
        assertEquals(false, viewModel.loadingVisibility.value)
    }

    @Test
    fun aCallWithoutSessionIsHandledAsExpired() {
        val home = HomeViewModel()
        home.getHomeMenu("device-a1")
        waitFor { home.errorMessage.value != null }
        assertEquals("Session expired", home.errorMessage.value)
        assertEquals("Session expired, please login!", ShadowToast.getTextOfLatestToast())

        val checkin = CheckinViewModel()
        checkin.doCheckIn(checkIn("1"))
        waitFor { checkin.errorMessage.value != null }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun anUnreachableServerGivesTheFixedMessage() {
        val closedPort = ServerSocket(0).use { it.localPort }
        val viewModel = HomeViewModel()
        viewModel.lupiApi = Retrofit.Builder()
            .baseUrl("http://localhost:$closedPort/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(LupiApi::class.java)
        viewModel.getHomeMenu("device-a1")
        waitFor { viewModel.errorMessage.value != null }
        assertEquals("Impossibile elaborare la tua richiesta, riprova!", viewModel.errorMessage.value)
    }
}
