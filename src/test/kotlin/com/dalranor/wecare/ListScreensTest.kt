/*
 * Shows each list screen in a home activity and checks its rows, its back button and the document
 * list's row click; JUnit builds a new instance, and so a new activity, for each test.
 */
package com.dalranor.wecare

import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.eltevan.report.MainActivity
import com.eltevan.report.ui.main.ClockingListFragment
import com.eltevan.report.ui.main.DocumentDetailsListFragment
import com.eltevan.report.ui.main.DocumentFragment
import com.eltevan.report.ui.main.HolidayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListScreensTest {

    private val home = RuntimeEnvironment.getApplication().let {
        // The device id is set before the activity is built.
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "device-b2")
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun show(screen: Fragment): View {
        // On the back stack, so the screen's back button can pop it.
        home.supportFragmentManager.beginTransaction().replace(R.id.container, screen).addToBackStack(null).commit()
        waitFor { screen.isResumed }
        return screen.requireView()
    }

    private fun rows(view: View, listId: Int): List<View> {
        val list = view.findViewById<ListView>(listId)
        // Builds every row through the adapter's getView, as the list would.
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
    }

    @Test
    fun eachListScreenShowsItsRowsAndGoesBack() {
        // The clock and holiday screens share one list id, the two document screens another.
        val screens = listOf(
            ClockingListFragment.newInstance("") to R.id.list_view_clock,
            HolidayFragment.newInstance() to R.id.list_view_clock,
            DocumentFragment.newInstance() to R.id.list_view_document,
            DocumentDetailsListFragment.newInstance() to R.id.list_view_document
        )
        for ((screen, listId) in screens) {
            val view = show(screen)
            val rows = rows(view, listId)
            // All four screens expect four rows with the same second row.
            assertEquals(4, rows.size)
            assertEquals("05/03/2024 07:50:15", rows[1].findViewById<TextView>(R.id.date_time).text.toString())
            assertEquals("Sede: Pontedera - invio posizione", rows[1].findViewById<TextView>(R.id.text_data).text.toString())
            // A ClockItem's status is the drawable its icon is created from.
            assertEquals(R.drawable.out, shadowOf(rows[1].findViewById<ImageView>(R.id.icon).drawable).createdFromResId)

            view.findViewById<View>(R.id.iv_back).performClick()
            // Back removes the screen before the next one is shown.
            waitFor { !screen.isAdded }
        }
    }

    @Test
    fun firstDocumentRowOpensTheDetails() {
        val list = show(DocumentFragment.newInstance()).findViewById<ListView>(R.id.list_view_document)
        // Tapping the second row leaves the document screen in place.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        waitFor { true }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is DocumentFragment)

        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // The first row opens the details screen.
        waitFor { home.supportFragmentManager.findFragmentById(R.id.container) is DocumentDetailsListFragment }
    }
}
