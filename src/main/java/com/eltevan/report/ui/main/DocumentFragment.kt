/*
 * Shows the document list and leads to the document details screen. It extends BaseFragment so it
 * can call doFragmentTransaction. onViewCreated binds four fixed ClockItem rows through
 * DocumentListAdapter and routes row clicks, and the back icon pops the parent fragment manager.
 */
package com.eltevan.report.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.dalranor.wecare.BaseFragment
import com.eltevan.report.R
import com.eltevan.report.adapter.DocumentListAdapter
import com.eltevan.report.model.ClockItem

class DocumentFragment  : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Four fixed rows alternating in and out icons, rebuilt each time the view is created.
        val data: ArrayList<ClockItem> = ArrayList()

        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.ic_in, "25/03/2024 17:35:05", "Sede: Pontedera - invio posizione"))
        data.add(ClockItem(R.drawable.out, "05/03/2024 07:50:15", "Sede: Pontedera - invio posizione"))

        val adapter = DocumentListAdapter(requireContext(), data)
        val list = view.findViewById<ListView>(R.id.list_view_document)
        list.adapter = adapter
        // Only the first row, position 0, reacts; clicks on positions 1 to 3 do nothing.
        list.setOnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                // A fresh DocumentDetailsListFragment is handed to doFragmentTransaction with the
                // container id and the tag DocumentFragment.
                doFragmentTransaction(DocumentDetailsListFragment.newInstance(), R.id.container, "DocumentFragment", )
            }
        }

        view.findViewById<View>(R.id.iv_back).setOnClickListener{
            // With an empty back stack nothing is popped.
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment with empty arguments.
         *
         * @return A new instance of fragment DocumentFragment.
         */
        @JvmStatic
        fun newInstance() =
            DocumentFragment().apply {
                // An empty bundle still makes arguments non-null, so the let block in onCreate
                // runs with nothing to read.
                arguments = Bundle().apply {
                }
            }
    }
}
