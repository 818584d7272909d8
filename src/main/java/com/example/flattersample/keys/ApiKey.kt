/*
 * An entry's ordinal is its SharedPrefsConfig slot, so reordering entries mismatches values
 * already saved.
 */
package com.example.flattersample.keys

/** The SDK keys, in the order of their positions in SharedPrefsConfig; each is read from the database under its name. */
enum class ApiKey {
    APPSFLYER_DEV_KEY,
    ONESIGNAL_APP_ID,
    FACEBOOK_APP_ID,
    FACEBOOK_CLIENT_TOKEN
}
