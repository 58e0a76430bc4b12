/*
 * Stores values in private preferences. saveObject Java-serializes the value, Base64-encodes it
 * with NO_WRAP and commits synchronously, and getObject reverses those steps. getInstance keeps
 * one instance and rebuilds it when asked with a different application context.
 */
package com.sytenix.ticloudrtc.utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Keeps serializable objects in the app's preferences, one per key, as Base64 of their Java
 * serialization. Saving null removes the key.
 */
class TSaveObjectUtils private constructor(private val appContext: Context) {

    private val preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun <T : Serializable> saveObject(key: String, value: T?): Boolean {
        if (value == null) {
            // commit blocks until the change is written and returns whether the removal succeeded.
            return preferences.edit().remove(key).commit()
        }
        val bytes = ByteArrayOutputStream()
        // use closes the object stream, which flushes its buffered bytes into the byte stream
        // before they are read.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit()
    }

    /**
     * Returns null when nothing is stored under the key, or when the stored bytes no longer read
     * back as the type.
     */
    fun <T> getObject(key: String, type: Class<out T>): T? {
        val text = preferences.getString(key, null) ?: return null
        return try {
            // cast throws ClassCastException when the stored object is of another type. The catch
            // turns that into null, just as it does for corrupt or undecodable text.
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use { type.cast(it.readObject()) }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "ticloudrtc_objects"

        @Volatile
        private var instance: TSaveObjectUtils? = null

        /**
         * One instance per application context; a new application (as in each test) gets a new one.
         */
        fun getInstance(context: Context): TSaveObjectUtils {
            // Uses the application context so the instance does not hold on to an activity. A
            // context without an application context is used as it is.
            val appContext = context.applicationContext ?: context
            synchronized(this) {
                val current = instance
                // Compares by identity, so any other context object counts as new, even one that
                // is equal.
                if (current != null && current.appContext === appContext) {
                    return current
                }
                return TSaveObjectUtils(appContext).also { instance = it }
            }
        }
    }
}
