/*
 * Names eleven attitudes; each trailing number is its ordinal, set by declaration order.
 */
package com.selralix.pirates2.ship.combat

@Suppress("unused")
enum class Attitude {
    IGNORE, // 0
    ESCAPE, // 1
    AVOID, // 2
    NEUTRAL, // 3
    WARLIKE, // 4
    BERSERK, // 5
    PIRATE, // 6
    CAPTURED, // 7
    ORDER_WITHDRAW, // 8
    ORDER_ENGAGE, // 9
    ORDER_BOARD // 10
}
