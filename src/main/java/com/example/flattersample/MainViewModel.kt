/*
 * Gathers device and install details and resolves a final URL from a backend, handing each result
 * to a caller's callback. fetchDataFromFirebase comes first: it either reports success at once
 * from stored configuration, or reads the Firebase database root once and stores the keys and
 * backend URL it finds. The advertising ID, app instance ID and install referrer come back
 * separately, as an empty string when unavailable. makeBackendRequest then needs the stored
 * backend URL, and on a usable reply stores the final URL and two flags. Other values go to the
 * FlutterSharedPreferences file under keys prefixed "flutter.".
 */
package com.example.flattersample

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.example.flattersample.analytics.QueryEncoder
import com.example.flattersample.prefs.SharedPrefsConfig
import com.example.flattersample.response.FinalUriResponse
import com.example.flattersample.keys.ApiKey
import com.example.flattersample.keys.Mode
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.squareup.okhttp.Callback
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

class MainViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * Computed once in init, so keys and URL stored later by fetchDataFromFirebase do not change
     * it, and a repeated call on the same instance reads the database again.
     */
    private val hasValidConfig: Boolean

    private val application = context

    private val httpClient = OkHttpClient()

    private val keyStore = SharedPrefsConfig(context)

    /**
     * Built once and reused; each completed setup in launchReferrerClientConnection ends the
     * connection after reporting.
     */
    private val referrerClient: InstallReferrerClient =
        InstallReferrerClient.newBuilder(context).build()

    init {
        hasValidConfig = !keyStore.getBackendUrl().isNullOrEmpty()
                && keyStore.hasAllValues()
    }

    /**
     * Runs on the IO dispatcher because getAdvertisingIdInfo blocks; onCompleted runs from
     * finally, so it fires exactly once, with "" when the ID is null or the lookup throws.
     */
    fun fetchAdvertisingInfo(onCompleted: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            var adId = ""
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)
                if (adInfo.id != null) {
                    adId = adInfo.id.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                onCompleted(adId)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun fetchAppInstanceId(onCompleted: (String) -> Unit) {
        // Success passes the instance ID through, failure passes "", so the caller gets a string
        // either way.
        val task = FirebaseAnalytics.getInstance(application).appInstanceId
        task.addOnSuccessListener { onCompleted(it) }
        task.addOnFailureListener { onCompleted("") }
    }

    fun fetchDataFromFirebase(onCompletedWithData: () -> Unit, onDataIncomplete: () -> Unit) {
        // With hasValidConfig true the database is not read at all and onCompletedWithData runs
        // straight away.
        viewModelScope.launch {
            if (hasValidConfig) {
                onCompletedWithData()
            } else {
                Firebase.database.reference.addListenerForSingleValueEvent(object :
                    ValueEventListener {

                    // Reading the database failed
                    override fun onCancelled(error: DatabaseError) {
                        onDataIncomplete()
                    }

                    override fun onDataChange(snapshot: DataSnapshot) {

                        // Store every SDK key found in the snapshot, by its position in ApiKey
                        Log.d("AAA", "Launching onDataChange, fetching SDK keys")
                        // Each ApiKey's toString() is the child name and its enum position is the
                        // slot given to setValue, so reordering ApiKey moves keys between slots.
                        // Non-string values and strings under 3 characters are skipped and nothing
                        // is written for them.
                        ApiKey.values().forEachIndexed { pos, key ->
                            val dbKey = key.toString()
                            if (snapshot.hasChild(dbKey)) {
                                val value = snapshot.child(dbKey).value as? String
                                if (value != null && value.isNotEmpty() && value.length >= 3) {
                                    Log.d("AAA", "SDK KEY FETCHED >>> $key")
                                    keyStore.setValue(pos, value)
                                }
                            }
                        }

                        // The backend host is assembled from the parts stored under each Mode
                        var url = ""
                        Mode.values().forEach { mode ->
                            if (snapshot.hasChild(mode.name)) {
                                snapshot.child(mode.name).value?.let {
                                    url += it.toString()
                                }
                            }
                        }

                        if (url.isEmpty()) {
                            Log.d("AAA", "backend url is empty")
                        }

                        // Continue only with a backend URL and all keys stored
                        if (url.isNotEmpty() && keyStore.hasAllValues()) {
                            keyStore.setBackendUrl(
                                "https://$url"
                            )
                            Log.d("AAA", "backendurl $url")
                            onCompletedWithData()
                        } else {
                            onDataIncomplete()
                        }
                    }
                })
            }
        }
    }

    /**
     * Reads SharedPrefsConfig, the store makeBackendRequest writes to, not the flutter.finalUri
     * entry that getFinalUri reads.
     */
    fun getStoredFinalUrl(): String = keyStore.getFinalUrl()

    /**
     * Returns "" when no uid has been saved, while getFinalUri below returns null when its key is
     * missing.
     */
    fun getUid(): String? = application.getSharedPreferences(
        "FlutterSharedPreferences",
        Context.MODE_PRIVATE
    ).getString("flutter.uid", "")

    fun getFinalUri(): String? = application.getSharedPreferences(
        "FlutterSharedPreferences",
        Context.MODE_PRIVATE
    ).getString("flutter.finalUri", null)

    /**
     * The referrer is "" unless setup reports OK; the callback runs before endConnection, and a
     * service disconnect is ignored.
     */
    fun launchReferrerClientConnection(onInstallReferrerCompleted: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    var referrer = ""
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        referrer = referrerClient.installReferrer.installReferrer
                    }
                    onInstallReferrerCompleted(referrer)
                    referrerClient.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {}
            })
        }
    }

    /**
     * The request URL is the stored backend URL followed directly by whatever
     * QueryEncoder.encodeQuery returns, with nothing inserted between them; both callbacks run on
     * OkHttp's callback thread, not the main thread.
     */
    fun makeBackendRequest(
        query: HashMap<String, String>,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            Log.d("AAA", "XXX Making request to ${keyStore.getBackendUrl()}${QueryEncoder.encodeQuery(query)}")
            val builder = Request.Builder()
            builder.url("${keyStore.getBackendUrl()}${QueryEncoder.encodeQuery(query)}")
            val request = builder.build()
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(failedRequest: Request?, e: IOException?) {
                    onFailure(e?.message ?: "unknown error")
                }

                override fun onResponse(response: Response?) {
                    // A null response invokes neither callback.
                    if (response == null) return
                    if (response.isSuccessful) {
                        try {
                            val body = response.body().string()
                            Log.d("AAA", ">>>body $body")
                            val mapper = ObjectMapper()
                            // Fields in the JSON that FinalUriResponse does not declare are
                            // ignored instead of failing the parse.
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                            // Jackson returns null for a body that is the JSON literal null, which
                            // is the case handled first.
                            with(mapper.readValue(body, FinalUriResponse::class.java)) {
                                if (this == null) {
                                    onFailure("empty result?")
                                } else {
                                    val encodedUrl = finalUri
                                    if (encodedUrl.isNullOrEmpty()) {
                                        onFailure("success request, but empty result")
                                    } else {
                                        // The final URL is stored before the flags and before
                                        // onSuccess, so the callback can read it back through
                                        // getStoredFinalUrl.
                                        keyStore.setFinalUrl(encodedUrl)
                                        setForceOpeningBrowser(forceOpeningBrowser)
                                        setForceFinalLinkCaching(forceFinalLinkCaching)
                                        onSuccess(encodedUrl)
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            // Any throw while reading the body, parsing or storing becomes
                            // onFailure with its message.
                            onFailure(e.message ?: "unknown error")
                        }
                    } else {
                        // The body is closed so the connection is released when it is never read.
                        response.body().close()
                        onFailure("error, code: ${response.code()}")
                    }
                }
            })
        }
    }

    /**
     * commit() writes synchronously and its result is ignored; the uid lands where getUid reads
     * it.
     */
    fun saveUid(uuid: String) {
        application.getSharedPreferences(
            "FlutterSharedPreferences",
            Context.MODE_PRIVATE
        )
            .edit()
            .putString("flutter.uid", uuid)
            .commit()
    }

    /**
     * Set from the backend reply in makeBackendRequest; stored with commit() like the other
     * writers.
     */
    fun setForceFinalLinkCaching(isForced: Boolean) {
        application.getSharedPreferences(
            "FlutterSharedPreferences",
            Context.MODE_PRIVATE
        )
            .edit()
            .putBoolean("flutter.force_final_link_caching", isForced)
            .commit()
    }

    /**
     * Also set from the backend reply, just before the caching flag.
     */
    fun setForceOpeningBrowser(isForced: Boolean) {
        application.getSharedPreferences(
            "FlutterSharedPreferences",
            Context.MODE_PRIVATE
        )
            .edit()
            .putBoolean("flutter.force_opening_browser", isForced)
            .commit()
    }

    /**
     * The value is stored as given, with no check of its format.
     */
    fun saveLocale(locale: String) {
        application.getSharedPreferences(
            "FlutterSharedPreferences",
            Context.MODE_PRIVATE
        ).edit()
            .putString("flutter.locale", locale)
            .commit()
    }
}
