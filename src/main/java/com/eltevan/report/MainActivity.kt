package com.eltevan.report

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalranor.wecare.ui.main.MainFragment

/**
 * Holds the app's screens in its container, starting with the home screen.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MainFragment.newInstance())
                .commit()
        }
    }

    /**
     * The fragments ask for permissions through ActivityCompat, so their answers arrive here: the
     * answer goes to the fragment on top, the one that asked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.lastOrNull()
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
