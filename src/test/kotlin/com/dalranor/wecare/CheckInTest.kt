/*
 * Drives the check-in screen under Robolectric against the shared BackendServer: each test logs
 * in, opens the screen from home, then checks type selection, refusals without a type or position,
 * a QR check-in fed a decoded result, and how permission answers reach the screen. The activity
 * controller set by openCheckIn is what lets a test pause and resume the screen.
 */
package com.dalranor.wecare

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.dalranor.wecare.ui.main.CheckInFragment
import com.dalranor.wecare.ui.main.MapDialog
import com.eltevan.report.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.CompoundBarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckInTest {

    /**
     * One server for all tests, so checks read the last stored check-in or compare counts.
     */
    private val server = BackendServer.shared
    private val application get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>

    /** Logs in and opens the check-in screen from the home screen, as a user would. */
    private fun openCheckIn(email: String, grant: Boolean = true): Pair<MainActivity, View> {
        // Fixes the device id the app reads before anything is created.
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "device-b2")
        logIn(email)
        // Granting before the activity is built means no permission prompt; grant = false leaves
        // both ungranted so the screen asks.
        if (grant) shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get()
        home.findViewById<View>(R.id.btn_checkin).performClick()
        // Home's button opens a dialog whose own check-in button leads to the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_checkin).performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.container) is CheckInFragment }
        // Returns the activity and the check-in fragment's root view, found once it sits in the
        // container.
        return home to home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    }

    private fun givePosition() {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            // This position is the one the expected snackbar texts quote.
            latitude = 43.66
            longitude = 10.63
            time = System.currentTimeMillis()
        }
        shadowOf(application.getSystemService(LocationManager::class.java)).simulateLocation(location)
        waitFor { true }
    }

    @Test
    fun checkInSendsTypePositionAndNote() {
        val (home, screen) = openCheckIn("mario.rossi@example.com")
        givePosition()
        screen.findViewById<View>(R.id.ll_checkin).performClick()
        // Picking check-in colours its label red and greys the check-out one.
        assertEquals(application.getColor(R.color.colorRed), screen.findViewById<TextView>(R.id.tv_checkin).currentTextColor)
        assertEquals(application.getColor(R.color.darkGrey), screen.findViewById<TextView>(R.id.tv_checkout).currentTextColor)

        screen.findViewById<View>(R.id.btn_checkin).performClick()
        // The confirming dialog carries the note field.
        val map = ShadowDialog.getLatestDialog() as MapDialog
        map.findViewById<EditText>(R.id.et_note).setText("Front door")
        map.findViewById<View>(R.id.btn_checkinout).performClick()

        waitFor { "Check-in of Mario Rossi at 43.66, 10.63" in snackbarTexts(home) }
        val stored = server.checkIns.last()
        // Type 1 is check-in; the plain button sends no QR code.
        assertEquals("1", stored["type"])
        assertEquals("Front door", stored["note"])
        assertNull(stored["qrCode"])
    }

    @Test
    fun checkInNeedsATypeAndAPosition() {
        val (home, screen) = openCheckIn("anna.bianchi@example.com")
        // This account's login leaves the QR button hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_checkin_with_qr).visibility)

        screen.findViewById<View>(R.id.btn_checkin).performClick()
        // No type chosen: the screen refuses with a snackbar.
        waitFor { "Select timbratura action type" in snackbarTexts(home) }

        screen.findViewById<View>(R.id.ll_checkout).performClick()
        screen.findViewById<View>(R.id.btn_checkin).performClick()
        // Type chosen but no position: a toast, and the map dialog never opens.
        assertEquals("Location could not be detected, please check your phone location settings!", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog() is MapDialog)
    }

    @Test
    fun qrCheckInSendsTheScannedText() {
        val (home, screen) = openCheckIn("mario.rossi@example.com")
        givePosition()
        screen.findViewById<View>(R.id.ll_checkout).performClick()
        screen.findViewById<View>(R.id.btn_checkin_with_qr).performClick()
        (ShadowDialog.getLatestDialog() as MapDialog).findViewById<View>(R.id.btn_checkinout).performClick()
        // The QR path opens a scanner fragment under this tag.
        waitFor { home.supportFragmentManager.findFragmentByTag("BarcodeScannerFragment")?.isResumed == true }

        // The camera gives no picture here: hand the scanner the result its decoder would send.
        val barcodeView = home.findViewById<CompoundBarcodeView>(R.id.barcode_scanner).barcodeView
        // resultCallback is the private Handler.Callback the decoder posts its results to, reached
        // by reflection.
        val results = BarcodeView::class.java.getDeclaredField("resultCallback").apply { isAccessible = true }
        // A QR result carrying the text SITE-7, with no raw bytes or points.
        val decoded = BarcodeResult(Result("SITE-7", null, null, BarcodeFormat.QR_CODE), null)
        val before = server.checkIns.size
        // The code stays in view: the decoder reads it on two frames in a row.
        repeat(2) {
            (results.get(barcodeView) as Handler.Callback).handleMessage(
                Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, decoded)
            )
        }

        waitFor { "Check-out of Mario Rossi at 43.66, 10.63 with QR code SITE-7" in snackbarTexts(home) }
        assertEquals("SITE-7", server.checkIns.last()["qrCode"])
        // Two reads make exactly one check-in.
        assertEquals(before + 1, server.checkIns.size)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is CheckInFragment)
        // After the send the scanner is gone and the check-in screen is back in the container.
        assertNull(home.supportFragmentManager.findFragmentByTag("BarcodeScannerFragment"))
    }

    @Test
    fun permissionAnswersReachTheScreenThatAsked() {
        val (home, screen) = openCheckIn("mario.rossi@example.com", grant = false)
        val asked = shadowOf(home).lastRequestedPermission
        // The screen asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0])
        // Approximate location only: coarse is enough.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Denies the first requested permission and grants the second.
        val answer = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)
        // The answer goes to the activity, as the system would deliver it.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answer)
        givePosition()

        screen.findViewById<View>(R.id.ll_checkin).performClick()
        screen.findViewById<View>(R.id.btn_checkin_with_qr).performClick()
        (ShadowDialog.getLatestDialog() as MapDialog).findViewById<View>(R.id.btn_checkinout).performClick()
        // The QR path now asks for the camera.
        waitFor { shadowOf(home).lastRequestedPermission.requestedPermissions[0] == Manifest.permission.CAMERA }
        val camera = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denied camera shows this toast.
        assertEquals("Camera permission is required for scanning", ShadowToast.getTextOfLatestToast())
        // The prompt closing resumes the screen: the denial is not asked again.
        controller.pause().resume()
        assertSame(camera, shadowOf(home).lastRequestedPermission)
    }
}
