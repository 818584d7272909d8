/*
 * Connects the saved SDK keys to the SDKs and gathers launch data. Every key is read from
 * SharedPrefsConfig by its ApiKey position, so keys must be saved before these calls or the SDKs
 * get "". Device info, AppsFlyer attribution and the deferred deeplink each come out as a map
 * keyed by RemoteField names. The last two arrive through callbacks, so callers continue there.
 */
package com.example.flattersample.analytics

import android.content.Context
import android.os.Build
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.example.flattersample.keys.ApiKey
import com.example.flattersample.keys.RemoteField
import com.example.flattersample.prefs.SharedPrefsConfig
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.onesignal.OneSignal
import java.util.Locale

private fun storedKey(context: Context, key: ApiKey): String = SharedPrefsConfig(context).getValue(key.ordinal) ?: ""

fun collectDeviceInfo(context: Context): Map<String, String> = mapOf(
    RemoteField.package_name.name to context.packageName,
    RemoteField.device_model.name to Build.MODEL,
    RemoteField.os_version.name to Build.VERSION.RELEASE
)

fun initFacebook(context: Context, onInitDone: () -> Unit) {
    FacebookSdk.setApplicationId(storedKey(context, ApiKey.FACEBOOK_APP_ID))
    FacebookSdk.setClientToken(storedKey(context, ApiKey.FACEBOOK_CLIENT_TOKEN))
    FacebookSdk.sdkInitialize(context.applicationContext) { onInitDone() }
}

/** Starts AppsFlyer; calls back with its conversion data, appsflyer_id and locale. */
fun fetchAttribution(context: Context, callback: (Map<String, String>) -> Unit) {
    val appsFlyer = AppsFlyerLib.getInstance()
    appsFlyer.init(storedKey(context, ApiKey.APPSFLYER_DEV_KEY), object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any?>?) {
            val data = HashMap<String, String>()
            // A null value becomes the text "null", as toString accepts nullable values; a null
            // map adds no fields.
            conversionData?.forEach { (name, value) -> data[name] = value.toString() }
            // Written after the conversion data, so these two replace any fields of the same names
            // in it.
            data[RemoteField.appsflyer_id.name] = appsFlyer.getAppsFlyerUID(context) ?: ""
            // Language code only: a default locale of en_US gives "en".
            data[RemoteField.locale.name] = Locale.getDefault().language
            callback(data)
        }
    }, context.applicationContext)
    // init comes first because it hands over the dev key and the listener that receives the
    // conversion data.
    appsFlyer.start(context)
}

fun initOneSignal(context: Context, externalId: String) {
    OneSignal.initWithContext(context.applicationContext, storedKey(context, ApiKey.ONESIGNAL_APP_ID))
    OneSignal.login(externalId)
}

/** Calls back with the deeplink field: the deferred app link's target, or "" when there is none. */
fun parseDeeplink(context: Context, callback: (Map<String, String>) -> Unit) {
    AppLinkData.fetchDeferredAppLinkData(context) { appLinkData ->
        callback(mapOf(RemoteField.deeplink.name to (appLinkData?.targetUri?.toString() ?: "")))
    }
}
