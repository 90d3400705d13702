/*
 * Orders Creatures by descending rank; non-Creature elements fail the cast.
 */
package com.selralix.rpg.creature

import java.util.Comparator

class TraitRankComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        return (rhs as Creature).rank.compareTo((lhs as Creature).rank)
    }

}
