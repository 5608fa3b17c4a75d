/*
 * Callback through which MapDialog hands the typed note to its owner.
 */
package com.eltevan.report.ui.main

interface OnMapCloseListener {
    fun mapCloseButtonClick(note:String)
}
