/*
 * Hands ClockItem rows and the clock_page_item row layout to HolidayListAdapter.
 */
package com.eltevan.report.adapter

import android.content.Context
import com.eltevan.report.R
import com.eltevan.report.model.ClockItem

class ClockListAdapter(context: Context, data: List<ClockItem>) :
    HolidayListAdapter(context, data, R.layout.clock_page_item)
