// Stand-in for Flutter's method channels: a MethodChannel, a MethodCall and its Result; BinaryMessenger keeps each
// channel's handler and lets the Dart side (the start, the tests) send a call.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(value: Any?)

        fun notImplemented()
    }
}

class MethodCall(@JvmField val method: String)

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** Sends [method] on [channel] as the Dart side does: answers the handler's value, or NOT_IMPLEMENTED. */
    fun send(channel: String, method: String): Any? {
        // Runs the handler synchronously and returns null if it has not answered yet; Flutter's
        // messenger answers asynchronously with encoded bytes.
        var answer: Any? = null
        handlers.getValue(channel).onMethodCall(MethodCall(method), object : MethodChannel.Result {
            override fun success(value: Any?) {
                answer = value
            }

            override fun notImplemented() {
                answer = NOT_IMPLEMENTED
            }
        })
        return answer
    }

    companion object {
        val NOT_IMPLEMENTED = Any()
    }
}
