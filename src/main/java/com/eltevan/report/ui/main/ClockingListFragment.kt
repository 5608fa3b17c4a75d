/*
 * Shows a list of clock entries with a back button, built as a plain Fragment. newInstance stores
 * a string in the arguments bundle, and onCreate copies it into param1. onViewCreated fills the
 * ListView through ClockListAdapter and wires the back button to the parent fragment manager.
 */
package com.eltevan.report.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.eltevan.report.R
import com.eltevan.report.adapter.ClockListAdapter
import com.eltevan.report.model.ClockItem

private const val ARG_PARAM1 = "param1"

class ClockingListFragment : Fragment() {
    /**
     * Stays null when the fragment has no arguments or the key is absent.
     */
    private var param1: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clocking_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Four fixed entries, alternating in and out icons, are rebuilt each time the view is
        // created.
        val data: ArrayList<ClockItem> = ArrayList()

        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))

        val adapter = ClockListAdapter(requireContext(), data)
        val list = view.findViewById<ListView>(R.id.list_view_clock)
        list.adapter = adapter
        list.setOnItemClickListener { parent, view, position, id ->
        }

        view.findViewById<View>(R.id.iv_back).setOnClickListener{
            // Returns to the previous back stack entry; with an empty back stack nothing is
            // popped.
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String) =
            ClockingListFragment().apply {
                // Keeping the value in arguments lets it survive the fragment being recreated by
                // the system.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
