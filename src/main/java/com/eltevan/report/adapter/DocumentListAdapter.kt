/*
 * Hands ClockItem rows and the document_page_item row layout to HolidayListAdapter.
 */
package com.eltevan.report.adapter

import android.content.Context
import com.eltevan.report.R
import com.eltevan.report.model.ClockItem

class DocumentListAdapter(context: Context, data: List<ClockItem>) :
    HolidayListAdapter(context, data, R.layout.document_page_item)
