/*
 * Lists terrain kinds, with NONE available when no terrain applies.
 */
package com.selralix.pirates2.location

enum class Landscape {
    NONE,
    FOREST,
    JUNGLE,
    MOUNTAINS,
    PLAINS,
    SEA
}
