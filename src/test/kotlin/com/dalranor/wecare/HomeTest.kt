/*
 * Checks the home screen under Robolectric after a login with a fixed device id: its header, the
 * device menu, the advert and push topics, opening an entry in the portal with its pin, and a
 * logout that asks for confirmation before clearing the session.
 */
package com.dalranor.wecare

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.dalranor.wecare.ui.main.WebViewFragment
import com.dalranor.wecare.utility.PreferenceManager
import com.eltevan.report.MainActivity
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Runs before each test, so every activity starts with the device id set and a user logged in.
     */
    @Before
    fun setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-a1")
        logIn("mario.rossi@example.com")
    }

    private fun openHome(): Pair<MainActivity, ListView> {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = home.findViewById<ListView>(R.id.list_view_home)
        // Home is used only once its list has an adapter.
        waitFor { list.adapter != null }
        return home to list
    }

    @Test
    fun homeShowsDeviceMenuAdvertAndSubscribesToPush() {
        val (home, list) = openHome()
        assertEquals("Device ID: device-a1", home.findViewById<TextView>(R.id.tv_name).text.toString())
        // The server's menu for this device has two entries.
        assertEquals(2, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("ID: 1", row.findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("PIN: 4711", row.findViewById<TextView>(R.id.text_day).text.toString())
        // A non-null flashMessages shows the advert strip with its text.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_advert).visibility)
        assertEquals("Office closed on 24 December", home.findViewById<TextView>(R.id.tv_ad_text).text.toString())
        // Home subscribes to a topic named after the device id and to one more.
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(listOf("device-a1", "evalogistica")))
        // Home also asks for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun tappingAnEntryOpensThePortalWithItsPin() {
        val (home, list) = openHome()
        // Taps an entry, reads the address the WebView loaded, then pops back to the list for the
        // next tap.
        fun openedUrl(position: Int): String {
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            waitFor { home.supportFragmentManager.findFragmentById(R.id.container) is WebViewFragment }
            val url = shadowOf(home.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            home.supportFragmentManager.popBackStackImmediate()
            return url
        }
        assertEquals("https://app.portal.example/?device=device-a1&pin=4711", openedUrl(0))
        // The second entry has no pin, so only the first address gains a pin parameter.
        assertEquals("https://app.portal.example/?device=device-a1", openedUrl(1))
    }

    @Test
    fun logoutAsksFirstThenClearsTheSession() {
        val (home, _) = openHome()
        home.findViewById<View>(R.id.iv_logout).performClick()
        // Cancelling leaves the user logged in.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals("101", PreferenceManager.getInstance().getString("user_id"))

        home.findViewById<View>(R.id.iv_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_logout).performClick()
        // Logout stores empty strings rather than removing keys, which LoginActivity's
        // isNullOrEmpty check still treats as logged out.
        assertEquals("", PreferenceManager.getInstance().getString("user_id"))
        assertEquals("", PreferenceManager.getInstance().getString(PreferenceManager.KEY_SESSION_ID))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK drops home from the task so Back cannot return to it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
