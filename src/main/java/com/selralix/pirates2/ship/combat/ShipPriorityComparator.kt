/*
 * Orders combatants by ascending attackRating, breaking ties by defenseRating; it returns 0 only
 * when both ratings are equal, so sorting puts the lowest-rated first.
 */
package com.selralix.pirates2.ship.combat

import java.util.Comparator

class ShipPriorityComparator : Comparator<ShipCombatant> {
    override fun compare(lhs: ShipCombatant, rhs: ShipCombatant): Int {
        var order = -1
        if (lhs.attackRating >= rhs.attackRating) {
            order = if (lhs.attackRating > rhs.attackRating) {
                1
            } else if (lhs.defenseRating >= rhs.defenseRating) {
                if (lhs.defenseRating > rhs.defenseRating) 1 else 0
            } else {
                -1
            }
        }
        return order
    }
}
