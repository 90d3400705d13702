/*
 * Ammo focus passed to setAmmo: RIGGING for chainshot, CREW for grapeshot.
 */
package com.selralix.pirates2.ship.combat

@Suppress("unused")
enum class CombatFocus {
    NONE, // 0
    CREW, // 1
    RIGGING // 2
}
