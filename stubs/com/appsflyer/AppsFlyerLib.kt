// Stand-in for the AppsFlyer SDK: started, it reports the conversion data of an install that came from no ad.
package com.appsflyer

import android.content.Context
import stubs.installId

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any?>?)
}

class AppsFlyerLib private constructor() {
    private var listener: AppsFlyerConversionListener? = null

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.listener = listener
        return this
    }

    fun start(context: Context) {
        // Answers at once with fixed data; AppsFlyer fetches conversion data from its servers.
        listener?.onConversionDataSuccess(mapOf("af_status" to "Organic"))
    }

    fun getAppsFlyerUID(context: Context): String? = installId(context, "appsflyer_id")

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
