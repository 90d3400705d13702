package com.selralix.math

/**
 * Levels grow by one more step each: level 1 needs 1, level 2 needs 3, level 3 needs 6, level 5
 * needs 15 and level 6 needs 21. bonus gives the value a level needs and level the level a value
 * reaches, so level(bonus(n)) == n. Negative values count the same steps downwards.
 */
object AttributeMath {

    /**
     * Opinions and other attribute sums stay within -MAX..MAX.
     */
    const val MAX = 25

    /**
     * The value level n needs: 1 + 2 + .. + n, so bonus(4) is 10. Zero or less gives 0.
     */
    fun bonus(level: Int): Int {
        if (level <= 0) return 0
        return level * (level + 1) / 2
    }

    /**
     * The level value v reaches: level(14) is 4, level(15) is 5, level(25) is 6. Below 1 gives 0.
     */
    fun level(v: Int): Int {
        var n = 0
        while (bonus(n + 1) <= v)
            n++
        return n
    }

    /**
     * level with its sign kept: attributeValue(-15) is -5.
     */
    fun attributeValue(v: Int): Int {
        return if (v < 0) -level(-v) else level(v)
    }

    fun formatValue(v: Int): Int = attributeValue(v)

    fun scale(v: Int): Int = level(v)

    fun clamp(v: Int): Int {
        return Math.max(-MAX, Math.min(MAX, v))
    }
}
