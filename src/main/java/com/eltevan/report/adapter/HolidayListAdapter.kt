/*
 * Binds each ClockItem of a fixed list into a recycled row of the chosen layout. getView inflates
 * a row only when no view is offered for reuse, caches its child views in a ViewHolder kept as the
 * view's tag, and fills the icon, time and text from the item that getItem reads directly from
 * data.
 */
package com.eltevan.report.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.eltevan.report.R
import com.eltevan.report.model.ClockItem

open class HolidayListAdapter(
    context: Context, val data: List<ClockItem>, private val layout: Int = R.layout.holiday_page_item
) : ArrayAdapter<ClockItem>(context, layout, data) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false)
            holder = ViewHolder(view)
            // Any view later passed back as convertView has its tag cast to ViewHolder, so every
            // reused row must have been created here.
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        getItem(position).run {

            holder.icon.setImageResource(status)
            holder.dateTime.text = time
            holder.textData.text=text

        }

        return view
    }

    override fun getItem(position: Int): ClockItem {
        return data[position]
    }

    /**
     * findViewById results go into non-null properties, so a layout passed to the adapter without
     * all four ids makes this constructor throw.
     */
    class ViewHolder(view: View) {
        var icon: ImageView = view.findViewById(R.id.icon)
        var dateTime: TextView = view.findViewById(R.id.date_time)
        var textData: TextView = view.findViewById(R.id.text_data)
        var indicatorDot: ImageView = view.findViewById(R.id.indicator_dot)
    }
}
