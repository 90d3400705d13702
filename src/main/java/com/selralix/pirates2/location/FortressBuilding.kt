/*
 * A fortress building holding a garrison as a PeopleList, stocked ship items and a walls rating.
 * It is either read from saved JSON or created from a commander and a multiplier. The multiplier
 * scales the value, the walls, the soldier count and the starting cannon stock. save writes the
 * keys the parser reads. Restocking does nothing, and the getters report the total cannon count
 * and garrison size.
 */
package com.selralix.pirates2.location

import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.UnitType
import com.selralix.pirates2.ship.ItemType
import com.selralix.pirates2.ship.ShipItem
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleList
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.util.Locale

class FortressBuilding : Building {

    companion object {
    }

    private val items = ArrayList<ShipItem>()
    private var people = PeopleList()
    private var walls = 0

    constructor(campaign: Campaign, p: JsonParser, loc: Location, bid: String) : super(LocationType.FORTRESS, bid, loc) {
        while (p.nextToken() !== JsonToken.END_OBJECT) {
            when (p.currentName) {
                "people" -> people = PeopleList(p)
                "persons" -> {
                    p.nextToken()
                    while (p.nextToken() !== JsonToken.END_ARRAY) {
                        try {
                            persons.add(campaign.creatures.findById(p.text))
                        } catch (e1: GameException) {
                            Logger.logException(e1)
                        }
                    }
                }
                "items" -> {
                    p.nextToken()
                    // The key is an item key and the value is its quantity. Unknown keys are
                    // skipped silently, with no log entry.
                    while (p.nextToken() !== JsonToken.END_OBJECT) {
                        try {
                            val k = p.currentName
                            val template = Campaign.getCampaignData().getShipItem(k)
                            val stock = ShipItem(template)
                            stock.quantity = p.nextIntValue(0)
                            items.add(stock)
                        } catch (ignored: GameException) {
                        }
                    }
                }
                "value" -> value = p.nextIntValue(0)
                "walls" -> walls = p.nextIntValue(0)
            }
        }
    }

    constructor(campaign: Campaign, loc: Location, commander: Creature?, multiplier: Int) : super(LocationType.FORTRESS, null, loc) {
        owner = commander
        value = 20 * multiplier
        // Walls start equal to the value, for example 40 for a multiplier of 2.
        walls = value
        // Per multiplier, a village gets 20 soldiers, a city 60 and any other demographic 40. A
        // multiplier of 2 in a city gives 120 soldiers.
        val baseCount = if (location.demographic == Demographic.VILLAGE) 20 else 40
        val soldierCount = multiplier * if (location.demographic == Demographic.CITY) baseCount + 20 else baseCount
        people.addPeople(People(UnitType.SOLDIERS.name, UnitType.SOLDIERS.name.toLowerCase(Locale.US), 2, soldierCount, People.Status.ACTIVE))
        // Stocks roll(5) plus 8 per multiplier of the ShipItem.cannon32 template. A count of 0 or
        // less adds no stock.
        val i = Dice.roll(5) + 8 * multiplier
        if (i > 0) {
            try {
                val template = Campaign.getCampaignData().getShipItem(ShipItem.cannon32)
                val stock = ShipItem(template)
                stock.quantity = i
                items.add(stock)
            } catch (e1: GameException) {
                Logger.logException(e1)
            }
        }
    }

    override fun save(g: JsonGenerator) {
        g.writeFieldName(buildingId)
        g.writeStartObject()
        g.writeNumberField("value", value)
        g.writeNumberField("walls", walls)
        if (!persons.isEmpty()) {
            g.writeFieldName("persons")
            persons.writeIds(g)
        }
        people.writeJson(g)
        if (!items.isEmpty()) {
            g.writeFieldName("items")
            g.writeStartObject()
            for (k in items) {
                k.writeTo(g)
            }
            g.writeEndObject()
        }
        g.writeEndObject()
    }

    override fun restock(days: Int) {
        // Do nothing
    }

    @Keep
    fun getCannons(): Int {
        var cannons = 0
        for (i in items) {
            // Sums quantities only for items whose type is CANNON.
            cannons += if (i.type === ItemType.CANNON) i.quantity else 0
        }
        return cannons
    }

    @Keep
    fun getGarrisonSize(): Int {
        return people.totalSize()
    }

}
