/*
 * A top-of-screen banner view that is added straight to an activity's WindowManager. The scheduler
 * fills it through setTitle, setContent, setBtn, setSchema and setIcon or loadImage, and registers
 * a DismissListener. onTouchEvent then reads raw touches: a tap opens the schema and notifies the
 * listener, and an upward swipe only removes the window. dismiss removes the view on a later UI
 * pass, and the dismissed flag stops repeated removal requests once it is set.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager

import java.lang.ref.WeakReference

import kotlin.math.abs
import kotlin.math.min

class LocalPushView : FrameLayout {
    private var schema: String? = null
    private var listener: DismissListener? = null
    /**
     * Set inside the posted removal, and also set right away after a swipe, so that later dismiss
     * calls post nothing.
     */
    private var dismissed = false
    private var touchDownY = 0f
    private var activityRef: WeakReference<Activity>? = null
    private val windowManager: WindowManager
    private var touchDownX = 0f

    private constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout is inflated with attachToRoot=false and then added as the only child. The
     * WindowManager comes from this view's own context, which is the activity passed in.
     */
    private constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        windowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val inflater = LayoutInflater.from(getContext())
        val view = inflater.inflate(
            R.layout.alralin_luckycat_localpush, this, false
        )
        addView(view)
    }

    /**
     * The context must be an Activity; any other type makes the cast throw a ClassCastException.
     */
    constructor(context: Context?) : this(context, null) {
        activityRef = WeakReference(context as Activity)
    }

    interface DismissListener {
        fun onDismiss()
    }

    fun setTitle(title: String) {
        val textView = findViewById<AppCompatTextView>(R.id.alralin_luckycat_tv_push_title)
        textView.text = title
    }

    fun setContent(content: String) {
        val tvContent = findViewById<AppCompatTextView>(R.id.alralin_luckycat_tv_push_content)
        tvContent.text = content
    }

    fun setBtn(btn: String) {
        val tvBtn = findViewById<TextView>(R.id.alralin_localpush_btn)
        // The label is cut to at most 5 characters; "Withdraw now" becomes "Withd", and shorter
        // text is kept as is.
        val content = btn.substring(0, min(btn.length, 5))
        tvBtn.text = content
    }

    fun setSchema(schema: String?) {
        this.schema = schema
        // This click path opens the stored schema with the application context and then notifies
        // the listener; it does not remove the window itself.
        setOnClickListener {
            LuckyCatManager.getInstance().openUrl(context.applicationContext, this.schema)
            listener?.onDismiss()
        }
    }

    fun setIcon(drawable: Drawable) {
        val imageView = findViewById<ImageView>(R.id.luckycat_localpush_img)
        // The drawable is set as the background, not as the image source.
        imageView.background = drawable
    }

    fun loadImage(url: String, drawable: Drawable) {
        // The placeholder drawable is passed along with the URL, and loading goes through
        // LuckyCatConfigManager's image loader.
        LuckyCatConfigManager.getInstance().loadImage(
            url, findViewById<ImageView>(R.id.luckycat_localpush_img), drawable
        )
    }

    fun setViewListener(listener: DismissListener) {
        this.listener = listener
    }

    fun dismiss() {
        // The flag is checked now but set only when the posted block runs, so two calls before
        // that block runs post two removals. The second removeView failure is swallowed below.
        if (!dismissed) {
            post {
                try {
                    dismissed = true
                    try {
                        windowManager.removeView(this@LocalPushView)
                    } catch (e1: Throwable) {

                    }
                } catch (e: Exception) {
                    Logger.e("LocalPushView", "dismissLocalPush exception", e)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.y
                touchDownX = event.x
            }
            MotionEvent.ACTION_UP -> {
                // A touch that went down at y=0 or above the view is ignored. An upward move of at
                // least 100 px is a swipe, for example down at y=150 and up at y=40 is a 110 px
                // move. A move of at most 10 px on both axes is a tap, for example from (50,60) to
                // (55,58).
                if (touchDownY > 0) {
                    val currentY = event.y
                    val currentX = event.x
                    if (touchDownY - currentY >= 100) {
                        dismiss()
                        // Setting the flag here at once means later dismiss calls, such as the
                        // scheduler's timer, post no second removal.
                        dismissed = true
                    } else if (abs(touchDownY - currentY) <= 10 && abs(touchDownX - currentX) <= 10) {
                        // 点击逻辑
                        LuckyCatManager.getInstance().openUrl(context, schema)
                        // The listener is notified before the window is removed, so the scheduler
                        // records the click before its timer can fire.
                        listener?.onDismiss()
                        dismiss()
                    }
                }
            }
            else -> {}
        }
        // Every touch event is consumed, including moves and cancels, so touches on the banner
        // never reach the activity below.
        return true
    }
}
