/*
 * Shows a dialog with a map centred on the given coordinates, a marker at that point, and a note
 * field. Pressing btn_checkinout dismisses the dialog and passes the typed note to
 * mapCloseListener, while the dismiss listener shuts the MapView down. onMapReady places the
 * marker and camera once the map has loaded.
 */
package com.dalranor.wecare.ui.main

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dalranor.wecare.R

class MapDialog (private val context: FragmentActivity, private val latitude: Double, private val longitude: Double) : Dialog(context),
    OnMapReadyCallback {

    /**
     * Optional; when it is null, the note is dropped on close.
     */
    var mapCloseListener: OnMapCloseListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_map)


        val mapView: MapView? = findViewById(R.id.mapView)
        val etNote = findViewById<EditText>(R.id.et_note)
        // Dismissing first fires the dismiss listener, which pauses and destroys the map. The note
        // is read afterwards from the EditText, which still holds its text.
        findViewById<View>(R.id.btn_checkinout).setOnClickListener {
            dismiss()
            mapCloseListener?.mapCloseButtonClick(etNote.text.toString())
        }
        mapView?.onCreate(savedInstanceState?.getBundle("mapState"))
        // Inside a Dialog the MapView gets no automatic lifecycle, and it does not draw until
        // onResume is forwarded; dismissing the dialog pauses and destroys it.
        mapView?.onResume()
        setOnDismissListener {
            mapView?.onPause()
            mapView?.onDestroy()
        }
        mapView?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val location = LatLng(latitude, longitude)
        googleMap.addMarker(MarkerOptions().position(location).title("My Location"))
        // Zoom level 15 frames the marker at street level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
    }
}
