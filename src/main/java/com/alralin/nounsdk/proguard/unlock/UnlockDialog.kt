package com.alralin.nounsdk.proguard.unlock

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R

/**
 * The episode picker: every episode of a drama, the locked ones marked; a click asks the listener for that episode.
 */
class UnlockDialog(
    activity: Activity,
    private val total: Int,
    private val current: Int,
    private val listener: UnlockDialogListener
) : Dialog(activity) {

    interface UnlockDialogListener {
        fun onProgressChanged(progress: Int)

        fun isItemLocked(item: UnlockItem): Boolean
    }

    private val items = (1..Math.max(total, 0)).map { UnlockItem(it) }

    init {
        setOwnerActivity(activity)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_dialog_drama_unlock_episodes)
        findViewById<TextView>(R.id.noun_unlock_episodes_title).text = "选集（共${items.size}集）"
        val grid = findViewById<GridView>(R.id.noun_unlock_episodes_grid)
        grid.adapter = EpisodeAdapter()
        grid.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            listener.onProgressChanged(items[position].index)
        }
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    private inner class EpisodeAdapter : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): UnlockItem = items[position]

        override fun getItemId(position: Int): Long = items[position].index.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = (convertView as? TextView) ?: TextView(context).apply {
                gravity = Gravity.CENTER
                minHeight = (48 * context.resources.displayMetrics.density).toInt()
            }
            val item = items[position]
            val locked = listener.isItemLocked(item)
            view.text = if (locked) "${item.index} 🔒" else item.index.toString()
            view.setTextColor(if (item.index == current) Color.RED else if (locked) Color.GRAY else Color.BLACK)
            view.tag = locked
            return view
        }
    }
}
