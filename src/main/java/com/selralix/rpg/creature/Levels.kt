/*
 * Names the five level numbers and hands out a fresh array of them.
 */
package com.selralix.rpg.creature

object Levels {
    const val ONE = 1
    const val TWO = 2
    const val THREE = 3
    const val FOUR = 4
    const val FIVE = 5
    val values: IntArray
        get() {
            // Returns a copy, so callers cannot change the shared array.
            return VALUES.copyOf()
        }
    private val VALUES = intArrayOf(ONE, TWO, THREE, FOUR, FIVE)
}
