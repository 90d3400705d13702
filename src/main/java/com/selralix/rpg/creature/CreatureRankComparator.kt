/*
 * Orders creatures by ascending rank, lowest first, with equal ranks comparing as 0.
 */
package com.selralix.rpg.creature

import java.io.Serializable

class CreatureRankComparator : Serializable, Comparator<Creature> {
    override fun compare(lhs: Creature, rhs: Creature): Int {
        when {
            lhs.rank > rhs.rank -> return 1
            lhs.rank < rhs.rank -> return -1
            else -> return 0
        }
    }
}
