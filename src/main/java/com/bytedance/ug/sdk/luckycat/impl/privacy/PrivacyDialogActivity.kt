/*
 * Shows a privacy-agreement screen whose text comes in as an intent extra, and reports the result
 * through one callback held in the companion object. startActivity stores the callback and then
 * launches the activity in a new task. onCreate reads the text and finishes at once if it is
 * missing or empty; otherwise initViews renders it as HTML and turns anchor links into spans that
 * open through the schema handler. Tapping the agree image sets agreed before finishing, while
 * tapping the root view finishes without it. onDestroy then reports onAgree or onDisagree based on
 * that flag, and a later startActivity or setCallback replaces the listener of any screen still
 * open.
 */
package com.bytedance.ug.sdk.luckycat.impl.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatManager

class PrivacyDialogActivity : BaseActivity() {
    /**
     * Only the agree image sets this. Any other way the activity ends, including the early finish
     * in onCreate, leads onDestroy to report disagreement.
     */
    private var agreed: Boolean = false

    private var privacyContent: String? = null

    companion object PrivacyDialogLauncher {
        /**
         * The callback is static and not cleared after use, so onDestroy of every instance calls
         * whichever callback is stored at that moment.
         */
        private var callback: AgreementCallback? = null
        private val tag: String = "PrivacyDialogActivity"
        private val privacyContentKey: String = "keyPrivacyContent"

        fun startActivity(context: Context, privacyContent: String, callback: AgreementCallback?) {
            try {
                val intent = Intent(context, PrivacyDialogActivity::class.java)
                // The callback is stored before the launch so it is in place by the time this
                // screen is destroyed.
                setCallback(callback)
                intent.putExtra(privacyContentKey, privacyContent)
                // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (tr: Throwable) {
                Logger.e(tag, "start privacy dialog error: ${tr.message}")
            }
        }

        fun setCallback(callback: AgreementCallback?) {
            this.callback = callback
        }
    }

    interface AgreementCallback {
        fun onAgree()
        fun onDisagree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_privacy)
        intent?.let {
            privacyContent = it.getStringExtra(privacyContentKey)
        }
        // When the extra is empty or absent, the screen ends here without views being set up.
        // onDestroy still runs and calls onDisagree.
        if (privacyContent.isNullOrEmpty()) {
            finish()
            return
        }
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (agreed) {
            callback?.onAgree()
        } else {
            callback?.onDisagree()
        }
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_agree).setOnClickListener {
            agreed = true
            finish()
        }

        findViewById<TextView>(R.id.tv_privacy).apply {
            movementMethod = LinkMovementMethod.getInstance()
            // The !! holds because onCreate returns before initViews when the content is null or
            // empty. Only text that contains both a closing anchor tag and href= gets the
            // rewritten spans. All other text goes through plain Html.fromHtml, so any links it
            // has keep their default URLSpan behaviour.
            privacyContent!!.let {
                if (it.contains("</a>")) {
                    if (it.contains("href=")) {
                        text = buildClickableText(it)
                    } else {
                        text = Html.fromHtml(it)
                    }
                } else {
                    text = Html.fromHtml(it)
                }
            }
        }

        // A tap outside the dialog content finishes without setting agreed, so it counts as
        // disagreement.
        findViewById<FrameLayout?>(R.id.root_view)?.setOnClickListener {
            finish()
        }
    }

    // Replaces each URLSpan with a span that opens the link through the SDK's schema handling.
    private fun buildClickableText(text: String): CharSequence {
        val fromHtml = Html.fromHtml(text)
        val spannableText = SpannableStringBuilder(fromHtml)

        // Searching up to fromHtml.length covers the whole builder, because the builder is built
        // from that text and has the same length.
        val originalSpans = spannableText.getSpans(0, fromHtml.length, URLSpan::class.java)
        for (originalSpan in originalSpans) {
            val originalSpanStart = spannableText.getSpanStart(originalSpan)
            val originalSpanEnd = spannableText.getSpanEnd(originalSpan)
            val originalSpanFlags = spannableText.getSpanFlags(originalSpan)

            // The new span is set on the same start, end and flags as the removed one, so the link
            // keeps its extent and spanning behaviour.
            spannableText.removeSpan(originalSpan)
            spannableText.setSpan(
                UrlClickableSpan(this, spannableText.subSequence(
                    originalSpanStart,
                    originalSpanEnd
                ), originalSpan.url),
                originalSpanStart,
                originalSpanEnd,
                originalSpanFlags
            )
        }
        return spannableText
    }

    private class UrlClickableSpan(
        val context: Activity,
        private val name: CharSequence,
        private val url: String
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            SchemaModel.Builder().apply {
                setUrl(url)
                setHideBar(true)
                setNeedEncode(true)
            }.let { LuckyCatManager.getInstance().openSchemaModel(context, it.build()) }
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so the link only gets this colour and not ClickableSpan's
            // default link colour or underline.
            ds.color = context.resources.getColor(R.color.privacy_dialog_href_text)
        }
    }
}
