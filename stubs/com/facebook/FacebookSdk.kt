// Stand-in for the Facebook SDK: it takes the app id and client token and calls back once initialized.
package com.facebook

import android.content.Context

object FacebookSdk {
    private var applicationId: String? = null
    private var clientToken: String? = null

    @JvmStatic
    fun setApplicationId(applicationId: String) {
        this.applicationId = applicationId
    }

    @JvmStatic
    fun setClientToken(clientToken: String) {
        this.clientToken = clientToken
    }

    @JvmStatic
    fun sdkInitialize(context: Context, callback: InitializeCallback?) {
        // Only calls back; the real SDK initializes itself first.
        callback?.onInitialized()
    }

    fun interface InitializeCallback {
        fun onInitialized()
    }
}
