/*
 * First login screen: reads an email, checks it with Util.isValidEmail, and asks LoginViewModel to
 * request a one-time code. The view model's loadingVisibility, successMessage and errorMessage
 * drive a progress view, the move to the second step, and a snackbar. The observers are tied to
 * viewLifecycleOwner, so they stop when this fragment's view is destroyed.
 */
package com.eltevan.report.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.dalranor.wecare.BaseFragment
import com.eltevan.report.R
import com.eltevan.report.utility.Util

class LoginFirstStepFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = LoginFirstStepFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Passing this fragment scopes the view model to it, so the instance is created on first
     * access and the second step gets a separate one.
     */
    val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_request_otp).setOnClickListener {
            val email = view.findViewById<EditText>(R.id.et_email).text.toString()
            // An address that fails the check shows a snackbar and sends no request.
            if (Util.isValidEmail(email)) {
                hideKeyBoard()
                loginViewModel.requestOtp(email)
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
            // Adds the second step on top of fl_login instead of replacing this one, and records
            // it on the back stack, so Back removes it and shows this step again.
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
                .add(R.id.fl_login, LoginSecondStepFragment.newInstance())
                .addToBackStack("stg").commit()
        })

        loginViewModel.errorMessage.observe(viewLifecycleOwner, {
            showSnackBarMessage(it, false)
        })


    }
}
