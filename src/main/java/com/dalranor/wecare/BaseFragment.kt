package com.dalranor.wecare

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Messages, keyboard and navigation shared by the app's fragments.
 */
open class BaseFragment : Fragment() {

    /**
     * Shown over the activity's content, green for a success and red for an error.
     */
    fun showSnackBarMessage(message: String, isSuccess: Boolean) {
        val snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(
            ContextCompat.getColor(requireContext(), if (isSuccess) R.color.colorGreen else R.color.colorRed)
        )
        snackbar.show()
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * Replaces what the container shows with fragment; Back brings the previous screen back.
     */
    fun doFragmentTransaction(fragment: Fragment, containerId: Int, tag: String) {
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    fun hideKeyBoard() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }
}
