/*
 * Categories for ship items, used as ShipItem's type read from JSON.
 */
package com.selralix.pirates2.ship

enum class ItemType {
    AMMO,
    BOAT,
    CANNISTER,
    CANNON,
    CHASER_BOW,
    CHASER_STERN,
    GRAPPLES
}
