/*
 * Shows a web page inside a WebView with JavaScript enabled. The page address comes from the
 * intent's "h5Url" extra: values starting with "http" are used as they are, and other values are
 * appended to a fixed base. The chrome and view clients log events and otherwise leave page
 * loading to the WebView's default handling. initWeb configures settings and clients, then calls
 * loadWeb, so the first load already uses them.
 */
package com.bridaro.businesstreasure.activity

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.utils.LogUtils

class WebViewActivity : BaseActivity() {
    override fun initView(): Int = R.layout.activity_webview

    override fun setupViews() {
        initWeb()
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener{finish()}
    }

    private fun initWeb() {
        // Settings are applied before any URL is loaded, so scripts on the first page can run and
        // open windows.
        findViewById<WebView>(R.id.view_web).settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        findViewById<WebView>(R.id.view_web).webChromeClient = object: WebChromeClient(){
            // Called on every progress step, not only when the page starts, so this log line
            // repeats during a single load.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                LogUtils.i("onPageStarted","页面加载")
                super.onProgressChanged(view, newProgress)
            }
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                LogUtils.i("onShowFileChooser","文件处理")
                // Returning true tells the WebView this app handles the file request;
                // filePathCallback is not called here, so no file is passed back to the page.
                return true
            }
        }
        findViewById<WebView>(R.id.view_web).webViewClient = object: WebViewClient(){
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Logs the WebView's current URL, not the requested one. The super call returns
                // false, so the WebView itself loads the link.
                LogUtils.i("shouldOverrideUrl","页面处理：${view!!.url}")
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Passes every request through unchanged; returning null lets the WebView fetch
                // resources normally.
                return super.shouldInterceptRequest(view, request)
            }
        }
        loadWeb()
    }

    private fun loadWeb() {
        // This default is used when the intent has no extras or no h5Url.
        var url = "cards.example"
        intent.extras?.let{
            val inputUrl = it.getString("h5Url", "")
            // A missing h5Url keeps the default; "https" also matches the "http" prefix. A value
            // like "/a/b" becomes "cards.example/a/b".
            url = if(inputUrl?.startsWith("http")==true){
                inputUrl
            }else{
                "cards.example$inputUrl"
            }
        }
        LogUtils.i("H5加载地址", url)
        // Loads whichever address was chosen above: an absolute http(s) URL, the default base, or
        // the base with the extra appended.
        findViewById<WebView>(R.id.view_web).loadUrl(url)
    }
}
