/*
 * Shows the home screen: the device's ANDROID_ID, a menu list loaded by HomeViewModel, an optional
 * advert banner, and buttons for check-in and logout. onViewCreated reads the device id, starts
 * the menu request and attaches observers tied to the view lifecycle. Each recreated view repeats
 * the request and binds again. Picking a menu item opens WebViewFragment with a URL that carries
 * the device id and that item's pin. Each arriving menu list also subscribes the device to push
 * topics. Logout clears the stored ids and starts LoginActivity in a new task.
 */
package com.dalranor.wecare.ui.main

import android.Manifest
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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.dalranor.wecare.BaseFragment
import com.dalranor.wecare.LoginActivity
import com.dalranor.wecare.MyApplication
import com.dalranor.wecare.R
import com.eltevan.report.adapter.HomeListAdapter
import com.dalranor.wecare.model.response.LoginData
import com.dalranor.wecare.utility.PreferenceManager

class MainFragment : BaseFragment() {

    /**
     * Matched in onRequestPermissionsResult to tell this fragment's notification permission
     * request apart from others.
     */
    private val REQUEST_CODE_POST_NOTIFICATIONS = 1
    companion object {
        fun newInstance() = MainFragment()
    }

    /**
     * Created on first access, in onViewCreated, and scoped to this fragment. The same
     * HomeViewModel and its last posted values therefore survive configuration changes.
     */
    val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this)[HomeViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // get device id
        val deviceId = Settings.Secure.getString(
            requireContext().contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // get session data
        PreferenceManager.getInstance().getString("user_id")
        PreferenceManager.getInstance().getString(PreferenceManager.KEY_SESSION_ID)
        val gson = Gson()
        val loginData: LoginData? = gson.fromJson(PreferenceManager.getInstance().getString(
            "user_data"), LoginData::class.java)

        view.findViewById<TextView>(R.id.tv_name).text = "Device ID: $deviceId"

        // listview
        val listView = view.findViewById<ListView>(R.id.list_view_home)

        view.findViewById<View>(R.id.iv_logout).setOnClickListener {
           showLogoutDialog()
        }

        // item click
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val menu = homeViewModel.menuList.value?.get(position)
                // position indexes the current value of menuList, the same list the adapter was
                // built from in the observer below, so the clicked row and its pin stay aligned.
                val pin = menu?.pin
                val url = "https://app.portal.example/?device=" + deviceId
                doFragmentTransaction(WebViewFragment.newInstance(url, pin), R.id.container,"WebViewFragment")
            }

        // Called each time the view is created, so a recreated view fetches the menu again.
        homeViewModel.getHomeMenu(deviceId)
        view.findViewById<View>(R.id.btn_checkin).setOnClickListener {

            // dialog
            val builder = MaterialAlertDialogBuilder(requireActivity(), android.R.style.Theme_Material_Dialog)
            // This local view shadows the fragment's view, so the btn_checkin lookup below finds
            // the button inside the dialog layout, not the home screen button with the same id.
            val view = layoutInflater.inflate(R.layout.checkin_dialog, null)
            builder.setView(view)

            // Create and show the dialog
            val dialog = builder.create()
            dialog.show()

            // The dialog is dismissed before the transaction; it belongs to the activity window
            // and would otherwise stay shown over CheckInFragment.
            view.findViewById<View>(R.id.btn_checkin).setOnClickListener {
                dialog.dismiss()
                doFragmentTransaction(CheckInFragment.newInstance(), R.id.container,"CheckIn")
            }
        }

        // Observers use viewLifecycleOwner, so they detach when the view is destroyed, and a
        // recreated view gets fresh observers instead of duplicates.
        homeViewModel.loadingVisibility.observe(viewLifecycleOwner) {
            if (it) {
                view.findViewById<View>(R.id.loading).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.loading).visibility = View.GONE
            }
        }

        // An empty message still reaches showSnackBarMessage, because HomeViewModel turns a
        // missing error message into an empty string.
        homeViewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            showSnackBarMessage(message,false)
        }

        // Runs for each new list, so the push topics are subscribed again every time the menu
        // loads, and the adapter is rebuilt from scratch.
        homeViewModel.menuList.observe(viewLifecycleOwner) {
            registerForPush()
            listView.adapter = HomeListAdapter(requireContext(), it)
        }

        // Hidden until adText emits a non-null value. A later null does not hide it again, so once
        // shown it stays for the rest of the view's lifetime.
        view.findViewById<View>(R.id.ll_advert).visibility = View.GONE
        homeViewModel.adText.observe(viewLifecycleOwner) {
            if (it != null) {
                view.findViewById<View>(R.id.ll_advert).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_ad_text).text = it
            }
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33; on older versions
        // notifications need no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                // Asked by the fragment itself, so the answer comes to its onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_CODE_POST_NOTIFICATIONS
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_POST_NOTIFICATIONS) {
            // An empty result array means the request was interrupted, and it is treated as a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied, notify the user about the importance of notification permission
                showToast("Permission denied, notify the user about the importance of notification permission")

            }
        }
    }


    /**
     * Logout happens only through the logout button; cancel just dismisses the dialog and leaves
     * the stored values unchanged.
     */
    fun showLogoutDialog() {
        // Create the dialog
        val builder = AlertDialog.Builder(requireActivity())
        val view = layoutInflater.inflate(R.layout.logout_dialog, null)
        builder.setView(view)

        // Get references to the views in the custom layout
        val dialogTitle: TextView = view.findViewById(R.id.dialog_title)
        val dialogMessage: TextView = view.findViewById(R.id.dialog_message)
        val cancelButton: Button = view.findViewById(R.id.btn_cancel)
        val logoutButton: Button = view.findViewById(R.id.btn_logout)

        // Create and show the dialog
        val dialog = builder.create()
        dialog.show()

        // Set click listeners for buttons
        cancelButton.setOnClickListener {
            dialog.dismiss() // Close the dialog
        }

        logoutButton.setOnClickListener {
            // Perform logout action

            logout()
            // Close the dialog
            dialog.dismiss()
        }
    }

    /**
     * Both ids are overwritten with empty strings before LoginActivity starts. NEW_TASK is
     * required to start an activity from the application context. CLEAR_TASK removes the current
     * activity stack, so Back cannot return to the home screen.
     */
    private fun logout() {
        unRegisterForPush()
        PreferenceManager.getInstance().saveString("user_id", "")
        PreferenceManager.getInstance().saveString(PreferenceManager.KEY_SESSION_ID, "")
        val intent = Intent(MyApplication.context, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        MyApplication.context.startActivity(intent)
    }

    /**
     * Subscribes the device to the push notification topics.
     */
    private fun registerForPush() {

        // get device id
        val gson = Gson()
        val deviceId = Settings.Secure.getString(
            requireContext().contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Deve essere il deviceId del device. Lo stesso che usi nel WebView con il parametro "device"
        FirebaseMessaging.getInstance().subscribeToTopic(deviceId)
            .addOnCompleteListener { task ->
                var msg = "Subscribed to $deviceId"
                if (!task.isSuccessful) {
                    msg = "Subscribe failed"
                }
                Log.d("MyFirebaseApp", msg)
            }


        // Besides the per-device topic, every device joins this fixed topic. Both results are only
        // logged, so a failed subscription is neither retried nor shown to the user.
        FirebaseMessaging.getInstance().subscribeToTopic("evalogistica")
            .addOnCompleteListener { task ->
                var msg = "Subscribed"
                if (!task.isSuccessful) {
                    msg = "Subscribe failed"
                }
                Log.d("MyFirebaseApp", msg)
            }

        // get session data

        val loginData: LoginData? = gson.fromJson(PreferenceManager.getInstance().getString(
            "user_data"), LoginData::class.java)
    }

    private fun unRegisterForPush(){

        // get session data
        val gson = Gson()
        val loginData: LoginData? = gson.fromJson(PreferenceManager.getInstance().getString(
            "user_data"), LoginData::class.java)
    }
}
