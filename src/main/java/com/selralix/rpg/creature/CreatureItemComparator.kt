/*
 * Orders items by primaryUsage, then by name when the items differ, and puts the larger quantity
 * first when they compare equal.
 */
package com.selralix.rpg.creature

import java.io.Serializable

class CreatureItemComparator : Serializable, Comparator<CreatureItem> {
    override fun compare(lhs: CreatureItem, rhs: CreatureItem): Int {
        val value = lhs.primaryUsage.compareTo(rhs.primaryUsage)
        return when {
            value > 0 -> 1
            value < 0 -> -1
            lhs != rhs -> lhs.name.compareTo(rhs.name)
            lhs.quantity < rhs.quantity -> 1
            lhs.quantity > rhs.quantity -> -1
            else -> 0
        }
    }
}
