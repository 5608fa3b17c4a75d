/*
 * Lets the user choose a check-in or check-out action, takes one device location fix and sends a
 * timbratura record through CheckinViewModel. The plain button shows MapDialog and sends the
 * record once its close button returns a note. The QR button is shown only when the qr_code
 * preference is 1. It goes through MapDialog when a location is known, then opens
 * BarcodeScannerFragment, whose scanned text returns through the activity-scoped SharedViewModel
 * and triggers the send with that code. The location callback writes latitude and longitude, which
 * the dialog and the send read later, and the loading, error and success LiveData drive the
 * spinner and snackbars.
 */
package com.dalranor.wecare.ui.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.dalranor.wecare.BaseFragment
import com.dalranor.wecare.R
import com.dalranor.wecare.model.post.TimbraturePost
import com.dalranor.wecare.utility.PreferenceManager
import com.dalranor.wecare.utility.SharedViewModel
import com.eltevan.report.ui.main.CheckinViewModel

class CheckInFragment : BaseFragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so its LiveData and request
     * state last as long as the fragment, not the activity.
     */
    val checkinViewModel: CheckinViewModel by lazy {
        ViewModelProvider(this).get(CheckinViewModel::class.java)
    }
    private var sharedViewModel: SharedViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance() = CheckInFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * The selected action. 0 means nothing is chosen yet and blocks both buttons; 1 is check-in
     * and 2 is check-out, sent as the string "1" or "2".
     */
    private var checkIn = 0
    /**
     * Stays null until the first location callback arrives; the buttons treat a non-null value as
     * the sign that a fix is available.
     */
    private var latitude: Double?= null
    private var longitude: Double?= null
    /**
     * Filled from the MapDialog close callback and sent with the next check-in; it stays null if
     * the dialog was never closed through that callback.
     */
    private var note: String?= null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationManager: LocationManager? = null
    private val PERMISSION_REQUEST_CODE = 100


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_check_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so BarcodeScannerFragment, added on the same activity, gets this
        // same instance and its setData reaches the observer registered below.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        view.findViewById<TextView>(R.id.tv_title).text = " Timbrature"
        val tvCheckin = view.findViewById<TextView>(R.id.tv_checkin)
        val tvCheckout = view.findViewById<TextView>(R.id.tv_checkout)
        // Only recolours the two labels and records the choice; nothing is sent until one of the
        // buttons below is pressed.
        view.findViewById<View>(R.id.ll_checkin).setOnClickListener {
            tvCheckin.setTextColor(resources.getColor(R.color.colorRed))
            tvCheckout.setTextColor(resources.getColor(R.color.darkGrey))
            checkIn = 1
        }
        view.findViewById<View>(R.id.ll_checkout).setOnClickListener {
            checkIn = 2
            tvCheckin.setTextColor(resources.getColor(R.color.darkGrey))
            tvCheckout.setTextColor(resources.getColor(R.color.colorRed))
        }

        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Either fine or coarse access is enough, so both are requested only when neither is
            // granted. Asked by the fragment itself, so the answer comes to its
            // onRequestPermissionsResult.
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                PERMISSION_REQUEST_CODE
            )
        }
        else {
            getLastLocation()
        }
        // Only the stored value 1 shows the QR button; any other value hides it.
        val qrCode = PreferenceManager.getInstance().getInt("qr_code")
        view.findViewById<View>(R.id.btn_checkin_with_qr).visibility = if(qrCode == 1) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btn_checkin).setOnClickListener {
            if(checkIn == 0){
                showSnackBarMessage("Select timbratura action type", false)
            }
            else {
                // Only latitude is checked, because the location callback sets both coordinates in
                // the same step.
                if(latitude == null){
                    showToast("Location could not be detected, please check your phone location settings!")
                }
                else {
                    //send checkin
                    showLocationDialog(false)
                }
            }
        }
        view.findViewById<View>(R.id.btn_checkin_with_qr).setOnClickListener {
            if(checkIn == 0){
                showSnackBarMessage("Select timbratura action type", false)
            }
            else {
                // With a fix, the map dialog comes first and closing it opens the scanner. Without
                // a fix, the scanner opens directly and the record later carries latitude and
                // longitude as the string "null".
                if(latitude != null){
                    showLocationDialog(true)
                }
                else {
                    openQrScanFragment()
                }


            }
        }

        // These observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again on the next onViewCreated.
        checkinViewModel.loadingVisibility.observe(viewLifecycleOwner) {
            if (it) view.findViewById<View>(R.id.loading).visibility = View.VISIBLE
            else view.findViewById<View>(R.id.loading).visibility = View.GONE
        }
        checkinViewModel.errorMessage.observe(viewLifecycleOwner) {
            showSnackBarMessage(it, false)
        }
        checkinViewModel.successMessage.observe(viewLifecycleOwner) {
            showSnackBarMessage(it, true)
        }

        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The scanned text is sent only when getContentIfNotHandled returns a non-null value; a
        // null result sends nothing.
        sharedViewModel?.getData()?.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { data ->
                doCheckIn(data)
            }
        })
    }

    private fun getLastLocation() {
        showSnackBarMessage("Loading current location...", true)
        // A single request with a 1000 ms interval; the listener removes itself after its first
        // result, so normally only one fix is taken.
        val locationRequest = LocationRequest.create()
        locationRequest.interval = 1000 // 1 second

        fusedLocationClient!!.requestLocationUpdates(locationRequest, locationListener, null)

    }

    private fun stopLocationUpdate(){
        fusedLocationClient!!.removeLocationUpdates(locationListener)
    }

    private val locationListener = object: LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            showSnackBarMessage("Location loaded", true)
            // A result may hold several locations, oldest first, and the loop keeps the last one.
            // For example, two entries leave the second one's coordinates stored.
            for (location in locationResult.locations) {
                latitude = location.latitude
                longitude = location.longitude
            }
            // Because updates stop after the first result, the stored coordinates are not
            // refreshed later; a new fix needs another getLastLocation call.
            stopLocationUpdate()
        }
    }
    private fun showLocationDialog(toScanQrCode: Boolean){
        // Reached only when latitude is non-null, and longitude is set in the same loop step, so
        // both non-null assertions hold here.
        val dialog = MapDialog(requireActivity(), latitude!!, longitude!!)
        dialog.show()
        // The note is stored before the next step runs, so doCheckIn, whether called now or after
        // the scan, reads the note typed in this dialog.
        dialog.mapCloseListener = object : OnMapCloseListener {
            override fun mapCloseButtonClick(mNote: String) {
                note = mNote
                if(toScanQrCode) openQrScanFragment()
                else
                    doCheckIn(null)
            }
        }
    }

    /**
     * Added on top of the activity's container instead of replacing this fragment, so this view
     * and its SharedViewModel observer stay alive while scanning. The back-stack entry lets the
     * scanner's popBackStack return here.
     */
    private fun openQrScanFragment() {
        requireActivity().supportFragmentManager.beginTransaction()
            .add(
                R.id.container,
                BarcodeScannerFragment.newInstance(),
                "BarcodeScannerFragment"
            ).addToBackStack("BarcodeScannerFragment")
            .commit()
    }

    /**
     * Builds the post from the stored user_id, the action code, the coordinates as strings, the
     * fixed value "1", the scanned code (null for the plain button) and the note. For example, a
     * check-out at 45.1, 9.2 without QR sends "2", "45.1", "9.2", "1", null and the note.
     */
    private fun doCheckIn(qrcode: String?){
        checkinViewModel.doCheckIn(TimbraturePost(
            PreferenceManager.getInstance().getString("user_id")!!,
            checkIn.toString(), latitude.toString(), longitude.toString(),
            "1",
            qrcode,
            note
        ))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Fine or coarse location, either one granted, starts the location updates.
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                // Location permission granted, proceed with location operations
                getLastLocation()
            } else {
                // Location permission denied
                Toast.makeText(requireContext(), "Location permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view, at the same point where the viewLifecycleOwner observers
        // are removed; onViewCreated takes it again. Location updates still pending stop too.
        sharedViewModel = null
        stopLocationUpdate()
    }
}
