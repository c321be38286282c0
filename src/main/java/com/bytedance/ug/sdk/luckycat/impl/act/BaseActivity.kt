/*
 * Base activity that keeps each instance registered with CrashHandler from onCreate to onDestroy,
 * and caches view lookups by id.
 */
package com.bytedance.ug.sdk.luckycat.impl.act

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.bytedance.ug.sdk.luckycat.utils.CrashHandler

open class BaseActivity : AppCompatActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashHandler.addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        CrashHandler.removeActivity(this)
    }

    /**
     * The map is created on first use. A missing view is stored as null, and since null also means
     * not cached, the lookup is repeated on every later call.
     */
    open fun findCachedView(index: Int): View? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        var target = map[index]
        if (target == null) {
            target = findViewById<View>(index)
            map[index] = target
        }
        return target
    }
}
