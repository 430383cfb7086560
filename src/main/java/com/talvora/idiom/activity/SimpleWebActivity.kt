/*
 * Shows the page from the url extra in a WebView that is built in code and added to the container.
 * The title bar is shown only when a title extra is given, and without a url the activity
 * finishes. Link taps load into the same view, and onDestroy empties, detaches and destroys the
 * view.
 */
package com.talvora.idiom.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.talvora.idiom.R
import com.talvora.idiom.mvp.BaseActivity

class SimpleWebActivity : BaseActivity(), View.OnClickListener {

    private var mWebView: WebView? = null
    private var mWebSettings: WebSettings? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        if (TextUtils.isEmpty(title).not()) {
            findViewById<TextView>(R.id.tv_title).text = title
        } else {
            findViewById<LinearLayout>(R.id.layout_title_bar).visibility = View.GONE
        }
        mWebView = WebView(this)
        findViewById<FrameLayout>(R.id.container).addView(mWebView)
        mWebSettings = mWebView?.settings
        // webClient is a property initializer, so it already exists here even though it is
        // declared further down.
        mWebView?.webViewClient = webClient
        val url = intent.getStringExtra("url")
        if (TextUtils.isEmpty(url).not()) {
            url?.let {mWebView?.loadUrl(it) }
        } else {
            finish()
        }
        mWebSettings?.javaScriptEnabled = true
        mWebSettings?.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings?.useWideViewPort = false//是否使用wideviewport属性

        //回退按钮
        findViewById<LinearLayout>(R.id.btn_back).setOnClickListener(this)
    }

    override fun onDestroy() {
        if (mWebView != null) {
            // Swaps in an empty page and stops loading before the view is detached from its parent
            // and destroyed; the cast below expects the view still to have a parent.
            mWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView?.stopLoading()
            (mWebView?.parent as ViewGroup).removeView(mWebView)
            mWebView?.clearHistory()
            mWebView?.destroy()
            mWebView = null
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
        }
    }

    override fun layoutResourceId(): Int {
        return R.layout.activity_simple_web_view
    }

    private val webClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Loads the url in this view, and the super call returns false, so the WebView also
            // handles the navigation itself.
            url?.let { view?.loadUrl(it) }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
