// A small working replacement of the Firebase Realtime Database: the tree is the JSON file that the system property
// flattersample.database names, read with org.json; listeners get real snapshots of it on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.io.File
import org.json.JSONObject

class FirebaseDatabase {
    val reference = DatabaseReference()
}

class DatabaseReference {
    /** Reads the tree once: onDataChange with the root snapshot, or onCancelled when the file can't be read. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val main = Handler(Looper.getMainLooper())
        try {
            val tree = JSONObject(File(System.getProperty("flattersample.database") ?: "").readText())
            main.post { listener.onDataChange(DataSnapshot(tree)) }
        } catch (e: Exception) {
            main.post { listener.onCancelled(DatabaseError(e.toString())) }
        }
    }
}

/**
 * Paths name only direct keys, and value is null for a node with children; Firebase follows
 * "/"-separated paths and gives a Map.
 */
class DataSnapshot(private val node: Any?) {
    fun hasChild(path: String) = (node as? JSONObject)?.has(path) == true

    fun child(path: String) = DataSnapshot((node as? JSONObject)?.opt(path))

    /** The value: text, number, boolean, or null. */
    val value: Any?
        get() = node.takeUnless { it == JSONObject.NULL || it is JSONObject }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String)
