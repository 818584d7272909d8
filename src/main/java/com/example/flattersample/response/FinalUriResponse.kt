/*
 * When the JSON omits a field, the defaults stand: a null URI and both flags false.
 */
package com.example.flattersample.response

/** The backend's answer, bound by jackson-databind from the JSON fields of the same names. */
class FinalUriResponse {
    var finalUri: String? = null
    var forceOpeningBrowser: Boolean = false
    var forceFinalLinkCaching: Boolean = false
}
