/*
 * Entry names go out verbatim as query parameter names, so renaming one, even its case, changes
 * the request.
 */
package com.example.flattersample.keys

/** The names of the launch-data fields sent to the backend. */
@Suppress("EnumEntryName")
enum class RemoteField {
    package_name,
    device_model,
    os_version,
    advertising_id,
    appInstanceId,
    appsflyer_id,
    locale,
    deeplink,
    InstallReferrer
}
