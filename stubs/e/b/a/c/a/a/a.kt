// Stand-in for Google Play services' advertising id client: there are no Play services here, so it answers one random id per install.
package e.b.a.c.a.a

import android.content.Context
import stubs.installId

object a {
    @JvmStatic
    fun a(context: Context) = Info(installId(context, "advertising_id"))

    class Info(private val id: String) {
        fun a(): String? = id
    }
}
