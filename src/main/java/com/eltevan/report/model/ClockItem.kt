package com.eltevan.report.model

/**
 * A row of the list screens: status is the drawable id of its icon.
 */
data class ClockItem(val status: Int, val time: String, val text: String)
