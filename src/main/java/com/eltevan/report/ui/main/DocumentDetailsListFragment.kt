/*
 * Shows a document detail list with a back button. onViewCreated builds four fixed ClockItem rows
 * and binds them to the list_view_document ListView through DocumentDetailsListAdapter. It also
 * makes the back icon pop the parent fragment manager. DocumentFragment opens this screen when its
 * first row is clicked.
 */
package com.eltevan.report.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.eltevan.report.R
import com.eltevan.report.adapter.DocumentDetailsListAdapter
import com.eltevan.report.model.ClockItem

class DocumentDetailsListFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document_details_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The rows are rebuilt on every view creation, so returning from the back stack shows the
        // same four entries.
        val data: ArrayList<ClockItem> = ArrayList()

        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))

        // The fragment is attached during onViewCreated, so requireContext does not throw here.
        val adapter = DocumentDetailsListAdapter(requireContext(), data)
        val list = view.findViewById<ListView>(R.id.list_view_document)
        list.adapter = adapter
        list.setOnItemClickListener { parent, view, position, id ->
        }

        view.findViewById<View>(R.id.iv_back).setOnClickListener{
            // Popping the parent fragment manager returns to the screen that added this one.
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment with empty arguments.
         *
         * @return A new instance of fragment DocumentDetailsListFragment.
         */
        @JvmStatic
        fun newInstance() =
            DocumentDetailsListFragment().apply {
                // An empty bundle still makes arguments non-null.
                arguments = Bundle().apply {
                }
            }
    }
}
