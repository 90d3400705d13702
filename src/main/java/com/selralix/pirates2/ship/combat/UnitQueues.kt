package com.selralix.pirates2.ship.combat

/**
 * Queue
 */
class UnitQueues(val current: ArrayList<ShipCombatant>) {
    val queue: ArrayList<ShipCombatant> = ArrayList()
    val finished: ArrayList<ShipCombatant> = ArrayList()
    val ready: ArrayList<ShipCombatant> = ArrayList()

    init {
        // queue starts with the units in current at construction; finished and ready start empty.
        queue.addAll(current)
    }
}
