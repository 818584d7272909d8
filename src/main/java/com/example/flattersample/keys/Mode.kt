/*
 * Tests store "localhost" and ":port" here; a tree lacking both gives an empty final URI.
 */
package com.example.flattersample.keys

/** The parts of the backend host, in the order in which they are joined; each is read from the database under its name. */
enum class Mode {
    SUBDOMAIN,
    DOMAIN
}
