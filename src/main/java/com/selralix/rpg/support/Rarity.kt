/*
 * Rarity levels in declaration order, from NONE to UNIQUE.
 */
package com.selralix.rpg.support

@Suppress("unused")
enum class Rarity {

    NONE,
    UNIVERSAL,
    COMMON,
    UNCOMMON,
    RARE,
    UNIQUE
}
