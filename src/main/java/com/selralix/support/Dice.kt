package com.selralix.support

import java.util.Random

/**
 * The one random source of the game. roll(n) gives 0..n-1, so a six-sided die is roll(6) + 1.
 * A die with no faces (n <= 0) always gives 0.
 */
object Dice {

    private val random = Random()

    @JvmStatic
    fun roll(n: Int): Int {
        if (n <= 0) return 0
        return random.nextInt(n)
    }

    /**
     * A value from a to b, both included: roll(0, 5) gives 0..5. With b below a it gives a.
     */
    @JvmStatic
    fun roll(a: Int, b: Int): Int {
        return a + roll(b - a + 1)
    }

    @JvmStatic
    fun random(n: Int): Int = roll(n)

    @JvmStatic
    fun random(a: Int, b: Int): Int = roll(a, b)

    /**
     * Rolls one six-sided die for each of n attackers and counts those showing `target` or more.
     * Target 4 hits half the time, 6 one time in six.
     */
    @JvmStatic
    fun rollHits(n: Int, target: Int): Int {
        var hits = 0
        for (i in 0 until n) {
            if (roll(6) + 1 >= target)
                hits++
        }
        return hits
    }

    /**
     * A value in [0, 1).
     */
    @JvmStatic
    fun nextDouble(): Double = random.nextDouble()
}
