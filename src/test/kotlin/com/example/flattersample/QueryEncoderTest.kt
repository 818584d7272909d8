/*
 * Checks that spaces become "+" and that "&" and "=" are escaped in names and values; linkedMapOf
 * fixes the pair order.
 */
package com.example.flattersample

import com.example.flattersample.analytics.QueryEncoder
import org.junit.Assert.assertEquals
import org.junit.Test

class QueryEncoderTest {
    @Test
    fun encodesNamesAndValuesAfterQuestionMark() {
        assertEquals("?a+b=c%26d&e%3Df=g", QueryEncoder.encodeQuery(linkedMapOf("a b" to "c&d", "e=f" to "g")))
    }
}
