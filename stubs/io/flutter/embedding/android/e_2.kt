// Stand-in for the Flutter activity: makes its engine when it is created and hands it to D, as the real one configures its engine.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.b

open class e_2 : Activity() {
    /** The engine, through which the Dart side reaches the channels. */
    lateinit var engine: b
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = b()
        D(engine)
    }

    open fun D(flutterEngine: b) {}
}
