/*
 * Shows a dialog with a Google Map centred on the given coordinates, a marker and a note field.
 * Pressing the check-in/out button dismisses the dialog and hands the typed note to
 * mapCloseListener. The MapView's lifecycle is driven from onCreate and the dismiss listener. The
 * marker and camera are set once getMapAsync calls back into onMapReady.
 */
package com.eltevan.report.ui.main

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.eltevan.report.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapDialog(private val context: FragmentActivity, private val latitude: Double, private val longitude: Double) :
    Dialog(context),
    OnMapReadyCallback {

    /**
     * Assigned by the owner after construction; when it is null, the note is dropped on close.
     */
    var mapCloseListener: OnMapCloseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_map)

        val mapView: MapView? = findViewById(R.id.mapView)
        val text = findViewById<EditText>(R.id.et_note)
        findViewById<View>(R.id.btn_checkinout).setOnClickListener {
            dismiss()
            // The note is read after dismiss(); the EditText still holds its text at this point.
            mapCloseListener?.mapCloseButtonClick(text.text.toString())
        }
        // Restores map state from the mapState bundle entry when one is present.
        mapView?.onCreate(savedInstanceState?.getBundle("mapState"))
        // MapView needs its lifecycle forwarded by hand, and it does not draw until onResume;
        // dismissing the dialog pauses and destroys it.
        mapView?.onResume()
        setOnDismissListener {
            mapView?.onPause()
            mapView?.onDestroy()
        }
        mapView?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Set the location and zoom level of the map
        val latLng = LatLng(latitude, longitude)
        googleMap.addMarker(MarkerOptions().position(latLng).title("My Location"))
        // The camera jumps to zoom 15 with no animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }
}
