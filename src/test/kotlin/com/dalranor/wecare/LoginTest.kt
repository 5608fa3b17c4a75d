/*
 * Walks both login steps under Robolectric against the shared BackendServer: the launcher's choice
 * between the e-mail step and home, a full login and what it stores, and the refusals of bad
 * addresses and codes. Robolectric starts each test with a fresh application, so stored values do
 * not carry over between tests.
 */
package com.dalranor.wecare

import android.widget.EditText
import backend.BackendServer
import com.dalranor.wecare.utility.PreferenceManager
import com.eltevan.report.MainActivity
import com.eltevan.report.login.LoginFirstStepFragment
import com.eltevan.report.login.LoginSecondStepFragment
import com.google.gson.Gson
import com.dalranor.wecare.model.response.LoginData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * The server keeps the codes it issues; codeFor reads the one sent to an address.
     */
    private val server = BackendServer.shared

    /**
     * Each call builds, creates and resumes a new LoginActivity.
     */
    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun askCode(login: LoginActivity, email: String) {
        login.findViewById<EditText>(R.id.et_email).setText(email)
        login.findViewById<android.view.View>(R.id.btn_request_otp).performClick()
        // Waits for the code step to be added.
        waitFor { login.supportFragmentManager.fragments.any { it is LoginSecondStepFragment } }
    }

    @Test
    fun launcherShowsEmailStepOrOpensHomeWhenLoggedIn() {
        val login = launch()
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.fl_login) is LoginFirstStepFragment)
        assertTrue(login.findViewById<EditText>(R.id.et_email).isShown)

        // A stored user_id makes the next launch open home and finish at once.
        PreferenceManager.getInstance().saveString("user_id", "101")
        val again = launch()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun bothStepsLogInAndOpenHome() {
        val login = launch()
        askCode(login, "mario.rossi@example.com")
        // The toast carries the server's message for the code request.
        assertEquals("A code has been sent to mario.rossi@example.com", ShadowToast.getTextOfLatestToast())

        // The last fragment added is the code step.
        login.supportFragmentManager.fragments.last().requireView().let {
            it.findViewById<EditText>(R.id.et_otp).setText(server.codeFor("mario.rossi@example.com"))
            it.findViewById<android.view.View>(R.id.btn_login).performClick()
        }
        // A successful login finishes the launcher.
        waitFor { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        val preferences = PreferenceManager.getInstance()
        assertEquals("101", preferences.getString("user_id"))
        assertTrue(preferences.getString(PreferenceManager.KEY_SESSION_ID)!!.isNotEmpty())
        // qr_code 1 means this user may check in by QR code.
        assertEquals(1, preferences.getInt("qr_code"))
        // user_data parses back into LoginData.
        assertEquals("Rossi", Gson().fromJson(preferences.getString("user_data"), LoginData::class.java).user.lastname)
    }

    @Test
    fun emailStepRefusesInvalidAndUnknownAddresses() {
        val login = launch()
        val email = login.findViewById<EditText>(R.id.et_email)
        email.setText("not-an-address")
        login.findViewById<android.view.View>(R.id.btn_request_otp).performClick()
        // A malformed address is refused with a snackbar.
        waitFor { snackbarTexts(login).contains("Invalid email address") }

        email.setText("nobody@example.com")
        login.findViewById<android.view.View>(R.id.btn_request_otp).performClick()
        // An unknown address is refused by the server, whose error message is shown.
        waitFor { snackbarTexts(login).contains("No user has the e-mail nobody@example.com") }
        assertTrue(login.supportFragmentManager.fragments.none { it is LoginSecondStepFragment })
    }

    @Test
    fun codeStepRefusesEmptyAndWrongCodes() {
        val login = launch()
        askCode(login, "anna.bianchi@example.com")
        val codeStep = login.supportFragmentManager.fragments.last().requireView()
        val code = server.codeFor("anna.bianchi@example.com")!!

        codeStep.findViewById<android.view.View>(R.id.btn_login).performClick()
        // Gives any request sent for the empty code time to come back before the checks.
        Thread.sleep(300)
        // An empty code is refused with this message and never reaches the server's wrong-code
        // check.
        waitFor { snackbarTexts(login).contains("Invalid email address") }
        assertTrue("Wrong or expired code" !in snackbarTexts(login))

        // Picks a code that surely differs from the one issued.
        codeStep.findViewById<EditText>(R.id.et_otp).setText(if (code == "000000") "111111" else "000000")
        codeStep.findViewById<android.view.View>(R.id.btn_login).performClick()
        waitFor { snackbarTexts(login).contains("Wrong or expired code") }
        // A refused login stores no user.
        assertNull(PreferenceManager.getInstance().getString("user_id"))
        assertTrue(!login.isFinishing)
    }
}
