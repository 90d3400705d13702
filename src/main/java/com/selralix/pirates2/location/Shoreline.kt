/*
 * Lists shoreline kinds from open sea through coastal to land, plus NONE.
 */
package com.selralix.pirates2.location

enum class Shoreline {
    NONE,
    SEA,
    COASTAL,
    LAND
}
