// Stand-in for Firebase Analytics: its app instance id is one random id per install; with the setting
// flattersample.analytics=unavailable the service doesn't answer and the id's task fails.
package com.google.firebase.analytics

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import stubs.installId

class FirebaseAnalytics private constructor(private val context: Context) {
    val appInstanceId: Task<String>
        get() = if (System.getProperty("flattersample.analytics") == "unavailable") {
            Tasks.forException(IllegalStateException("Analytics service unavailable"))
        } else {
            // An already completed task, where Firebase's completes only after the service
            // answers.
            Tasks.forResult(installId(context, "app_instance_id"))
        }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics(context.applicationContext)
    }
}
