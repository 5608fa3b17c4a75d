/*
 * Checks how the check-in, home and login view models report failures: a backend refusal, a
 * missing session, a port where nothing listens, and a 502 HTML page instead of JSON. Each test
 * starts a call and polls with waitFor until errorMessage is set; apiAt points a model at a server
 * of the test's own.
 */
package com.dalranor.wecare

import android.content.Intent
import com.dalranor.wecare.model.post.TimbraturePost
import com.dalranor.wecare.network.LupiApi
import com.dalranor.wecare.ui.main.HomeViewModel
import com.eltevan.report.login.LoginViewModel
import com.eltevan.report.ui.main.CheckinViewModel
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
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

    private fun apiAt(port: Int): LupiApi = Retrofit.Builder()
        .baseUrl("http://localhost:$port/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(LupiApi::class.java)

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
        // No logIn comes first, so the test expects the call to be refused as expired, with a
        // toast asking the user to log in again.
        val home = HomeViewModel()
        home.getHomeMenu("device-a1")
        waitFor { home.errorMessage.value != null }
        assertEquals("Session expired", home.errorMessage.value)
        assertEquals("Session expired, please login!", ShadowToast.getTextOfLatestToast())

        val checkin = CheckinViewModel()
        checkin.doCheckIn(checkIn("1"))
        waitFor { checkin.errorMessage.value != null }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Masking with and checks FLAG_ACTIVITY_CLEAR_TASK alone, whatever other flags the restart
        // intent carries.
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun anUnreachableServerGivesTheFixedMessage() {
        // Port 0 gets a free port; closing the socket at once leaves nothing listening there, so
        // connecting fails.
        val closedPort = ServerSocket(0).use { it.localPort }
        val viewModel = HomeViewModel()
        viewModel.lupiApi = apiAt(closedPort)
        viewModel.getHomeMenu("device-a1")
        waitFor { viewModel.errorMessage.value != null }
        assertEquals("Impossibile elaborare la tua richiesta, riprova!", viewModel.errorMessage.value)
    }

    @Test
    fun anErrorPageInsteadOfJsonIsReportedWithoutACrash() {
        val gateway = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // Answers every path with status 502 and an HTML page, as a gateway might, instead of
        // JSON.
        gateway.createContext("/") { exchange ->
            val page = "<html><body>502 Bad Gateway</body></html>".toByteArray()
            exchange.sendResponseHeaders(502, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        gateway.start()
        try {
            val api = apiAt(gateway.address.port)
            val checkin = CheckinViewModel().apply { lupiApi = api }
            checkin.doCheckIn(checkIn("1"))
            val home = HomeViewModel().apply { lupiApi = api }
            home.getHomeMenu("device-a1")
            val login = LoginViewModel().apply { lupiApi = api }
            login.requestOtp("mario.rossi@example.com")
            // The three calls run together; waiting for all three messages keeps the asserts from
            // reading one still pending.
            waitFor { listOf(checkin.errorMessage, home.errorMessage, login.errorMessage).all { it.value != null } }
            assertEquals("Impossibile elaborare la tua richiesta, riprova!", checkin.errorMessage.value)
            // Home and login are expected to report this failure with an empty string, unlike
            // check-in's fixed message.
            assertEquals("", home.errorMessage.value)
            assertEquals("", login.errorMessage.value)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            gateway.stop(0)
        }
    }
}
