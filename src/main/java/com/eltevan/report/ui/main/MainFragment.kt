/*
 * Shows the home screen for this device, keyed by its ANDROID_ID. It subscribes to a Firebase
 * messaging topic with that id, shows it, and asks HomeViewModel for the home menu. Observers on
 * the view model's LiveData drive the loading indicator, error snackbar, menu list and advert
 * banner. Tapping a menu row opens WebViewFragment with a URL built from the id and that row's
 * pin. The check-in button opens a dialog that leads to CheckInFragment. Logout clears the stored
 * user and session ids and restarts at LoginActivity in a fresh task, and on Android 13 and later
 * notification permission is requested.
 */
package com.eltevan.report.ui.main

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.dalranor.wecare.BaseFragment
import com.dalranor.wecare.LoginActivity
import com.dalranor.wecare.MyApplication
import com.eltevan.report.R
import com.eltevan.report.adapter.HomeListAdapter
import com.dalranor.wecare.model.response.LoginData
import com.dalranor.wecare.utility.PreferenceManager
import com.dalranor.wecare.ui.main.CheckInFragment
import com.dalranor.wecare.ui.main.WebViewFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

class MainFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same ANDROID_ID string serves as the messaging topic, the on-screen label, the menu
        // request argument and the web URL parameter.
        val id = Settings.Secure.getString(
            requireContext().contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The result is only logged; a failed subscription does not stop the rest of the screen
        // from loading.
        FirebaseMessaging.getInstance().subscribeToTopic(id).addOnCompleteListener { task ->
            var msg = "Subscribed"
            if (!task.isSuccessful) {
                msg = "Subscribe failed"
            }
            Log.d("MyFirebaseApp", msg)
        }
        val userId = PreferenceManager.getInstance().getString("user_id")
        val sessionId = PreferenceManager.getInstance().getString(PreferenceManager.KEY_SESSION_ID)
        var userData = Gson().fromJson(
            PreferenceManager.getInstance().getString("user_data"),
            LoginData::class.java
        )
        view.findViewById<TextView>(R.id.tv_name).text = "Device ID: ${id}"
        val listView = view.findViewById<ListView>(R.id.list_view_home)
        view.findViewById<View>(R.id.iv_logout).setOnClickListener {
            showLogoutDialog()
        }
        // position indexes the same list that was given to the adapter, so rows and menu items
        // line up; with no list loaded yet the value is null and pin is null.
        listView.setOnItemClickListener { parent: AdapterView<*>?, v: View?, position: Int, rowId: Long ->
            // Handle the ListView item click here
            val pin = homeViewModel.menuList.value?.get(position)?.pin
            val url = "https://app.webportal.example/?device=" + id
            doFragmentTransaction(
                WebViewFragment.newInstance(url, pin),
                R.id.container,
                "WebViewFragment"
            )
        }

        // The request starts before the observers below are attached; LiveData hands its latest
        // value to an observer when it starts observing, so an early result is still shown.
        homeViewModel.getHomeMenu(id)

        view.findViewById<View>(R.id.btn_checkin).setOnClickListener {
            val builder =
                MaterialAlertDialogBuilder(
                    requireActivity(),
                    android.R.style.Theme_Material_Dialog
                )
            // This local view shadows the fragment's view, so the btn_checkin lookup below
            // searches the dialog layout, not the screen.
            val view = layoutInflater.inflate(R.layout.checkin_dialog, null)
            builder.setView(view)
            val dialog = builder.create()
            dialog.show()
            view.findViewById<View>(R.id.btn_checkin).setOnClickListener {
                dialog.dismiss()
                doFragmentTransaction(
                    CheckInFragment.newInstance(),
                    R.id.container,
                    "CheckIn"
                )
            }
        }

        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again when it is recreated.
        homeViewModel.loadingVisibility.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                view.findViewById<View>(R.id.loading).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.loading).visibility = View.GONE
            }
        }

        homeViewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            showSnackBarMessage(message, false)
        }

        // Each new list replaces the whole adapter rather than updating the old one.
        homeViewModel.menuList.observe(viewLifecycleOwner) { menuList ->
            registerForPush()
            listView.adapter = HomeListAdapter(requireContext(), menuList)
        }
        // The banner starts hidden and is shown only when non-null text arrives; a later null
        // leaves it visible.
        view.findViewById<View>(R.id.ll_advert).visibility = View.GONE
        homeViewModel.adText.observe(viewLifecycleOwner) { text ->
            if (text != null) {
                view.findViewById<View>(R.id.ll_advert).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_ad_text).text = text
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Asked by the fragment itself, so the answer comes to its onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_CODE_POST_NOTIFICATIONS
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_POST_NOTIFICATIONS) {
            // An empty result array means the permission interaction was interrupted, and that
            // case is treated the same as a denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
              showToast("Permission denied, notify the user about the importance of notification permission")
            }
        }
    }

    fun showLogoutDialog() {
        val builder =
            androidx.appcompat.app.AlertDialog.Builder(requireActivity())

        // The dialog uses a custom layout, so its buttons are found in dialogView and wired after
        // show().
        val dialogView = layoutInflater.inflate(R.layout.logout_dialog, null)
        builder.setView(dialogView)

        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
        val dialogMessage = dialogView.findViewById<TextView>(R.id.dialog_message)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        val btnLogout = dialogView.findViewById<Button>(R.id.btn_logout)

        val dialog = builder.create()
        dialog.show()

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        btnLogout.setOnClickListener {
            logout()
            dialog.dismiss()
        }
    }

    private fun logout() {
        unRegisterForPush()
        // The ids are overwritten with empty strings rather than removed.
        PreferenceManager.getInstance().saveString("user_id", "")
        PreferenceManager.getInstance().saveString(PreferenceManager.KEY_SESSION_ID, "")
        val intent = Intent(MyApplication.context, LoginActivity::class.java)
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // removes the current stack so Back cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        MyApplication.context.startActivity(intent)
    }

    private fun registerForPush() {
        var userData = Gson().fromJson(
            PreferenceManager.getInstance().getString("user_data"),
            LoginData::class.java
        )
    }

    private fun unRegisterForPush() {
        var userData = Gson().fromJson(
            PreferenceManager.getInstance().getString("user_data"),
            LoginData::class.java
        )
    }

    /**
     * Created lazily on first access and scoped to this fragment, so the same instance survives
     * configuration changes.
     */
    val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /**
     * onRequestPermissionsResult checks this code to recognise the answer to the notification
     * request.
     */
    private val REQUEST_CODE_POST_NOTIFICATIONS = 1
    companion object{
        fun newInstance() = MainFragment()

    }
}
