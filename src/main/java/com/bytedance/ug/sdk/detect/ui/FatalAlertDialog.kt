/*
 * Shows detection results in a dialog-style Activity that the user cannot dismiss with the back
 * key or an outside tap. startFatalAlertDialog packs the items into the Intent. onCreate unpacks
 * them and sets the header and exit button from whether any item is FATAL. It then drops non-fatal
 * items the user has muted and lists the rest through DetectionItemAdapter. Muting goes through
 * saveSp and getSp, which share one preferences file keyed by item title.
 */
package com.bytedance.ug.sdk.detect.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import android.widget.ListView

internal class FatalAlertDialog : Activity() {

    companion object {
        fun startFatalAlertDialog(context: Context, items: List<DetectionPostItem>) {
            try {
                val i = Intent(context, FatalAlertDialog::class.java)
                i.putExtra("items", items.toTypedArray())
                // Needed so the call works from a non-Activity context such as an application
                // context; any failure here is only printed.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    inner class DetectionItemAdapter(context: Context, val items: List<DetectionPostItem>) : ArrayAdapter<DetectionPostItem>(context, R.layout.item_listview_detect_alert, items)  {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)!!
            var view: View
            var viewHolder: ViewHolder

            // Reuses the recycled row and its ViewHolder when one is given, inflating and caching
            // the views only for a new row.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_listview_detect_alert, null)
                viewHolder = ViewHolder()
                viewHolder.tvTitle = view.findViewById<TextView>(R.id.tv_title)
                viewHolder.tvDesc = view.findViewById<TextView>(R.id.tv_desc)
                viewHolder.tvLevel = view.findViewById<TextView>(R.id.tv_error_type)
                viewHolder.btnNomore = view.findViewById<Button>(R.id.btn_nomore)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }
            // Rebound on every call because a recycled row may have shown another item; the mute
            // is only saved, and the row stays listed until the dialog is opened again.
            viewHolder.btnNomore?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    saveSp(item.title)
                }
            })
            viewHolder.tvTitle?.text = "检测项:${item.title}"
            viewHolder.tvDesc?.text = "${item.desc}"
            when(item.level) {
                Level.FATAL -> {viewHolder.tvLevel?.text = "错误类型：严重错误，必须解决"
                    viewHolder.btnNomore?.visibility = View.GONE
                }
                Level.ERROR -> {viewHolder.tvLevel?.text = "错误类型：严重警告"
                    viewHolder.btnNomore?.visibility = View.VISIBLE
                }
                else -> {}
            }
            return view
        }

        inner class ViewHolder {
            var tvTitle: TextView? = null
            var tvLevel: TextView? = null
            var tvDesc: TextView? = null
            var btnNomore: Button? = null
        }
    }
    /**
     * Keyed by title, so items that share a title share one mute flag; an unset flag means not
     * muted.
     */
    private fun getSp(name: String): Boolean {
        return getSharedPreferences("reward_detect", Context.MODE_PRIVATE).getBoolean("no_more_alert_${name}", false)
    }

    fun saveSp(key: String) {
        val sp = getSharedPreferences("reward_detect", Context.MODE_PRIVATE)
        sp.edit()
                .putBoolean("no_more_alert_${key}", true)
                .apply()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alralin_detect_alert_dialog)
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val intent = intent

        if (intent == null) {
            finish()
            return
        }

        var list = intent.getParcelableArrayExtra("items")
        if (list == null) {
            finish()
            return
        }

        // Throws ClassCastException if the extra holds any other Parcelable type.
        var items: List<DetectionPostItem> = list.map { it as DetectionPostItem }
        var fataListPost = items.filter { it.level == Level.FATAL }

        // With a FATAL item the exit button is hidden and fatal items cannot be muted, so with
        // back disabled the user has no way to close the dialog.
        if (fataListPost.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = "积分SDK接入检测（有严重错误，必须解决）"
            findViewById<Button>(R.id.btn_exit).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).text = "积分SDK接入检测（有严重警告，请仔细判断确认）"
            findViewById<Button>(R.id.btn_exit).visibility = View.VISIBLE
        }

        // Fatal items are always shown; others only until the user mutes them
        var showItems: List<DetectionPostItem>? = items.filter { it.level == Level.FATAL || !getSp(it.title) }
        // Example: [FATAL a, ERROR b muted] shows only a, while [ERROR b muted] alone filters to
        // empty, then null, so the Activity finishes without a list.
        showItems = showItems?.nullIfEmpty()

       // let returns Unit rather than null, so finish runs only when showItems is null.
       showItems?.let {
           findViewById<ListView>(R.id.lv_items).adapter = DetectionItemAdapter(this, it)
       }?: finish()

        findViewById<Button>(R.id.btn_exit).setOnClickListener { finish() }
    }

    override fun onBackPressed() {
        //禁止返回键
    }
}

/**
 * Returns the same collection cast to R, which is inferred from the call site and unchecked at
 * runtime; an empty collection gives null.
 */
internal inline fun <C, R> C.nullIfEmpty(): R? where C : Collection<*>, R : Collection<*> {
    return if (this.isEmpty()) null else this as R
}
