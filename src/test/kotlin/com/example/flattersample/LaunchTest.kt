/*
 * Launch tests against a local backend: each writes a database tree, launches MainActivity and
 * checks the final URI answered on channel "14", the request and the saved preferences. JUnit
 * makes a new instance per test, so each test gets its own server, shut down in stop. System
 * properties are JVM-wide, so a test that sets one either sets it again or clears it in finally.
 */
package com.example.flattersample

import android.content.Context
import com.example.flattersample.keys.RemoteField
import io.flutter.plugin.common.BinaryMessenger
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * "extra" is no FinalUriResponse field, so the launch must get past unknown fields.
     */
    private val answer = """{"finalUri":"https://example.com/welcome","forceOpeningBrowser":true,"forceFinalLinkCaching":true,"extra":1}"""
    private var server: MockWebServer = Backend.start(answer)

    private val flutterPrefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

    @After
    fun stop() = server.shutdown()

    private fun finalUri(tree: Map<String, String> = Backend.tree(server)): Any {
        Backend.database(tree)
        return Backend.launch().second
    }

    /**
     * A shut-down server can't restart, so a new one takes a new free port; finalUri's default
     * tree reads server at call time and follows it.
     */
    private fun answering(body: String, code: Int = 200) {
        server.shutdown()
        server = Backend.start(body, code = code)
    }

    @Test
    fun firstLaunchSendsLaunchDataAndAnswersFinalUriThenSecondReusesIt() {
        Backend.database(Backend.tree(server))
        val (activity, finalUri) = Backend.launch()
        assertEquals("https://example.com/welcome", finalUri)
        assertSame(BinaryMessenger.NOT_IMPLEMENTED, Backend.messenger(activity).send("14", "2"))
        val sent = server.takeRequest().requestUrl!!
        // Every field must be present, even with an empty value; queryParameter gives null only
        // for a missing name.
        for (field in RemoteField.values()) assertTrue(field.name, sent.queryParameter(field.name) != null)
        assertEquals(sent.queryParameter(RemoteField.appsflyer_id.name), flutterPrefs.getString("flutter.uid", null))
        assertEquals("en", flutterPrefs.getString("flutter.locale", null))
        assertTrue(flutterPrefs.getBoolean("flutter.force_opening_browser", false))
        assertTrue(flutterPrefs.getBoolean("flutter.force_final_link_caching", false))

        // A second launch on the same storage reads no database and sends no request.
        System.setProperty("flattersample.database", "missing.json")
        assertEquals("https://example.com/welcome", Backend.launch().second)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun failedAppInstanceIdIsSentEmpty() {
        // Makes the app instance id task fail; cleared in finally so later tests get an id again.
        System.setProperty("flattersample.analytics", "unavailable")
        try {
            assertEquals("https://example.com/welcome", finalUri())
        } finally {
            System.clearProperty("flattersample.analytics")
        }
        // The launch still finishes and sends the field, empty.
        assertEquals("", server.takeRequest().requestUrl!!.queryParameter(RemoteField.appInstanceId.name))
    }

    @Test
    fun storedFlutterFinalUriIsAnsweredWithoutRequest() {
        // commit writes synchronously, so the value is saved before the launch reads it.
        flutterPrefs.edit().putString("flutter.finalUri", "https://example.com/stored").commit()
        assertEquals("https://example.com/stored", finalUri())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun incompleteOrUnreadableDatabaseAnswersEmpty() {
        // A client token of "ab", or a tree without both host parts, gives "" without reaching the
        // backend, as the zero request count below shows.
        assertEquals("", finalUri(Backend.tree(server) + ("FACEBOOK_CLIENT_TOKEN" to "ab")))
        assertEquals("", finalUri(Backend.tree(server) - "SUBDOMAIN" - "DOMAIN"))
        System.setProperty("flattersample.database", "missing.json")
        assertEquals("", Backend.launch().second)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun failedBackendAnswerGivesEmpty() {
        answering(answer, code = 500)
        assertEquals("", finalUri())
    }

    @Test
    fun emptyFinalUriGivesEmpty() {
        answering("""{"finalUri":""}""")
        assertEquals("", finalUri())
    }
}
