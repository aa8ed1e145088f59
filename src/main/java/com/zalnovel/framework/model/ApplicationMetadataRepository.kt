/*
 * Keeps, per MIME type, the app the user picked as default, as a JSON string in a private
 * SharedPreferences file named AppChooser. Every read and write goes through loadDefaultApps and
 * saveApps, which send the whole map through Parser, so each change rewrites all entries.
 * getMetadataDefaultAppFor checks the stored pick with ActivityChooseRepository before returning
 * it, drops entries it rejects, and keeps its first answer in memory for the object's lifetime.
 */
package com.zalnovel.framework.model

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.ArrayMap
import org.json.JSONObject

class ApplicationMetadataRepository(
    context: Context,
    private val repository: ActivityChooseRepository
) {

    /**
     * A stored entry counts only if repository still reports its package for this intent.
     * Otherwise the entry is deleted from storage as a side effect, so later loads no longer see
     * it.
     */
    private fun hasDefaultApp(queryIntent: Intent): Boolean {

        val appsMap: ArrayMap<String, AppChooseMetadata> = loadDefaultApps()
        val mimetype = queryIntent.type

        if (!appsMap.containsKey(mimetype)) {
            return false
        }

        val app: AppChooseMetadata = appsMap[mimetype]!!
        if (!repository.containsPackage(queryIntent, app.packageName)) {
            removeApp(mimetype)
            return false
        }

        return true

    }

    /**
     * The first call sets this, and every later call returns it whatever the intent or its type,
     * including EMPTY when no default was found.
     */
    private var cachedResult : AppChooseMetadata? = null
    fun getMetadataDefaultAppFor(queryIntent: Intent): AppChooseMetadata {

        if (cachedResult != null) {
            return cachedResult!!
        }

        val mimeType = queryIntent.type

        if (hasDefaultApp(queryIntent)) {
            cachedResult = loadDefaultApps()[mimeType]
            return cachedResult!!
        }

        cachedResult = AppChooseMetadata.EMPTY
        return cachedResult!!
    }

    private fun saveApps(apps: ArrayMap<String, AppChooseMetadata>) {

        val content = Parser.toString(apps)
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // following loadDefaultApps already sees the new map.
        this.storage.edit().putString(DEFAULT_APPS_KEY, content).apply()

    }


    fun saveDefaultApp(metadata: AppChooseMetadata) {

        val apps = loadDefaultApps()
        // An existing entry for the same MIME type is replaced.
        apps[metadata.mimeType] = metadata
        saveApps(apps)

    }

    private fun loadDefaultApps(): ArrayMap<String, AppChooseMetadata> {

        // Falls back to an empty JSON object, so with nothing saved the result is an empty map.
        val content = storage.getString(DEFAULT_APPS_KEY, DEFAULT_APPS)
        return Parser.toMap(content!!)

    }

    private fun removeApp(mimetype: String?) {

        val apps = loadDefaultApps()
        apps.remove(mimetype)

        saveApps(apps)

    }

    private val storage : SharedPreferences = context.getSharedPreferences("AppChooser", Context.MODE_PRIVATE)

    private val DEFAULT_APPS_KEY = "DEFAULT_APPS_KEY"

    private val DEFAULT_APPS = "{}"

    class Parser {


        companion object {

            private val MIME_TYPE_KEY = "mimeType"
            private val PACKAGE_NAME_KEY = "packageName"
            private val LAUNCH_NAME_KEY = "launchName"
            private val TYPE_KEY = "type"

            /**
             * Each value is stored as the text produced by the single-entry toString, not as a
             * nested object. That is why toMap reads values with getString and parses them a
             * second time.
             */
            fun toString(apps: ArrayMap<String, AppChooseMetadata>): String {
                val result = JSONObject()

                apps.entries.forEach {
                    val key = it.key
                    val value = it.value

                    result.put(key, toString(value))

                }
                return result.toString()
            }

            fun toMap(json: String): ArrayMap<String, AppChooseMetadata> {
                val result = JSONObject(json)
                val map = ArrayMap<String, AppChooseMetadata>()

                result.keys().forEach {
                    val obj = result.getString(it)
                    map[it] = toObject(obj)
                }
                return map
            }


            fun toString(metadata: AppChooseMetadata): String {
                val fields = mapOf(
                    MIME_TYPE_KEY to metadata.mimeType,
                    PACKAGE_NAME_KEY to metadata.packageName,
                    LAUNCH_NAME_KEY to metadata.launchName,
                    TYPE_KEY to metadata.type.toString()
                )
                val jsonObject = JSONObject(fields)
                return jsonObject.toString()
            }


            /**
             * Throws JSONException if any of the four keys is missing. type is read back through
             * AppChooserType.valueOf, so the stored text must be a name that call accepts.
             */
            fun toObject(json: String): AppChooseMetadata {
                val jsonObject = JSONObject(json)
                return AppChooseMetadata(
                    mimeType = jsonObject.getString(MIME_TYPE_KEY),
                    packageName = jsonObject.getString(PACKAGE_NAME_KEY),
                    launchName = jsonObject.getString(LAUNCH_NAME_KEY),
                    type = AppChooserType.valueOf(jsonObject.getString(TYPE_KEY))
                )
            }

        }


    }
}
