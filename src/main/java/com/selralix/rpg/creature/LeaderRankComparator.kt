/*
 * Orders Creatures by rank, highest first; every element must be a Creature.
 */
package com.selralix.rpg.creature

import java.util.Comparator

class LeaderRankComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        val d1 = (rhs as Creature).rank
        val d2 = (lhs as Creature).rank
        return d1.compareTo(d2)
    }

}
