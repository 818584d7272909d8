// Stand-in for the OneSignal SDK: it takes the context, the app id and the external user id, and keeps them.
package com.onesignal

import android.content.Context

object OneSignal {
    private var context: Context? = null
    private var appId: String? = null
    private var externalId: String? = null

    /**
     * Only keeps the values; OneSignal registers for push here.
     */
    fun initWithContext(context: Context, appId: String) {
        this.context = context
        this.appId = appId
    }

    fun login(externalId: String) {
        this.externalId = externalId
    }
}
