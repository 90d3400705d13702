package com.selralix.pirates2.location

/**
 * Compass directions between hexes of the map; a hex has no NORTH or SOUTH neighbour.
 */
enum class Direction {
    NORTH,
    NORTHEAST,
    EAST,
    SOUTHEAST,
    SOUTH,
    SOUTHWEST,
    WEST,
    NORTHWEST,
    NONE
}
