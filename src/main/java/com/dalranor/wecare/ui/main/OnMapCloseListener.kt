package com.dalranor.wecare.ui.main

/**
 * Receives the note typed in MapDialog, or "" if nothing was entered.
 */
interface OnMapCloseListener {
    // Called when the map's close button is clicked
    fun mapCloseButtonClick(note: String)
}
