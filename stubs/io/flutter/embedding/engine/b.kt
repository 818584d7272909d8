// Stand-in for the Flutter engine: h() is its Dart executor, whose h() is its binary messenger.
package io.flutter.embedding.engine

import f.a.c.a.BinaryMessenger

class b {
    private val dartExecutor = DartExecutor()

    fun h() = dartExecutor

    class DartExecutor {
        private val messenger = BinaryMessenger()

        fun h() = messenger
    }
}
