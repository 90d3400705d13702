/*
 * Chooses one string at random, where an entry may carry a ':weight' suffix. Each option is added
 * to a pool weight times, and Dice.roll picks an index. Entries without a suffix count once, and
 * weights of zero or less drop the entry. Example: [a:2, b] gives the pool [a, a, b].
 */
package com.selralix.rpg.support

import com.selralix.support.Dice

fun ArrayList<String>.pickWeighted(): String {
    val pool = ArrayList<String>()
    val options = this.map { it.split(":") }
    for (t in options) {
        if (t.size == 1)
            pool.add(t[0])
        else {
            // A weight that is not a number throws NumberFormatException.
            val weight = Integer.parseInt(t[1])
            if (weight > 0)
                for (j in 1..weight)
                    pool.add(t[0])
        }
    }
    return pool[Dice.roll(pool.size)]
}

fun List<String>.pickWeighted(): String {
    val pool = ArrayList<String>()
    val options = this.map { it.split(":") }
    for (t in options) {
        if (t.size == 1)
            pool.add(t[0])
        else {
            val weight = Integer.parseInt(t[1])
            if (weight > 0)
                for (j in 1..weight)
                    pool.add(t[0])
        }
    }
    return pool[Dice.roll(pool.size)]
}
