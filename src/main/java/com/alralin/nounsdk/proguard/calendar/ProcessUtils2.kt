/*
 * Tells whether the caller runs in the app's main process by comparing the package name with the
 * current process name. On API 28 and above the name comes from Application.getProcessName. Below
 * that, the code reaches the ActivityThread object by reflection and calls its currentProcessName
 * method. It tries a static field first, then a static method, then the loaded APK held by the
 * Application. The first name resolved is cached in the resolver and reused by later checks.
 */
package com.alralin.nounsdk.proguard.calendar

import android.app.Application
import android.content.Context
import android.os.Build

class ProcessUtils2 {

    object ProcessNameResolver {
        /**
         * Cache for isMainProcess. Empty means not yet resolved, so a lookup that yields an empty
         * name is repeated on the next call.
         */
        private var processName = ""

        fun isMainProcess(context: Context?): Boolean {
            if (context == null) return false
            if (processName.isEmpty()) {
                processName = getProcessName(context)
            }
            // The main process is named after the package. A process declared with a suffix, such
            // as "pkg:remote", compares unequal and gives false.
            return context.packageName == processName
        }

        fun getProcessName(context: Context): String {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> android.app.Application.getProcessName()
                else -> getProcessNameByReflection(context)
            }
        }

        /**
         * Returns an empty string when no ActivityThread is found or the invocation fails, which
         * makes isMainProcess return false.
         */
        private fun getProcessNameByReflection(context: Context): String {
            var processName = ""

            val activityThread = findActivityThread(context)

            activityThread?.let {
                try {
                    val processNameMethod = it.javaClass.getMethod("currentProcessName")
                    processNameMethod.isAccessible = true
                    processName = processNameMethod.invoke(it) as String
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return processName
        }

        /**
         * Each step returns null on any exception, so the elvis chain moves on to the next source.
         * Null results from all three lead to an empty process name.
         */
        private fun findActivityThread(context: Context): Any? {
            return getCurrentActivityThreadField()
                ?: getCurrentActivityThreadMethod()
                ?: getActivityThreadFromLoadedApk(context)
        }

        private fun getCurrentActivityThreadField(): Any? {
            return try {
                val activityThreadField =
                    Class.forName("android.app.ActivityThread").getDeclaredField("sCurrentActivityThread")
                activityThreadField.isAccessible = true
                activityThreadField.get(null)
            } catch (e: Exception) {
                null
            }
        }

        private fun getCurrentActivityThreadMethod(): Any? {
            return try {
                val activityThreadMethod = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread")
                activityThreadMethod.invoke(null)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * The field is declared on Application, so this path only works when the context is an
         * Application instance. Any other context makes field.get throw, and the method returns
         * null.
         */
        private fun getActivityThreadFromLoadedApk(context: Context): Any? {
            return try {
                val field = Application::class.java.getDeclaredField("mLoadedApk")
                field.isAccessible = true
                val apk = field.get(context)
                // A null mLoadedApk throws here. The exception is caught below, and the method
                // returns null.
                val activityThreadField = apk!!.javaClass.getDeclaredField("mActivityThread")
                activityThreadField.isAccessible = true
                activityThreadField[apk]
            } catch (e: Exception) {
                null
            }
        }
    }
}
