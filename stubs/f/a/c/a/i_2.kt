// Stand-in for Flutter's method channels: i_2 is a channel, h_2 a call, i_2.d_2 its result; BinaryMessenger keeps each
// channel's handler and lets the Dart side (the start, the tests) send a call.
package f.a.c.a

class i_2(private val messenger: BinaryMessenger, private val name: String) {

    fun e(handler: c_2) {
        messenger.handlers[name] = handler
    }

    fun interface c_2 {
        fun a(call: h_2, result: d_2)
    }

    interface d_2 {
        fun a(value: Any?)

        fun b()
    }
}

class h_2(@JvmField val a: String)

class BinaryMessenger {
    internal val handlers = HashMap<String, i_2.c_2>()

    /** Sends [method] on [channel] as the Dart side does: answers the handler's value, or NOT_IMPLEMENTED. */
    fun send(channel: String, method: String): Any? {
        var answer: Any? = null
        handlers.getValue(channel).a(h_2(method), object : i_2.d_2 {
            override fun a(value: Any?) {
                answer = value
            }

            override fun b() {
                answer = NOT_IMPLEMENTED
            }
        })
        return answer
    }

    companion object {
        val NOT_IMPLEMENTED = Any()
    }
}
