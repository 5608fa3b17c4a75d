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
}
