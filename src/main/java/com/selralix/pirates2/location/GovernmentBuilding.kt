/*
 * Models a government hall whose governor can grant the player a letter of marque, a pardon or a
 * commission, each gated on the player's standing with the location's Empire. The offer checks and
 * cost getters all read the current player and that Empire on every call, and each needs a
 * governor found by title at the location. A missing governor makes every check false and every
 * cost Integer.MAX_VALUE. The only stored state is the building value, its persons and the letter
 * cost; restock resets the cost, and the JSON constructor and save round-trip it with the other
 * fields.
 */
package com.selralix.pirates2.location

import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.character.CrewRole
import com.selralix.pirates2.empire.Empire
import com.selralix.rpg.World
import com.selralix.support.RandomHandler
import com.selralix.support.GameException
import com.selralix.support.Logger

class GovernmentBuilding : Building {
    @get:Keep
    var letterOfMarqueCost = 0
        private set

    constructor(loc: Location, v: Int) : super(LocationType.GOVERNMENT_HALL, null, loc) {
        value = v
    }

    constructor(campaign: Campaign, p: JsonParser, loc: Location, bid: String) : super(LocationType.GOVERNMENT_HALL, bid, loc) {
        // Reads field-name tokens until the building's closing brace; "value" and "letterCost"
        // pull their number with nextIntValue, defaulting to 0.
        while (p.nextToken() != JsonToken.END_OBJECT) {
            when (p.currentName) {
                "persons" -> {
                    // Steps onto START_ARRAY so the inner loop sees each id string in turn.
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY) {
                        try {
                            // An id that findById cannot resolve is logged and skipped, so the
                            // rest of the list still loads.
                            persons.add(campaign.creatures.findById(p.text))
                        } catch (e: GameException) {
                            Logger.logException(e)
                        }

                    }
                }
                "value" -> value = p.nextIntValue(0)
                // Special attributes
                "letterCost" -> letterOfMarqueCost = p.nextIntValue(0)
                else -> {
                }
            }
        }
    }

    override fun save(g: JsonGenerator) {
        // Writes the same keys the JSON constructor reads; "persons" is left out when empty, which
        // the loader tolerates.
        g.writeFieldName(buildingId)
        g.writeStartObject()
        g.writeNumberField("value", value)
        if (!persons.isEmpty()) {
            g.writeFieldName("persons")
            persons.writeIds(g)
        }
        // Special attributes
        g.writeNumberField("letterCost", letterOfMarqueCost)
        g.writeEndObject()
    }

    override fun restock(level: Int) {
        letterOfMarqueCost = 1000
        // Example: a location with 2 slots draws from RandomHandler.random(5); a draw of 3 gives
        // 1000 + 300 = 1300.
        letterOfMarqueCost += RandomHandler.random(location.getSlotCount() + 3) * 100
    }

    @Keep
    fun isLetterOfMarqueAvailable(): Boolean {
        val player = (Game.gameState as World).getPlayer()
        val empire = location.faction as Empire
        // A letter needs a player holding no active rank here and not wanted, a related governor,
        // and the empire having some war.
        if (empire.isRankActive(player.id)) {
            return false
        }
        if (empire.isHostile(player.id)) {
            return false
        }
        val n = location.getPersonByTitle(CrewRole.GOVERNOR.toString())
        if (n == null) {
            Logger.logDebug(TAG, "Failing to find governor while checking for letter of marque.")
            return false
        }
        return if (!n.isAcquaintedWith(player)) {
            false
        } else empire.isAtWar()
    }

    @Keep
    fun isPardonAvailable(): Boolean {
        val player = (Game.gameState as World).getPlayer()
        val empire = location.faction as Empire
        val n = location.getPersonByTitle(CrewRole.GOVERNOR.toString())
        if (n == null) {
            Logger.logDebug(TAG, "Failing to find governor while checking for pardon.")
            return false
        } else if (!n.isAcquaintedWith(player)) {
            return false
        }
        // The reverse of the letter check: a pardon is offered only while the Empire treats the
        // player as hostile.
        return empire.isHostile(player.id)
    }

    @Keep
    fun getPardonCost(): Int {
        val player = (Game.gameState as World).getPlayer()
        val empire = location.faction as Empire
        val rep = empire.getStanding(player.id)
        val n = location.getPersonByTitle(CrewRole.GOVERNOR.toString())
        if (n == null) {
            Logger.logDebug(TAG, "Failing to find governor while checking for pardon cost.")
            // MAX_VALUE is returned as the cost when there is no governor.
            return Integer.MAX_VALUE
        } else {
            // Example: relation 40 and 3 crimes give 60 / 100 × 300 = 180; with 1 earlier pardon
            // that becomes 180 × 2 = 360.
            var cost = Math.round((100 - n.getRelation(player).value) / 100.0f * (rep.crimes * 100f))
            if (rep.pardons > 0) {
                cost *= rep.pardons + 1
            }
            // Adding 99 and then integer-dividing rounds up to the next hundred: 360 becomes 459,
            // then 400.
            cost += 99
            return cost / 100 * 100
        }
    }

    @Keep
    fun isCommissionAvailable(): Boolean {
        val player = (Game.gameState as World).getPlayer()
        val empire = location.faction as Empire
        // A commission is the reverse of a letter: it requires an active rank here, plus a related
        // governor and no wanted status.
        if (!empire.isRankActive(player.id)) {
            return false
        }
        if (empire.isHostile(player.id)) {
            return false
        }
        val n = location.getPersonByTitle(CrewRole.GOVERNOR.toString())
        if (n == null) {
            Logger.logDebug(TAG, "Failing to find governor while checking for commission.")
            return false
        } else if (!n.isAcquaintedWith(player)) {
            return false
        }
        val commissionTitle = empire.getRankTrait(player.id)
        if (commissionTitle == null) {
            return false
        } else {
            val rep = empire.getStanding(player.id)
            return if (!rep.isRankActive) {
                false
            } else rep.rankPoints >= commissionTitle.value
        }
    }

    @Keep
    fun getCommissionCost(): Int {
        val player = (Game.gameState as World).getPlayer()
        val empire = location.faction as Empire
        val commissionTitle = empire.getRankTrait(player.id)
        return if (commissionTitle == null) {
            Integer.MAX_VALUE
        } else commissionTitle.value / 16 * 100
    }

    companion object {
        private val TAG = GovernmentBuilding::class.java.name
    }
}
