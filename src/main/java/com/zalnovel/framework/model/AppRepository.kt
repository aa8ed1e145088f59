/*
 * Finds installed services that handle the action com.zalnovel.APP and answers package questions
 * from that list.
 */
package com.zalnovel.framework.model

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.util.ArrayMap

class AppRepository(private val context: Context) {

    fun getAllServiceApps(): List<ResolveInfo> {
        Intent().apply {
            action = "com.zalnovel.APP"
            val pm = context.packageManager
            val resolveInfos = pm.queryIntentServices(this, 0)
            resolveInfos?.let {
                return it
            }
        }

        return emptyList()
    }

    /**
     * Exact comparison against one fixed package name.
     */
    fun isSystemService(packageName : String) : Boolean {
        return "com.andromium.os".contentEquals(packageName)
    }

    /**
     * Maps package to service class name; a package with several matching services keeps only the
     * last one.
     */
    private fun getMapOfAllServiceApps() : Map<String, String> {
        val map = ArrayMap<String, String>()
        getAllServiceApps().forEach {
            map[it.serviceInfo.packageName] = it.serviceInfo.name
        }

        return map
    }

    /**
     * Re-queries the package manager on every call; nothing is cached.
     */
    fun isInternalApp(packageName : String): Boolean {
        return getMapOfAllServiceApps().containsKey(packageName)
    }
}
