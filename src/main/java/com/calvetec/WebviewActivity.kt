/*
 * Shows a web page given by the "title" and "url" intent extras, using a WebView with JavaScript
 * enabled. The action bar shows a back arrow and the title. Any options item, including that
 * arrow, closes the activity.
 */
package com.calvetec

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

class WebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val web=WebView(this)
        // The second setContentView replaces the inflated activity_webview layout, so only the
        // WebView is shown.
        setContentView(web)
        // With a WebViewClient set, links load inside this WebView instead of being handed to a
        // browser.
        web.webViewClient= WebViewClient()
        web.settings.javaScriptEnabled=true
        initData(web)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    private fun initData(web:WebView){
        //获取actionBar的对象
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            //显示返回箭头
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // A missing extra throws a NullPointerException here, so callers must always pass both
        // extras.
        val title=intent.getStringExtra("title")!!
        val url=intent.getStringExtra("url")!!
        //获取actionBar的对象
        val actionBar1: ActionBar? = supportActionBar
        if (actionBar1 != null) {
            //启用Home按钮的点击
            actionBar1.setHomeButtonEnabled(true)
            //显示返回箭头
            actionBar1.setDisplayHomeAsUpEnabled(true)
            //设置标题
            actionBar1.title=title
        }
        web.loadUrl(url)
    }
}
