// Shared by the stand-ins below: one random id per install, kept in SharedPreferences.
package stubs

import android.content.Context
import java.util.UUID

fun installId(context: Context, name: String): String {
    val prefs = context.getSharedPreferences("stub_ids", Context.MODE_PRIVATE)
    return prefs.getString(name, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(name, it).apply() }
}
