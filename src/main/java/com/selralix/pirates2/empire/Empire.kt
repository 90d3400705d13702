/*
 * Models one empire faction: its capital, contraband list, ship naming and hull choice, and the
 * player's standing with it, all built from JSON through the annotated constructor. The
 * constructor links a DiplomacyManager, which holds the war and alliance lists that later methods
 * read. Standings come from the inherited Faction and are saved to and read back from JSON by save
 * and readJson. Relation entries are written separately by saveObjects. Methods that need the map
 * or the player read them from Game.gameState cast to Campaign, so they fail with a cast error
 * when the game state is not a Campaign.
 */
package com.selralix.pirates2.empire

import android.support.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.GameData
import com.selralix.pirates2.location.Location
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.Ship2
import com.selralix.pirates2.ship.ShipRole2
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.faction.FactionStanding
import com.selralix.rpg.support.formatText
import com.selralix.rpg.support.text
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import com.selralix.support.StringUtils
import java.io.IOException
import java.math.BigDecimal
import java.util.Locale

class Empire @JsonCreator constructor(@JsonProperty("id") id: String, @JsonProperty("name") name: String,
                      @JsonProperty("adjective") adj: String, @JsonProperty("type") typ: String,
                      @JsonProperty("capital") capital: String?, @JsonProperty("origins") ori: ArrayList<String>,
                      @JsonProperty("contraband") contrabandGoods: ArrayList<String>,
                      @JsonProperty("shipNames") shipNames: ArrayList<String>,
                      @JsonProperty("warshipNames") warShipNames: ArrayList<String>,
                      @JsonProperty("ships") ships: ArrayList<String>,
                      @JsonProperty("shipProbabilities") shipProbabilities: ArrayList<Int>) : Faction(id, name, adj, ori) {
    private val capitalId: String?
    @JvmField
    val diplomacy: DiplomacyManager

    @JvmField
    val type: PowerLevel
    private val capitalLocator: EmpireProfile
    private val contrabandGoods: ArrayList<String>
    private val shipNames: ArrayList<String>
    private val warShipNames: ArrayList<String>
    private val shipIds: ArrayList<String>
    private val shipProbabilities: ArrayList<Int>
    @JvmField
    val economy: EmpireEvents

    /**
     * type is assigned only after the three helpers have received this, so a read of type from
     * inside their constructors would find it not yet set. PowerLevel.valueOf throws
     * IllegalArgumentException when typ names no constant.
     */
    init {
        this.capitalId = capital
        this.contrabandGoods = contrabandGoods
        this.shipNames = shipNames
        this.warShipNames = warShipNames
        this.shipIds = ships
        this.shipProbabilities = shipProbabilities
        this.diplomacy = DiplomacyManager(this)
        this.capitalLocator = EmpireProfile(this, this.capitalId)
        this.economy = EmpireEvents(this)
        this.type = PowerLevel.valueOf(typ)
    }

    /**
     * Writes one object: warWeariness taken from diplomacy.warDays, then a reputations object
     * keyed by player id. Each player entry leaves out civilStatus and militaryRank when they are
     * null. readJson reads this same layout.
     */
    fun save(generator: JsonGenerator) {
        generator.writeStartObject()
        generator.writeNumberField("warWeariness", diplomacy.warDays)
        generator.writeFieldName("reputations")
        generator.writeStartObject()
        for ((key, value) in standings) {
            generator.writeFieldName(key)
            generator.writeStartObject()
            generator.writeNumberField("fame", value.fame)
            if (value.civilStatus != null)
                generator.writeStringField("civilStatus", value.civilStatus)
            generator.writeNumberField("rankPoints", value.rankPoints)
            if (value.militaryRank != null)
                generator.writeStringField("militaryRank", value.militaryRank)
            generator.writeBooleanField("retired", value.retired)
            generator.writeNumberField("crimes", value.crimes)
            generator.writeNumberField("pardons", value.pardons)
            generator.writeEndObject()
        }
        generator.writeEndObject()
        generator.writeEndObject()
    }

    /**
     * Writes one REL@n field per enemy and then per ally, skipping factions in ignore, and returns
     * the next free index so calls for several empires can share one numbering. For example,
     * startIndex 4 with two enemies, one of them ignored, and one ally writes REL@4 as WAR and
     * REL@5 as ALLIANCE, then returns 6.
     */
    fun saveObjects(generator: JsonGenerator, ignore: ArrayList<Faction>, startIndex: Int): Int {
        var index = startIndex
        for (faction in diplomacy.enemies) {
            if (!ignore.contains(faction)) {
                generator.writeFieldName("REL@" + index.toString())
                generator.writeStartObject()
                generator.writeStringField("type", Diplomacy.Stance.WAR.toString())
                generator.writeStringField("empire1", this.id)
                generator.writeStringField("empire2", faction.id)
                generator.writeEndObject()
                index++
            }
        }
        for (faction in diplomacy.allies) {
            if (!ignore.contains(faction)) {
                generator.writeFieldName("REL@" + index.toString())
                generator.writeStartObject()
                generator.writeStringField("type", Diplomacy.Stance.ALLIANCE.toString())
                generator.writeStringField("empire1", this.id)
                generator.writeStringField("empire2", faction.id)
                generator.writeEndObject()
                index++
            }
        }
        return index
    }

    /**
     * The first nextToken moves past the object's opening brace, and the loop then stops at the
     * matching close. An IOException is logged and ends reading, so fields read before the error
     * are kept.
     */
    fun readJson(p: JsonParser) {
        try {
            p.nextToken()
            while (p.nextToken() != JsonToken.END_OBJECT) {
                val s = p.currentName
                if ("warWeariness" == s) {
                    // nextIntValue moves onto the value and gives 0 when that value is not an
                    // integer.
                    diplomacy.warDays = p.nextIntValue(0)
                } else if ("reputations" == s) {
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_OBJECT) {
                        val playerId = p.currentName
                        // The parser is passed in positioned at the player-id field name, and
                        // FactionStanding reads that player's entry from it.
                        val standing = FactionStanding(p)
                        // A standing that already exists for the player is kept, and the loaded
                        // one is discarded.
                        if (!standings.containsKey(playerId)) {
                            standings.put(playerId, standing)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Logger.logException(e)
        }

    }

    /**
     * Looked up on the campaign map at every access, not cached. Gives null when the empire has no
     * capital id.
     */
    val capital: Location?
        get() {
            val campaign = Game.gameState as Campaign
            return if (capitalId != null) campaign.map.getLocation(capitalId) else null
        }

    fun isAlly(emp: Empire): Boolean {
        return diplomacy.allies.contains(emp)
    }

    fun isAtWar(): Boolean {
        return !diplomacy.enemies.isEmpty()
    }

    fun isAtWarWith(empire: Empire?): Boolean {
        return diplomacy.enemies.contains(empire)
    }

    @Keep
    fun isContraband(s: String): Boolean {
        // Case-insensitive linear scan, so "Rum" matches a listed "rum".
        for (tc in contrabandGoods) {
            if (tc.equals(s, ignoreCase = true))
                return true
        }
        return false
    }

    /**
     * Weighted pick. Each matching hull is added shipProbabilities[i] times, so shipProbabilities
     * needs at least as many entries as shipIds. For example, ids [A, B] with weights [1, 3], both
     * matching, give candidates A, B, B, B. A single unknown ship id logs the error and makes the
     * whole call return null.
     */
    fun pickHull(data: GameData, mission: ShipRole2): Ship2? {
        val candidates = ArrayList<Ship2>()
        for (i in shipIds.indices) {
            val shipId = shipIds[i]
            val s: Ship2
            try {
                s = data.getShipType(shipId)
            } catch (e: GameException) {
                Logger.logException(e)
                return null
            }

            if (s.matchesMission(mission)) {
                for (k in 0 until shipProbabilities[i])
                    candidates.add(s)
            }
        }
        return if (candidates.isEmpty()) null else candidates[Dice.roll(candidates.size)]
    }

    /**
     * Gives null only when the empire has no names at all.
     */
    fun generateName(includeWarShips: Boolean, usedNames: List<String>): String? {
        val names = ArrayList<String>()
        if (shipNames != null)
            names.addAll(shipNames!!)
        if (includeWarShips && warShipNames != null) {
            // War ship names are weighted three times
            names.addAll(warShipNames!!)
            names.addAll(warShipNames!!)
            names.addAll(warShipNames!!)
        }
        if (names.isEmpty()) {
            Logger.logDebug(TAG, "Could not create a ship name for Empire " + this.id)
            return null
        } else {
            for (usedName in usedNames) {
                // Every occurrence is dropped, so a used warship name loses all three of its
                // copies.
                names.removeAll { it == usedName }
            }
            // Once every candidate is used, used names are allowed again, but only from the
            // ordinary ship list.
            if (names.isEmpty()) {
                Logger.logDebug(TAG,
                    "Did not have a name available after sorting out ship names for Empire " + this.id)
                names.addAll(shipNames!!)
                return names[Dice.roll(names.size)]
            } else {
                return names[Dice.roll(names.size)]
            }
        }
    }

    fun isWanted(id: String): Boolean {
        return getStanding(id).isWanted
    }

    fun isRankActive(id: String): Boolean {
        return getStanding(id).isRankActive
    }

    /** A holder of this empire's letter who attacks its ships loses the letter. */
    fun shouldRevokeLetter(id: String) = isRankActive(id)

    /**
     * Only the player pays, and BigDecimal.toInt drops any fraction of the cost. A retired holder
     * is reactivated and keeps the old rank. Anyone else starts at MIL_RANK_0.
     */
    @Keep
    fun setLetterOfMarque(person: Creature, cost: BigDecimal) {
        val campaign = Game.gameState as Campaign
        if (person == campaign.player) {
            campaign.playerFleet.changeWealth(-cost.toInt())
        }
        val standing = getStanding(person.id)
        if (standing.retired!!)
            standing.retired = false
        else
            standing.setMilitaryRank("MIL_RANK_0")
    }

    @Keep
    fun setPardon(person: Creature, cost: BigDecimal) {
        val campaign = Game.gameState as Campaign
        if (person == campaign.player) {
            campaign.playerFleet.changeWealth(-cost.toInt())
        }
        getStanding(person.id).pardon()
    }

    @Keep
    fun setCommission(person: Creature, cost: BigDecimal) {
        val campaign = Game.gameState as Campaign
        if (person == campaign.player) {
            campaign.playerFleet.changeWealth(-cost.toInt())
        }
        // The rank set is the id of whatever trait getRankTrait returns for this person.
        val trait = getRankTrait(person.id)
        val standing = getStanding(person.id)
        standing.setMilitaryRank(trait!!.id)
    }

    /**
     * Builds the standing sentence. A wanted status replaces the fame wording entirely. Fame level
     * 0 uses a different text when the person holds a rank, and any level outside 0 to 8 uses the
     * level-9 text. The fame word is lower-cased with Locale.US so the result does not depend on
     * the device locale.
     */
    fun getStandingText(s: String?): String {
        if (s == null) {
            return R.string.default_error.text
        }
        val standing = getStanding(s)
        val level: String
        if (standing.isWanted)
            level = R.string.status_txt_fame_crime.text
        else {
            level = when (standing.getFameLevel()) {
                0 -> if (standing.militaryRank == null)
                    R.string.status_txt_fame_0.text
                else
                    R.string.status_txt_fame_00.text
                1 -> R.string.status_txt_fame_1.text
                2 -> R.string.status_txt_fame_2.text
                3 -> R.string.status_txt_fame_3.text
                4 -> R.string.status_txt_fame_4.text
                5 -> R.string.status_txt_fame_5.text
                6 -> R.string.status_txt_fame_6.text
                7 -> R.string.status_txt_fame_7.text
                8 -> R.string.status_txt_fame_8.text
                else -> R.string.status_txt_fame_9.text
            }
        }
        var text = R.string.status_txt_empire_standing.formatText(level.toLowerCase(Locale.US), adjective)
        // A rank clause is appended only when a military rank is set. It uses the retired form
        // first, then the normal form, and MIL_RANK_NONE gets the form without the empire
        // adjective.
        if (standing.militaryRank != null) {
            val rank = getCharTrait(s)
            text += StringUtils.separator
            if (standing.retired)
                text += R.string.status_txt_empire_rank_retired.formatText(rank.name, adjective)
            else if (rank.id != "MIL_RANK_NONE")
                text += R.string.status_txt_empire_rank.formatText(rank.name, adjective)
            else
                text += R.string.status_txt_empire_rank_none.formatText(rank.name)
        }
        return text
    }

    /**
     * Counts the crimes for the player sinking ship. The count is the size of ship.shipType, with
     * a minimum of 1, and it is doubled for treasure, warship, patrol and pirate-hunter missions.
     * For example, a size of 3 on a PATROL gives 6. Allies then add max(1, 6 / 2) = 3, and enemies
     * in which the player holds an active rank gain 6 rank points. A size of 0 on a TREASURE
     * mission stays at 1, since the added size is 0.
     */
    fun recordShipFame(ship: Ship) {
        val player = (Game.gameState as Campaign).player
        val standing = getStanding(player.id)
        var crimes = if (ship.shipType.size > 0) ship.shipType.size else 1
        var crime = false
        when (ship.mission) {
            ShipRole2.TREASURE, ShipRole2.WARSHIP, ShipRole2.PATROL, ShipRole2.PIRATE_HUNTER -> crime = true
            else -> {}
        }
        if (crime)
            crimes += ship.shipType.size
        standing.addCrimes(crimes)
        for (empire in diplomacy.allies) {
            empire.getStanding(player.id).addCrimes(Math.max(1, crimes / 2))
        }
        for (empire in diplomacy.enemies) {
            if (empire.isRankActive(player.id)) {
                empire.getStanding(player.id).rankPoints += crimes
            }
        }
    }

    fun declareWarOn(enemy: Empire) {
        diplomacy.addEnemy(enemy)
    }

    fun formAlliance(ally: Empire) {
        diplomacy.addAlly(ally)
    }

    /**
     * Checked in a fixed order: the player's rank here, then a rank with the first ally found,
     * then a rank with an enemy, then hostile, friendly and neutral. The first check that holds
     * decides the text.
     */
    fun getCombatStatusText(): String {
        val player = (Game.gameState as Campaign).player
        if (getStanding(player.id).isRankActive) {
            return R.string.combat_txt_status_friend.formatText(name)
        } else {
            for (empire in diplomacy.allies) {
                if (empire.getStanding(player.id).isRankActive)
                    return R.string.combat_txt_status_ally.formatText(adjective, empire.name)
            }
            for (empire in diplomacy.enemies) {
                if (empire.getStanding(player.id).isRankActive)
                    return R.string.combat_txt_status_enemy.formatText(empire.adjective)
            }
            return if (isHostile(player.id)) {
                R.string.combat_txt_status_hostile.formatText(adjective)
            } else if (isFriendly(player.id)) {
                R.string.combat_txt_status_respect.formatText(adjective)
            } else {
                R.string.combat_txt_status_neutral.formatText(adjective)
            }
        }
    }

    /**
     * True for the two named power levels. Any other PowerLevel gives false.
     */
    val isMajorOrMinorPower: Boolean
        get() = type == PowerLevel.MAJOR_POWER || type == PowerLevel.MINOR_POWER

    @Keep
    fun getHeadOfState(): String {
        return "King"
    }

    /**
     * Returns the player's trait from getCharTrait, typed as Any.
     */
    @Keep
    fun getPlayerRank(): Any {
        val player = (Game.gameState as Campaign).player
        return getCharTrait(player.id)
    }

    /**
     * A creature with no race is never native. Otherwise its race id is matched case-insensitively
     * against the origins.
     */
    @Keep
    fun isNative(p: Creature): Boolean {
        val race = p.race
        race?.let {
            return origins.any { it.equals(race.id, ignoreCase = true) }
        }
        return false
    }

    companion object {
        private val TAG = Empire::class.java.name

        private var encodedBlob = "YOUR_LICENSE_KEY_PART"

        @JvmStatic
        fun isEventAllowed(evt: String, shipType: String): Boolean {
            return false
        }
    }
}
