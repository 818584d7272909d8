/*
 * Runs as a JUnit test only so that Robolectric provides Android; the default files are looked up
 * relative to the working directory. For the request to reach this server, the database's host
 * parts must lead to localhost:8443, and that port must be free.
 */
package com.example.flattersample

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (not a test): does the host's part. It serves the backend answer of flattersample.answer on
 * https://localhost:8443, points the database at flattersample.database, launches MainActivity and asks channel "14"
 * for the final URI as the Dart side does.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val answer = File(System.getProperty("flattersample.answer") ?: "stubs/backend-answer.json").readText()
        System.setProperty("flattersample.database", System.getProperty("flattersample.database") ?: "stubs/database.json")
        val server = Backend.start(answer, 8443)
        val (activity, finalUri) = Backend.launch()
        // takeRequest with a zero timeout doesn't wait: it prints null when no request came, as
        // when a final URI was already stored.
        println("Backend request: ${server.takeRequest(0, TimeUnit.SECONDS)?.requestUrl}")
        println("Final URI on channel 14: $finalUri")
        println("FlutterSharedPreferences: " + activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).all)
        server.shutdown()
    }
}
