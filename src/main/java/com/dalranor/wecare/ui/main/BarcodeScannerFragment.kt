package com.dalranor.wecare.ui.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.ResultPoint
import com.dalranor.wecare.BaseFragment
import com.dalranor.wecare.R
import com.dalranor.wecare.utility.SharedViewModel
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CompoundBarcodeView

/**
 * Scans a code with the camera, passes its text to the activity-scoped SharedViewModel, then pops
 * itself off the back stack.
 */
class BarcodeScannerFragment : BaseFragment() {

    private var barcodeView: CompoundBarcodeView? = null
    private var sharedViewModel: SharedViewModel? = null

    private val CAMERA_PERMISSION_REQUEST_CODE = 100
    private var cameraPermissionAsked = false

    companion object {
        @JvmStatic
        fun newInstance() = BarcodeScannerFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
        // Scoped to the activity so CheckInFragment, which reads the same instance, receives the
        // scanned text.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_barcode_scanner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_title).text = "Scancione QR Code"
        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        barcodeView = view.findViewById(R.id.barcode_scanner)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the camera restarts each time the fragment returns to the
        // foreground; the permission is asked for once, so a denial does not bring the prompt back.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanning()
        } else if (!cameraPermissionAsked) {
            requestCameraPermission()
        }
    }

    private fun startScanning() {
        barcodeView!!.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // The result is published before the fragment removes itself, so the observer
                // receives it. Decoding stops after this first result, so it is published once.
                sharedViewModel?.setData(result.text)
                activity!!.supportFragmentManager.popBackStack()
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint?>) {}
        })
        // decodeSingle only registers the callback; resume() starts the camera preview and
        // decoding.
        barcodeView!!.resume()
    }

    private fun requestCameraPermission() {
        cameraPermissionAsked = true
        // Asked by the fragment itself, so the answer comes to its onRequestPermissionsResult.
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            CAMERA_PERMISSION_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // Only CAMERA is requested, so grantResults[0] is its result; an empty array means the
            // request was cancelled.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning()
            } else {
                Toast.makeText(requireContext(), "Camera permission is required for scanning", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while in the background; onResume starts it again.
        barcodeView!!.pause()
    }
}
