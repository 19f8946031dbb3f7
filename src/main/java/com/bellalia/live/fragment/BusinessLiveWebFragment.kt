/*
 * Shows a single web page inside a LiveDetailActivity host. newStartInstance stores the URL in the
 * arguments, and onViewCreated reads it back, finds the WebView, and hands the WebView to
 * LightWebHelper with a LightAppWebViewClient before loading the URL. The WebView is destroyed
 * together with the fragment's view.
 */
package com.bellalia.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import com.bellalia.common.BellaliaBaseFragment
import com.bellalia.common.lightbridge.LightAppWebViewClient
import com.bellalia.common.lightbridge.LightWebHelper
import com.bellalia.live.R
import com.bellalia.live.ui.LiveDetailActivity

class BusinessLiveWebFragment : BellaliaBaseFragment() {
    private lateinit var mUrl: String
    private var mWebView: WebView? = null
    private var mWebSettings: WebSettings? = null
    private var jsBridgeDisable = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bl_fragment_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This throws unless the fragment was built through newStartInstance, because both the
        // arguments and the url entry are asserted non-null.
        mUrl = arguments!!.getString(URL)!!
        mWebView = view.findViewById<WebView>(R.id.webview)
        // The client is attached before loadUrl so that the first page load already goes through
        // it.
        initViews()
        mWebView?.loadUrl(mUrl)
    }

    fun initViews() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        LightWebHelper(mWebView).setWebView(
                LightAppWebViewClient(context as LiveDetailActivity, mWebView, null, true)
        )
    }

    fun reloadWebView() {
        mWebView?.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mWebView != null) {
            mWebView!!.destroy()
        }
    }

    companion object {
        const val URL = "url"
        fun newStartInstance(url: String): BusinessLiveWebFragment {
            val fragment = BusinessLiveWebFragment()
            // The capacity is one because the bundle holds only the url entry.
            val bundle = Bundle(1)
            bundle.putString(URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
