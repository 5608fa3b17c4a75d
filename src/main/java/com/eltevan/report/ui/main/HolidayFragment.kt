/*
 * Shows a holiday list with a back button. onViewCreated fills the ListView with four fixed
 * ClockItem rows through HolidayListAdapter and makes the back icon pop the parent fragment
 * manager. The list id is the same list_view_clock used by ClockingListFragment, so
 * fragment_holiday must define it.
 */
package com.eltevan.report.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.eltevan.report.R
import com.eltevan.report.adapter.HolidayListAdapter
import com.eltevan.report.model.ClockItem

class HolidayFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_holiday, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Rows are rebuilt on each view creation, alternating in and out icons.
        val data: ArrayList<ClockItem> = ArrayList()

        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))

        val adapter = HolidayListAdapter(requireContext(), data)
        val list = view.findViewById<ListView>(R.id.list_view_clock)
        list.adapter = adapter
        list.setOnItemClickListener { parent, view, position, id ->

        }

        view.findViewById<View>(R.id.iv_back).setOnClickListener{
            // Returns to the previous back stack entry, if there is one.
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment with empty arguments.
         *
         * @return A new instance of fragment HolidayFragment.
         */
        @JvmStatic
        fun newInstance() =
            HolidayFragment().apply {
                // An empty bundle still leaves arguments non-null for any code that checks them.
                arguments = Bundle().apply {
                }
            }
    }
}
