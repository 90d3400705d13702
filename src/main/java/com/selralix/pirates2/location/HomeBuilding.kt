/*
 * Models a family home that tracks residents apart from visiting persons and serves the player's
 * salon and merchant-delivery actions. Residents and the owner come from the constructor or a
 * saved JSON object, and save writes them back under the same keys. The salon helpers read the
 * campaign date and hour: a salon runs on Tuesdays, Thursdays and Saturdays only while a hostess
 * is among the persons. The delivery helpers work as a chain: roll whether a delivery is offered,
 * pick a destination port, compare bargaining skills, then put a cargo item carrying the agreed
 * terms into the player's ship hold.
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
import com.selralix.pirates2.mg.R
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.CreatureList
import com.selralix.rpg.support.Rarity
import com.selralix.rpg.support.Strings
import com.selralix.support.RandomHandler
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.math.BigDecimal
import java.util.Calendar

class HomeBuilding : Building {
    /**
     * Kept separate from persons; hasPerson and save treat both lists, and addResident keeps
     * entries unique.
     */
    internal val residents = CreatureList()

    constructor(loc: Location, own: Creature, v: Int) : super(LocationType.HOME, null, loc) {
        value = v
        owner = own
        // The owner always begins as a resident of a newly built home.
        residents.add(own)
    }

    constructor(campaign: Campaign, p: JsonParser, loc: Location, bid: String) : super(LocationType.HOME, bid, loc) {
        // Keys without a branch fall through the when and are ignored.
        while (p.nextToken() != JsonToken.END_OBJECT) {
            when (p.currentName) {
                "persons" -> {
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY) {
                        try {
                            persons.add(campaign.creatures.findById(p.text))
                        } catch (e: GameException) {
                            Logger.logException(e)
                        }

                    }
                }
                "owner" -> try {
                    // If the owner id cannot be resolved, owner keeps its prior value and the
                    // error is only logged.
                    owner = campaign.creatures.findById(p.nextTextValue())
                } catch (e: GameException) {
                    Logger.logException(e)
                }

                "value" -> value = p.nextIntValue(0)
                "residents" -> {
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY) {
                        try {
                            residents.add(campaign.creatures.findById(p.text))
                        } catch (e: GameException) {
                            Logger.logException(e)
                        }

                    }
                }
            }
        }
    }

    override fun save(g: JsonGenerator) {
        g.writeFieldName(buildingId)
        g.writeStartObject()
        g.writeNumberField("value", value)
        // A null owner is simply left out, so loading such a save leaves owner unset.
        if (owner != null) {
            g.writeStringField("owner", owner!!.id)
        }
        if (!residents.isEmpty()) {
            g.writeFieldName("residents")
            residents.writeIds(g)
        }
        if (!persons.isEmpty()) {
            g.writeFieldName("persons")
            persons.writeIds(g)
        }
        g.writeEndObject()
    }

    fun addResident(p: Creature) {
        if (!residents.contains(p)) {
            residents.add(p)
        }
    }

    override fun hasPerson(p: Creature): Boolean {
        return persons.contains(p) || residents.contains(p)
    }

    /**
     * Homes hold no stock, so restock does nothing.
     */
    override fun restock(level: Int) {

    }

    fun hasFriendlyResident(person: Creature): Boolean {
        // A resident counts only if both acquainted with and friendly toward the person.
        return residents.creatures.any { it.isAcquaintedWith(person) && it.isFriendly(person) }
    }

    @Keep
    fun getSalonText(): String {
        val campaign = Game.gameState as Campaign
        val empire = location.faction as Empire
        val player = (Game.gameState as World).getPlayer()
        var text: String
        // Being wanted is checked before the salon schedule, so it always yields the threat text.
        if (empire.isHostile(player.id)) {
            text = Strings.resourceText(R.string.location_txt_salon_threat)
        } else if (isSalonToday() > 0 && campaign.hourOfDay() < 18) {
            if (campaign.hourOfDay() < 12) {
                text = Strings.resourceText(R.string.location_txt_salon_invitation_early)
            } else {
                text = Strings.resourceText(R.string.location_txt_salon_invitation)
            }
        } else {
            // Also reached on salon days after 18:00 or when no hostess is present; the weekday is
            // passed as Calendar's number, where Sunday is 1 and Saturday is 7.
            val weekday = campaign.date.get(Calendar.DAY_OF_WEEK).toString()
            text = Strings.formatResource(R.string.location_txt_salon_closed, weekday)
        }
        return text
    }

    @Keep
    fun isSalonNow(): Int {
        val campaign = Game.gameState as Campaign
        // Reports 1 only when a salon is held today and the campaign's period of day is 2.
        return if (isSalonToday() > 0 && campaign.periodOfDay() == 2) 1 else 0
    }

    @Keep
    fun isSalonToday(): Int {
        val campaign = Game.gameState as Campaign
        val dayOfWeek = campaign.date.get(Calendar.DAY_OF_WEEK)
        // Requires both a salon weekday and a person with the HOSTESS trait; either missing yields
        // 0.
        return if (dayOfWeek == Calendar.TUESDAY || dayOfWeek == Calendar.THURSDAY || dayOfWeek == Calendar.SATURDAY)
            if (persons.hasCreatureWithTrait(CrewRole.HOSTESS.toString())) 1 else 0
        else 0
    }

    @Keep
    fun getDescription() : String {
        return "home"
    }

    @Keep
    fun getOwningFamily() : String {
        // Throws NullPointerException if the home has no owner or the owner has no family name.
        return owner!!.familyName!!
    }

    @Keep
    fun getMerchantDelivery() : Int {
        // Gives 1 when RandomHandler.random(100) returns a value below 50, otherwise 0.
        return if (RandomHandler.random(100) < 50) 1 else 0
    }

    @Keep
    fun getMerchantTarget() : Location {
        val campaign = Game.gameState as Campaign
        val validLocations = campaign.map.locations(null)
                .filter { it != location }
        val candidates = ArrayList<Location>()
        val smuggling = ArrayList<Location>()

        for (l in validLocations) {
            // Ports without sea access or with the PACIFIC feature are never chosen.
            if (!l.hasSeaAccess() || l.hasFeature(Resource.PACIFIC)) {
                continue
            }
            smuggling.add(l)
            val myEmp = location.faction as Empire
            val lEmp = l.faction as Empire
            if (!myEmp.isAtWarWith(lEmp)) {
                candidates.add(l)
            }
        }
        // Ports whose Empire is at war with this one are kept only as the smuggling fallback, used
        // when no peaceful port exists.
        return if (candidates.isEmpty()) {
            smuggling[RandomHandler.random(smuggling.size)]
        } else candidates[RandomHandler.random(candidates.size)]
    }

    @Keep
    fun negotiateDelivery(opponent: Creature) : Int {
        val campaign = Game.gameState as Campaign
        val opponentLevel = opponent.getSkill("BARGAINING")
        val playerLevel = campaign.player.getSkill("BARGAINING")
        // The player's skill is passed first, so the result is read from the player's side.
        return World.compareSkills(playerLevel, opponentLevel)
    }

    @Keep
    fun setMerchantDelivery(destination: Location, receiver: Creature, weight: BigDecimal,
                            multiplier: BigDecimal, fee: BigDecimal, deadline: BigDecimal) {
        val campaign = Game.gameState as Campaign
        try {
            // The item template supplies the id and description; its description gets the
            // destination and the formatted deadline date interpolated.
            val it = Campaign.campaignData.getItem(Campaign.merchantDeliveryId)
            val desc = Strings.interpolate(it.description,
                    mapOf(
                            "destination" to destination,
                            "deadline_date" to campaign.getDateText(deadline)
                    )
            )
            val carry = CreatureItem(it.itemId, Strings.resourceText(R.string.quest_txt_cargo_name),
                    campaign.getDaysIn(deadline.toInt()), 0, Rarity.UNIQUE.toString(), desc, ArrayList(),
                    listOf("WEIGHT:1"))
            // BigDecimal.toInt drops any fraction, so a weight of 2.7 is stored as 2; the
            // multiplier and fee are likewise kept in the item's buy and sell prices.
            carry.amount = weight.toInt()
            carry.buyPrice = multiplier.toInt()
            carry.sellPrice = fee.toInt()
            // The tag names the receiver's id.
            carry.tag = "delivery: -> " + receiver.id
            campaign.playerShip.addItem(carry)
            campaign.stats.deliveriesAttempted++
        } catch (e: GameException) {
            // A GameException thrown before addItem means no cargo is added and the attempt
            // counter is not raised.
            Logger.logException(e)
        }
    }

    @Keep
    fun getRumor() : String {
        val campaign = Game.gameState as Campaign
        // When pickRumor returns null, a fixed "no rumor" text is returned.
        val rumor = campaign.pickRumor()
        return if (rumor == null)
            Strings.resourceText(R.string.salon_txt_rumor_none)
        else
            Strings.formatResource(R.string.rumor_txt_some, rumor)
    }
}
