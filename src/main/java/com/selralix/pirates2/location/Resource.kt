package com.selralix.pirates2.location

/**
 * Features of a location, read from the map's "features" and saved with it.
 */
enum class Resource {
    PACIFIC,
    PIRATES,
    BUCCANEERS
}

typealias LocationFeature = Resource
typealias Feature = Resource
