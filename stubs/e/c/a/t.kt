// Adapter: the HTTP client, request, response and callback under the names MainViewModel calls, handing on to okhttp3.
package e.c.a

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** The client. */
class t {
    private val client = OkHttpClient()

    fun C(request: v) = Call(request, client.newCall(request.request))
}

/** A call; d(callback) enqueues it. */
class Call(private val request: v, private val call: okhttp3.Call) {
    fun d(callback: f_2) = call.enqueue(object : okhttp3.Callback {
        override fun onFailure(call: okhttp3.Call, e: IOException) = callback.a(request, e)

        override fun onResponse(call: okhttp3.Call, response: Response) = callback.b(x(response))
    })
}

/** The request, made by its builder b: l(url), g() builds. */
class v(internal val request: Request) {
    class b {
        private val builder = Request.Builder()

        fun l(url: String) = apply { builder.url(url) }

        fun g() = v(builder.build())
    }
}

/** The response: s() successful, k() its body, n() the status code; close() releases it. */
class x(private val response: Response) {
    fun s() = response.isSuccessful

    fun k() = ResponseBody(response.body!!)

    fun n() = response.code

    fun close() = response.close()
}

/** The response body: X() is its text. */
class ResponseBody(private val body: okhttp3.ResponseBody) {
    fun X() = body.string()
}

/** The callback: a(request, e) on failure, b(response) on a response. */
interface f_2 {
    fun a(failedRequest: v?, e: IOException?)

    fun b(response: x?)
}
