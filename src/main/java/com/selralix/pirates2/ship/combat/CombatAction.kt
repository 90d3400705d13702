/*
 * Stances passed to setStance; CombatTactics picks EVADE, CLOSE, GRAPPLE, MELEE or BROADSIDE.
 */
package com.selralix.pirates2.ship.combat

@Suppress("unused")
enum class CombatAction {
    NONE, // 0
    HAIL, // 1
    EVADE, // 2
    CLOSE, // 3
    GRAPPLE, // 4
    UNGRAPPLE, // 5
    MELEE, // 6
    BROADSIDE, // 7
    SURRENDER, // 8
    REPAIR // 9
}
