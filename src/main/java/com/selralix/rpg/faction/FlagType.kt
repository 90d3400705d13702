/*
 * Selects which flag bitmap Faction.loadFlag resolves.
 */
package com.selralix.rpg.faction

enum class FlagType {
    STANDARD,
    SMALL
}
