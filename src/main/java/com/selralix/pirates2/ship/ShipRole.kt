/*
 * Lists the roles a ship can take, with NONE when no role applies.
 */
package com.selralix.pirates2.ship

enum class ShipRole {
    PIRATE,
    PRIVATEER,
    WARFLEET,
    PATROL,
    MERCHANT,
    SMUGGLER,
    COLONIST,
    SLAVER,
    TREASURE,
    GOVERNOR,
    INVASION,
    HUNTING,
    REFIT,
    NONE
}
