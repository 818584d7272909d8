// Adapter: the JSON mapper and its feature flag under the names MainViewModel calls, handing on to jackson-databind.
package e.a.a.c

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

typealias h_2 = DeserializationFeature

class t : ObjectMapper() {
    fun m(feature: h_2, state: Boolean): ObjectMapper = configure(feature, state)

    fun <T> u(content: String, valueType: Class<T>): T? = readValue(content, valueType)
}
