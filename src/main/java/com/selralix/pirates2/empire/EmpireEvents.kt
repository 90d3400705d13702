/*
 * Runs occasional events for one empire over the locations the campaign map lists for it. Each
 * update passes a random gate. Then, for each location, it first queues a governor appointment
 * where a city or town with a government hall has no living governor. Unless the empire is inert
 * or the location is pacific, it then picks one random event from fifty weighted slots. Ship
 * events only ask Empire.isEventAllowed and log any GameException, while governor events add a
 * NEW_GOVERNOR trait to the location.
 */
package com.selralix.pirates2.empire

import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.location.Demographic
import com.selralix.pirates2.location.Location
import com.selralix.pirates2.location.LocationFeature
import com.selralix.pirates2.location.LocationType
import com.selralix.pirates2.ship.ShipPurpose
import com.selralix.rpg.creature.Trait
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger

class EmpireEvents(private val empire: Empire) {

    fun update() {
        // The whole pass runs only when Dice.roll(100) comes out under 4.
        if (Dice.roll(100) < 4) {
            val cm = Game.gameState as Campaign
            for (l in cm.map.locations(empire)) {
                when (l.demographic) {
                    Demographic.CITY, Demographic.TOWN -> {
                        val gov = l.getPersonByTitle("GOVERNOR")
                        // A missing governor, or one carrying a trait with the TRAIT_DEAD effect,
                        // needs replacing; the NEW_GOVERNOR check stops a second appointment being
                        // queued while one is pending.
                        if (l.hasBuilding(LocationType.GOVERNMENT_HALL.toString()) &&
                                ((gov == null || gov.traits.any { it.hasEffect("TRAIT_DEAD") }) && !l.hasTrait("NEW_GOVERNOR"))) {
                            appointGovernor(l)
                        }
                    }
                    else -> {}
                }
                // Inert powers get only the governor check above and none of the random events
                // below.
                if (empire.type == PowerLevel.INERT_POWER) continue
                // Rolls of 2 or less skip the random event for this location.
                if (2 >= Dice.roll(100)) continue
                if (l.hasFeature(LocationFeature.PACIFIC)) continue
                // Pick a random imperial event for this location
                when(Dice.roll(50)) {
                    0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
                        try {
                            Empire.isEventAllowed("COLONISTS", ShipPurpose.COLONISTS.toString())
                        } catch (e: GameException) {
                            Logger.logException(e)
                        }
                    }
                    10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 -> {
                        try {
                            Empire.isEventAllowed("SLAVES", ShipPurpose.SLAVER.toString())
                        } catch (e: GameException) {
                            Logger.logException(e)
                        }
                    }
                    26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 -> {
                        Location.isOccupied()
                        Dice.roll(4)
                        reinforceShips()
                    }
                    39, 40, 41, 42, 43, 44, 45, 46, 47 -> {
                        Dice.roll(3)
                        reinforceShips()
                    }
                    48 -> {
                        // Unlike the upkeep check above, this appoints even when a living governor
                        // is present, as long as a government hall stands.
                        if (l.hasBuilding(LocationType.GOVERNMENT_HALL.toString())) {
                            appointGovernor(l)
                        }
                    }
                    49 -> {
                        // This needs a city or town but no government hall, and it ignores any
                        // existing governor.
                        if (l.demographic == Demographic.CITY || l.demographic == Demographic.TOWN) {
                            appointGovernor(l)
                        }
                    }
                }
            }
        }

    }

    /**
     * Both reinforcement branches share this; a GameException from the check is logged, not
     * rethrown.
     */
    private fun reinforceShips() {
        try {
            Empire.isEventAllowed("REINFORCE_SHIPS", ShipPurpose.WARSHIP.toString())
        } catch (e: GameException) {
            Logger.logException(e)
        }

    }

    private fun appointGovernor(location: Location) {
        val cm = Game.gameState as Campaign
        // The trait's date value is one past the current date stamp, and its location parameter
        // carries the location id.
        val trait = Trait(Campaign.campaignData.getMapTrait("NEW_GOVERNOR"), cm.getDateStamp() + 1)
        trait.putParam("location", location.id)
        location.addTrait(trait)
    }
}
