/*
 * Enumerates location kinds, also usable under the alias BuildingType.
 */
package com.selralix.pirates2.location

enum class LocationType {
    HOME,
    GOVERNMENT_HALL,
    FORTRESS,
    MARKET_DISTRICT,
    TAVERN_QUARTER,
    DOCKS_AREA
}

typealias BuildingType = LocationType
