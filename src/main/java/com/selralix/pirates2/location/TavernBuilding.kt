/*
 * Models the tavern quarter of a location: a stock of rumors and a pool of recruits split into
 * raw, average and veteran grades. The JSON constructor and save write and read the same fields,
 * with recruits as a three-number array in raw, average, veteran order. restock refills rumors and
 * recruits after days pass. The accessors marked Keep turn that state, plus the player's fleet
 * from the global campaign, into UI text and recruit counts.
 */
package com.selralix.pirates2.location

import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.UnitType
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipRole2
import com.selralix.pirates2.ship.ShipStance
import com.selralix.rpg.World
import com.selralix.rpg.creature.Aptitude
import com.selralix.rpg.support.Strings
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import kotlin.math.floor
import kotlin.math.min

class TavernBuilding : Building {

    private var rumors: Int = 0
    var recruitsRaw: Int = 0
    var recruitsAvg: Int = 0
    var recruitsVet: Int = 0

    internal constructor(loc: Location) : super(LocationType.TAVERN_QUARTER, null, loc)

    /**
     * Reads fields until the object closes; field names other than the four handled here are
     * passed over by the loop. Negative counts are clamped to zero.
     */
    internal constructor(campaign: Campaign, p: JsonParser, loc: Location, bid: String) : super(LocationType.TAVERN_QUARTER, bid, loc) {
        // FIELDNAME
        while (p.nextToken() != JsonToken.END_OBJECT) {
            when (p.currentName) {
                "rumors" -> {
                    rumors = p.nextIntValue(0)
                    if (rumors < 0) {
                        rumors = 0
                    }
                }
                "recruits" -> {
                    // Steps onto START_ARRAY, so the three nextIntValue calls read raw, average
                    // and veteran in the order save writes them; the closing nextToken consumes
                    // END_ARRAY.
                    p.nextToken()
                    recruitsRaw = p.nextIntValue(0)
                    if (recruitsRaw < 0) {
                        recruitsRaw = 0
                    }
                    recruitsAvg = p.nextIntValue(0)
                    if (recruitsAvg < 0) {
                        recruitsAvg = 0
                    }
                    recruitsVet = p.nextIntValue(0)
                    if (recruitsVet < 0) {
                        recruitsVet = 0
                    }
                    p.nextToken()
                }
                "persons" -> {
                    p.nextToken()
                    // START_ARRAY
                    while (p.nextToken() != JsonToken.END_ARRAY) {
                        // A person id that cannot be resolved is logged and skipped, so one bad id
                        // does not abort loading the building.
                        try {
                            val id = p.text
                            persons.add(campaign.creatures.findById(id))
                        } catch (e: GameException) {
                            Logger.logException(e)
                        }

                    }
                }
                "value" -> value = p.nextIntValue(0)
            }
        }
    }

    override fun save(generator: JsonGenerator) {
        generator.writeFieldName(buildingId)
        generator.writeStartObject()
        generator.writeNumberField("value", value)
        // Rumors are omitted at zero because the loader defaults them to zero anyway.
        if (rumors > 0) generator.writeNumberField("rumors", rumors)
        if (!persons.isEmpty()) {
            generator.writeFieldName("persons")
            persons.writeIds(generator)
        }
        generator.writeFieldName("recruits")
        generator.writeStartArray()
        generator.writeNumber(recruitsRaw)
        generator.writeNumber(recruitsAvg)
        generator.writeNumber(recruitsVet)
        generator.writeEndArray()
        generator.writeEndObject()
    }

    /**
     * Does nothing for zero or negative days. Rumors are replaced, not added to, while recruits
     * accumulate up to a population-based cap.
     */
    override fun restock(days: Int) {
        if (days > 0) {
            val campaign = Game.gameState as Campaign
            val player = campaign.player
            // The rumor dice count is capped at three, so long absences give no more rumor dice
            // than three days.
            var outcomes = 3
            if (days < 3) {
                outcomes = days
            }
            rumors = Dice.roll(outcomes) + World.rollSuccesses(player.skillTotal("CAROUSING", Aptitude.BRAWN))
            var recruits = 0
            // Each day adds 3 plus a roll, and the total is capped at 100 before scaling.
            for (i in 0 until days) {
                recruits += 3 + Dice.roll(2)
            }
            if (recruits > 100) {
                recruits = 100
            }
            val popSize = location.getPopulationSize()
            var rf = 0.015
            val recruitingFormation = recruitingFaction
            if (recruitingFormation != UnitType.SAILORS) {
                if (location.hasFeature(Resource.PIRATES) || !location.hasFeature(Resource.BUCCANEERS)) {
                    rf = 0.03
                }
            } else {
                rf = 0.03
            }
            // Scales the raw count by population; for example 10 recruits, population 1000 and rf
            // 0.03 give 10 * 30 / 100 = 3.0 new recruits.
            val actualRecruits = recruits.toDouble() * (popSize.toDouble() * rf) / 100
            val rp = floor(actualRecruits).toInt()

            // The fractional part becomes the chance of one extra recruit, so 2.4 yields 3 when
            // the random double falls below 0.4, otherwise 2.
            val add = if (Dice.nextDouble() < actualRecruits - floor(actualRecruits)) rp + 1 else rp
            var crew = add
            // Stops as soon as the pool reaches the population-based limit
            while (crew > 0 && recruitsRaw + recruitsAvg + recruitsVet < popSize * rf) {
                for (j in 0..0) {
                    // Roll under 10 makes a veteran, under 30 an average recruit, anything else a
                    // raw one.
                    val quality = Dice.roll(100)
                    if (quality < 10) {
                        recruitsVet++
                    } else if (quality < 30) {
                        recruitsAvg++
                    } else {
                        recruitsRaw++
                    }
                }
                crew--
            }
        }
    }

    val recruits: Int
        get() = recruitsRaw + recruitsAvg + recruitsVet

    @Keep
    fun getRumor(): String {
        if (rumors <= 0) {
            return Strings.resourceText(R.string.rumor_txt_error)
        }
        val campaign = Game.gameState as Campaign
        campaign.playerFleet.changeWealth(-1)
        rumors--
        val rs = campaign.pickRumor()
        if (rs == null) {
            rumors = 0
        }
        return if (rs != null) Strings.formatResource(R.string.rumor_txt_some, rs) else Strings.resourceText(R.string.rumor_txt_none)
    }

    @Keep
    fun hasRumor(): Boolean {
        return rumors > 0
    }

    val recruitingFaction: UnitType
        get() {
            var rf = UnitType.SAILORS
            val campaign = Game.gameState as Campaign
            if (campaign.playerFleet.allegiance !== ShipStance.TRADER) {
                rf = UnitType.PIRATES
            }
            if (location.hasFeature(Resource.BUCCANEERS)) {
                rf = UnitType.BUCCANEERS
            }
            return rf
        }

    @Keep
    fun canRecruit(): Boolean {
        return getRecruitables() > 0
    }

    @Keep
    fun getRecruitables(): Int {
        val crewSpace = (Game.gameState as Campaign).playerFleet.crewSpace
        return if (crewSpace <= 0) 0 else min(recruits, crewSpace)
    }

    @Keep
    fun getTavernCrewText(): String {
        return if (recruits > 0) {
            Strings.formatResource(R.string.location_txt_crew_sailors, recruits.toString(), recruitsVet.toString(), recruitsAvg.toString(), recruitsRaw.toString())
        } else Strings.resourceText(R.string.location_txt_crew_none)
    }

    @Keep
    fun getTavernShipText(): String {
        val playerFleet = (Game.gameState as Campaign).playerFleet
        var s = ""
        for (ship in playerFleet.groups) {
            if ((ship as Ship).mission == ShipRole2.PRIZE) {
                s = Strings.resourceText(R.string.location_txt_fleet_prizes) + " "
                break
            }
        }
        val crewSpace = playerFleet.crewSpace
        s += if (crewSpace > 0) Strings.formatResource(R.string.location_txt_fleet_space, crewSpace.toString()) else Strings.resourceText(R.string.location_txt_fleet_nospace)
        return s
    }

    companion object {
        val TAG: String = TavernBuilding::class.java.name
    }
}
