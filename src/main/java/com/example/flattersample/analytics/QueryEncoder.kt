/*
 * Turns a map into a URL query: "?" then UTF-8 form-encoded name=value pairs in the map's order;
 * an empty map gives just "?".
 */
package com.example.flattersample.analytics

import java.net.URLEncoder

object QueryEncoder {
    /** "?" and then the URL-encoded name=value pairs joined by "&". */
    fun encodeQuery(query: Map<String, String>): String = "?" + query.entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
    }
}
