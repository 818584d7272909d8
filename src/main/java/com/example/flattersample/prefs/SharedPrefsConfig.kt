/*
 * Keeps SDK keys under "key_" plus position, and the two URLs, in the private "config" preferences
 * file. apply writes to disk later, but reads in this process see the value at once.
 */
package com.example.flattersample.prefs

import android.content.Context
import com.example.flattersample.keys.ApiKey

/** The SDK keys (by their ApiKey position), the backend URL and the final URL, kept in one SharedPreferences file. */
class SharedPrefsConfig(context: Context) {

    private val prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE)

    fun setValue(pos: Int, value: String) = prefs.edit().putString("key_$pos", value).apply()

    fun getValue(pos: Int): String? = prefs.getString("key_$pos", null)

    /**
     * True only when every ApiKey slot, key_0 to key_3, holds non-empty text.
     */
    fun hasAllValues(): Boolean = ApiKey.values().indices.all { !getValue(it).isNullOrEmpty() }

    fun getBackendUrl(): String? = prefs.getString("backend_url", null)

    fun setBackendUrl(url: String) = prefs.edit().putString("backend_url", url).apply()

    fun getFinalUrl(): String = prefs.getString("final_url", "") ?: ""

    fun setFinalUrl(url: String) = prefs.edit().putString("final_url", url).apply()
}
