/*
 * Keeps the bridge event queue informed of the screen orientation. Installer.install unwraps the
 * provider's Context to a FragmentActivity and adds an OrientationFragment under its class's
 * simple name. It throws RuntimeInstallException at the first step that yields nothing usable.
 * After that, the attached fragment's lifecycle callbacks push the orientation events.
 */
package com.bytedance.ies.xbridge.mars.runtime.event

import android.content.Context
import android.content.res.Configuration
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.mars.runtime.RuntimeInstallException
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.utils.ContextUtils
import org.json.JSONObject

// Headless fragment that reports the screen orientation as an "x.screenOrientation" event.
class OrientationFragment : Fragment() {

    companion object Installer {
        fun install(providerFactory: XContextProviderFactory) {
            val context = providerFactory.provideInstance(Context::class.java)
                ?: throw RuntimeInstallException("install bridge event but context is null")
            val activity = ContextUtils.getActivity(context)
                ?: throw RuntimeInstallException("install bridge event but context can not convert to activity")
            val fragmentActivity = activity as? FragmentActivity
                ?: throw RuntimeInstallException("install bridge event but Activity can not convert to FragmentActivity")
            // The fragment is added without a container, so it has no view and exists only to
            // receive callbacks. Each install call adds another instance under the same tag, and
            // each instance enqueues its own events.
            fragmentActivity.supportFragmentManager.beginTransaction()
                .add(
                    OrientationFragment(),
                    OrientationFragment::class.java.simpleName
                )
                .commit()
        }
    }

    private fun dispatchOrientation(orientation: Int) {
        // Any value other than portrait or landscape, such as ORIENTATION_UNDEFINED, is reported
        // as "portrait".
        var orientationStr = "portrait"
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> orientationStr = "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> orientationStr = "landscape"
        }
        val orientationMap = JSONObject()
        orientationMap.put("orientation", orientationStr)
        val readableMap = ReadableMapImpl(orientationMap)
        // The payload is {"orientation": "portrait"} or {"orientation": "landscape"}, stamped with
        // the wall-clock time in milliseconds.
        EventCenter.enqueueEvent(
            Event(
                "x.screenOrientation",
                System.currentTimeMillis(),
                readableMap
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sends the orientation in effect at attach time, so listeners get a starting value before
        // any rotation.
        dispatchOrientation(context.resources.configuration.orientation)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchOrientation(newConfig.orientation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
