package com.dalranor.wecare

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalranor.wecare.utility.PreferenceManager
import com.eltevan.report.MainActivity
import com.eltevan.report.login.LoginFirstStepFragment

/**
 * The launcher: asks for the e-mail, or opens the home screen when a user is logged in already.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!PreferenceManager.getInstance().getString("user_id").isNullOrEmpty()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_login, LoginFirstStepFragment.newInstance())
                .commit()
        }
    }
}
