package com.selralix.pirates2.ship.combat

/**
 * Queue
 */
class UnitQueues(val current: ArrayList<ShipCombatant>) {
    val queue: ArrayList<ShipCombatant> = ArrayList()
    val finished: ArrayList<ShipCombatant> = ArrayList()
    val ready: ArrayList<ShipCombatant> = ArrayList()
    val retired: ArrayList<ShipCombatant> = ArrayList()
    val captured: ArrayList<ShipCombatant> = ArrayList()
    /** Every unit the side started with, sunk or taken ones too. */
    val combatants: List<ShipCombatant> = ArrayList(current)

    init {
        // queue starts with the units in current at construction; finished and ready start empty.
        queue.addAll(current)
    }
}
