/*
 * Shows each Menu entry as one row of home_list_item, with the position serving as both list index
 * and item id. getView reuses the offered row or inflates a new one, looks up its text views again
 * on every call, and writes the entry's id, pin, status and datetime into them, adding labels to
 * the id and PIN fields.
 */
package com.eltevan.report.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.eltevan.report.R
import com.dalranor.wecare.model.response.Menu

class HomeListAdapter(private val context: Context, private val data: List<Menu>) : BaseAdapter() {


    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // renders the list item when scrolling up and down
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get view for row item
        val rowView = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.home_list_item, parent, false)


        val status = rowView.findViewById<TextView>(R.id.text_view_status)
        val title = rowView.findViewById<TextView>(R.id.text_name)
        val textPin = rowView.findViewById<TextView>(R.id.text_day)
        val textViewStatus = rowView.findViewById<TextView>(R.id.text_view_status)
        val textDateTime = rowView.findViewById<TextView>(R.id.text_code)
        val textViewCode = rowView.findViewById<TextView>(R.id.number_view)

        val menu = data[position]

        // The label is prepended to the id's string form, so an id of 42 shows as "ID: 42".
        title.text ="ID: " +  menu.id
        textPin.text ="PIN: " + menu.pin
        status.text = menu.status

        // The empty-string concatenation turns the id into text, so 42 shows as "42".
        textViewCode.text ="" + menu.id
        textViewStatus.text =""+ menu.status
        textDateTime.text =menu.datetime

        return rowView
    }
}
