/*
 * Second login screen: takes the one-time code, passes it to LoginViewModel.login when it is not
 * empty, and on success opens MainActivity and finishes the hosting activity. Loading and error
 * messages are observed the same way as in the first step, bound to this fragment's view
 * lifecycle.
 */
package com.eltevan.report.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.dalranor.wecare.BaseFragment
import com.eltevan.report.MainActivity
import com.eltevan.report.R
import com.eltevan.report.utility.Util

class LoginSecondStepFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = LoginSecondStepFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * This provider call scopes the instance to this fragment, so it is not the one the first step
     * used.
     */
    val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_second_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_login).setOnClickListener {
            val otp = view.findViewById<EditText>(R.id.et_otp).text.toString()
            // An empty code shows a snackbar and makes no login call.
            if (Util.isNotEmpty(otp)) {
                hideKeyBoard()
                loginViewModel.login(otp)
            } else
                showSnackBarMessage("Invalid email address", false)
        }

        // Observe data
        loginViewModel.loadingVisibility.observe(viewLifecycleOwner, {
            if (it)
                view.findViewById<View>(R.id.loading).visibility = View.VISIBLE
            else view.findViewById<View>(R.id.loading).visibility = View.GONE
        })

        loginViewModel.successMessage.observe(viewLifecycleOwner, {
            showToast(it)
            requireActivity().startActivity(Intent(requireActivity(), MainActivity::class.java))
            // Finishing the hosting activity after starting MainActivity removes it from the task,
            // so Back from MainActivity does not return to the login screens.
            requireActivity().finish()
        })

        loginViewModel.errorMessage.observe(viewLifecycleOwner, {
            showSnackBarMessage(it, false)
        })


    }
}
