/*
 * Three ship stances: pirate, trader and private.
 */
package com.selralix.pirates2.ship

enum class ShipStance {
    PIRATE,
    TRADER,
    PRIVATE
}
