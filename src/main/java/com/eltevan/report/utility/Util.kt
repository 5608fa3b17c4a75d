/*
 * Checks e-mail format against Android's EMAIL_ADDRESS pattern, and text non-emptiness.
 */
package com.eltevan.report.utility

import android.util.Patterns

object Util {

    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isNotEmpty(text: String): Boolean = text.isNotEmpty()
}
