// Stand-in for Facebook's deferred app links: with no Facebook server to ask, it answers no link (null).
package com.facebook.applinks

import android.content.Context
import android.net.Uri

class AppLinkData private constructor(val targetUri: Uri?) {

    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, completionHandler: CompletionHandler) {
            // Answers at once; Facebook's answers after a network request.
            completionHandler.onDeferredAppLinkDataFetched(null)
        }
    }
}
