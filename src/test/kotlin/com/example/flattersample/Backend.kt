/*
 * Test support that serves a local HTTPS backend, writes the database file and plays the Dart side
 * against MainActivity. Use start, then tree (it needs the server's port), then database, then
 * launch, which reads the database setting. The certificate is made once per JVM and installed as
 * the default trust store, so the app trusts every server started here.
 */
package com.example.flattersample

import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import java.io.File
import java.security.KeyStore
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The host's part, shared by the start and the tests: the backend over TLS, the database file and the Dart side. */
object Backend {
    private val certificates: HandshakeCertificates by lazy {
        val localhost = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val trustStore = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            // The keystore must be loaded, here empty, before setCertificateEntry will accept
            // entries.
            load(null, null)
            setCertificateEntry("localhost", localhost.certificate)
            trustStore.outputStream().use { store(it, "changeit".toCharArray()) }
        }
        // Read by the app's default HTTP client, which trusts this certificate then.
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        HandshakeCertificates.Builder().heldCertificate(localhost).build()
    }

    /** Starts the backend on localhost, answering once with [body] and [code]. */
    fun start(body: String, port: Int = 0, code: Int = 200) = MockWebServer().apply {
        useHttps(certificates.sslSocketFactory(), false)
        enqueue(MockResponse().setResponseCode(code).setBody(body))
        // Port 0 picks a free port; tree reads the chosen one back through server.port.
        start(port)
    }

    /** The SDK keys and the host parts that lead to [server]. */
    fun tree(server: MockWebServer) = mapOf(
        "APPSFLYER_DEV_KEY" to "appsflyer-dev-key",
        "ONESIGNAL_APP_ID" to "onesignal-app-id",
        "FACEBOOK_APP_ID" to "facebook-app-id",
        "FACEBOOK_CLIENT_TOKEN" to "facebook-client-token",
        "SUBDOMAIN" to "localhost",
        "DOMAIN" to ":${server.port}"
    )

    /** Points the database setting at a file holding [tree]. */
    fun database(tree: Map<String, String>) {
        val file = File.createTempFile("database", ".json").apply { deleteOnExit() }
        file.writeText(JSONObject(tree).toString())
        System.setProperty("flattersample.database", file.path)
    }

    /** Launches MainActivity as the phone would and, as the Dart side, asks channel "14" for method "1" until it answers. */
    fun launch(): Pair<MainActivity, Any> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Runs tasks posted to the main thread, such as the database listener's callbacks.
            shadowOf(Looper.getMainLooper()).idle()
            // send gives null until the handler answers, so the loop polls; any answer, even "",
            // ends it. Channel "14" needs a handler by now, as the messenger throws for an unknown
            // channel.
            messenger(activity).send("14", "1")?.let { return activity to it }
            Thread.sleep(20)
        }
        // Twenty seconds with no answer end the launch with IllegalStateException.
        error("no final URI from channel 14")
    }

    fun messenger(activity: MainActivity): BinaryMessenger = activity.flutterEngine.dartExecutor.binaryMessenger
}
