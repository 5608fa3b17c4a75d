/*
 * Loads a portal page in a WebView: newInstance stores the address and optional pin as arguments,
 * and onViewCreated reads them back, adds the pin to the query and shows a progress bar while each
 * page loads.
 */
package com.dalranor.wecare.ui.main

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalranor.wecare.BaseFragment
import com.dalranor.wecare.R

/**
 * Shows a page of the portal, with the menu entry's pin as its pin parameter when it has one.
 */
class WebViewFragment : BaseFragment() {

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_PIN = "pin"

        /**
         * pin may be null; it is stored as is and treated like an empty one when the page opens.
         */
        @JvmStatic
        fun newInstance(url: String, pin: String?) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_PIN, pin)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<View>(R.id.progressBar)
        val webView = view.findViewById<WebView>(R.id.webView)
        // A client of its own keeps link navigation inside this WebView and toggles the spinner on
        // every page start and finish.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE
            }
        }
        var uri = Uri.parse(requireArguments().getString(ARG_URL))
        val pin = requireArguments().getString(ARG_PIN)
        // For example a page address ending in ?device=d1 with pin 4711 becomes
        // ?device=d1&pin=4711; with a null or empty pin it is loaded unchanged.
        if (!pin.isNullOrEmpty()) uri = uri.buildUpon().appendQueryParameter("pin", pin).build()
        webView.loadUrl(uri.toString())
    }
}
