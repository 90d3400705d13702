/*
 * Ship-item stock and ships for auction at a docks location. A building is either read back from
 * saved JSON or created fresh, with its value rolled from the location's demographic. restock then
 * replaces all stock and auction ships, using campaign data and the location's slot count. save
 * writes the same keys the parser reads. The pricing methods work out repair, sale, sell and buy
 * amounts from ship state, this building's value and whether the location is at sea.
 */
package com.selralix.pirates2.location

import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.ship.Ship
import com.selralix.pirates2.ship.ShipBuilder
import com.selralix.pirates2.ship.ShipItem
import com.selralix.pirates2.ship.ShipLoader
import com.selralix.rpg.support.Rarity
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.util.Collections

class DocksBuilding : Building {

    companion object {
        private val TAG = DocksBuilding::class.java.name
    }

    /**
     * Nullable, but findOrAddItem recreates the list when it is null.
     */
    private var shipItems: MutableList<ShipItem>? = ArrayList()
    @JvmField
    var shipAuctions: MutableList<Ship> = ArrayList()

    /**
     * Reads keys until the building object's END_OBJECT. Each branch consumes its own value
     * tokens.
     */
    constructor(campaign: Campaign, p: JsonParser, loc: Location, bid: String) : super(LocationType.DOCKS_AREA, bid, loc) {
        val gameData = Campaign.getCampaignData()
        while (p.nextToken() !== JsonToken.END_OBJECT) {
            when (p.currentName) {
                "persons" -> {
                    // Skips START_ARRAY, then resolves each creature id. Ids that cannot be found
                    // are logged and dropped.
                    p.nextToken()
                    while (p.nextToken() !== JsonToken.END_ARRAY) {
                        try {
                            persons.add(campaign.creatures.findById(p.text))
                        } catch (e1: GameException) {
                            Logger.logException(e1)
                        }
                    }
                }
                "value" -> value = p.nextIntValue(0)
                "auctions" -> {
                    // Each field name in the auctions object is a ship id, and ShipLoader reads
                    // that ship's data from the parser. A ship that fails to load is logged and
                    // left out.
                    p.nextToken()
                    while (p.nextToken() !== JsonToken.END_OBJECT) {
                        try {
                            val sid = p.currentName
                            val ship = ShipLoader.loadShip(campaign, gameData, sid, p)
                            shipAuctions.add(ship)
                        } catch (e1: GameException) {
                            Logger.logError(TAG, e1.message)
                        }
                    }
                }
                "shipItems" -> {
                    // Each field name is an item key and its value is the quantity. Keys with no
                    // template are logged and skipped.
                    p.nextToken()
                    while (p.nextToken() !== JsonToken.END_OBJECT) {
                        try {
                            val k = p.currentName
                            val template = gameData.getShipItem(k)
                            val stock = ShipItem(template)
                            stock.quantity = p.nextIntValue(0)
                            shipItems!!.add(stock)
                        } catch (e1: GameException) {
                            Logger.logError(TAG, e1.message)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    constructor(loc: Location) : super(LocationType.DOCKS_AREA, null, loc) {
        // City rolls 4 plus 2, town rolls 3 plus 1, village rolls 2. Other demographics leave the
        // value at 0.
        when (loc.demographic) {
            Demographic.CITY -> value = Dice.roll(4) + 2
            Demographic.TOWN -> value = Dice.roll(3) + 1
            Demographic.VILLAGE -> value = Dice.roll(2)
            else -> {}
        }
    }

    override fun restock(days: Int) {
        val campaign = Game.gameState as Campaign
        val slotCount = location.getSlotCount()
        // Builds fresh lists and replaces the old ones outright, so restocking never carries over
        // earlier stock or auctions.
        val list = ArrayList<ShipItem>()
        for (it in Campaign.getCampaignData().shipItems) {
            val stock = ShipItem(it)
            // Common items sum one roll(4) per slot. Uncommon items need more than 2 slots and
            // rare items more than 5. Universal items use a single roll of the slot count plus 1.
            // For example, with 3 slots uncommon sums three roll(3) and rare gets 0.
            stock.quantity = when (stock.availability) {
                Rarity.COMMON -> {
                    var sum = 0
                    for (i in 0..slotCount - 1) sum += Dice.roll(4)
                    sum
                }
                Rarity.UNCOMMON ->
                    if (2 < slotCount) {
                        var sum = 0
                        for (i in 0..slotCount - 1) sum += Dice.roll(3)
                        sum
                    } else 0
                Rarity.RARE ->
                    if (5 < slotCount) {
                        var sum = 0
                        for (i in 0..slotCount - 1) sum += Dice.roll(2)
                        sum
                    } else 0
                Rarity.UNIVERSAL -> Dice.roll(slotCount) + 1
                else -> 0
            }
            list.add(stock)
        }
        shipItems = list
        shipAuctions = ArrayList()
        // For 5 slots this is round(2.5) = 3, plus 1, giving 4, so shipCount is roll(4). A
        // shipCount of 0 or less runs no iterations.
        val shipBase = Math.round(0.5f * location.getSlotCount().toFloat()) + 1
        val shipCount = Dice.roll(shipBase)
        for (i in 0..(shipCount - 1)) {
            // Each ship type is picked at random from campaign data according to the slot count,
            // and the ship is placed at this location.
            val ship = ShipBuilder()
                .setShoreline(Campaign.getCampaignData().pickRandomShipType(location.getSlotCount()))
                .setLocation(location)
                .build(campaign)
            shipAuctions.add(ship)
        }
    }

    override fun save(g: JsonGenerator) {
        // Writes an object keyed by buildingId. Persons, shipItems and auctions are left out when
        // empty, and the parser then keeps their empty defaults.
        g.writeFieldName(buildingId)
        g.writeStartObject()
        g.writeNumberField("value", value)
        if (!persons.isEmpty()) {
            g.writeFieldName("persons")
            persons.writeIds(g)
        }
        if (!shipItems!!.isEmpty()) {
            g.writeFieldName("shipItems")
            g.writeStartObject()
            for (k in shipItems!!) {
                k.writeTo(g)
            }
            g.writeEndObject()
        }
        if (!shipAuctions.isEmpty()) {
            g.writeFieldName("auctions")
            g.writeStartObject()
            for (ship in shipAuctions) {
                ship.writeJson(g)
            }
            g.writeEndObject()
        }
        g.writeEndObject()
    }

    @Keep
    fun isShipAuctionAvailable(): Boolean {
        val playerFleet = (Game.gameState as Campaign).getPlayerFleet()
        // True when there are ships at auction or the player fleet has more than one ship.
        return !shipAuctions.isEmpty() || playerFleet.size() > 1
    }

    /**
     * Returns the stored entry with the same key, so callers change the stock in place. Otherwise
     * it stores and returns a copy of the given item.
     */
    fun findOrAddItem(item: ShipItem): ShipItem {
        if (shipItems != null) {
            for (i in shipItems!!) {
                if (i.isSameKey(item)) {
                    return i
                }
            }
        } else {
            shipItems = ArrayList()
        }
        val ni = ShipItem(item)
        shipItems!!.add(ni)
        return ni
    }

    fun getShipAuctions(): List<Ship> {
        // Read-only view. Changes go through the shipAuctions field.
        return Collections.unmodifiableList(shipAuctions)
    }

    fun getSalePrice(campaign: Campaign, ship: Ship): Int {
        val base = ship.getBaseValue(Campaign.getCampaignData())
        // For example, a ship with base 40000 at value 3 exceeds 30000, so the docks pay 0.
        if (base > value * 10000 && value < 5) return 0 // Docks below value 5 pay nothing for ships worth more than value * 10000
        // An illegal ship fetches a tenth of its base and a legal one half: base 20000 gives 2000
        // or 10000.
        var price = base / 10
        if (ship.legal) {
            price = base / 2
        }
        return price
    }

    @Keep
    fun isShipBuilderAvailable(): Boolean {
        return persons.hasCreatureWithTrait("SHIPWRIGHT")
    }

    /**
     * Repair and sell amounts cost 1.5 times as much at sea locations.
     */
    private val seaMultiplier: Double
        get() = if (location.isSea) 1.5 else 1.0

    fun getRepairCost(ship: Ship, part: Int): Int {
        var cost = 0
        val hullDmg = ship.shipType.maxHull - ship.hull
        val mastDmg = ship.shipType.maxMasts - ship.masts
        val riggingDmg = ship.shipType.maxRigging - ship.rigging
        // Part 0 repairs all damage at 50 per hull, 400 per mast and 25 per rigging point. Parts 1
        // to 3 charge one unit of a single part, and only if it is damaged. Any other part costs
        // 0. For example, 3 hull, 1 mast and 4 rigging missing cost 150 + 400 + 100 = 650, or 975
        // at sea.
        when (part) {
            0 -> cost = hullDmg * 50 + mastDmg * 400 + riggingDmg * 25
            1 -> if (hullDmg > 0) cost = 50
            2 -> if (mastDmg > 0) cost = 400
            3 -> if (riggingDmg > 0) cost = 25
        }
        cost = Math.round(cost * this.seaMultiplier).toInt()
        return cost
    }

    fun getSellValue(ship: Ship): Int {
        // A ship with fewer than 40 reserves sells for 0. Otherwise the value is maxHull times 25,
        // so maxHull 40 at sea gives 1500.
        if (ship.reserveCount < 40) {
            return 0
        }
        return Math.round(ship.shipType.maxHull * 25 * this.seaMultiplier).toInt()
    }

    fun getBuyValue(ship: Ship): Int {
        // Returns a flat 15 whenever the sell value is not positive. Otherwise it returns half of
        // maxHull, rounded.
        if (this.getSellValue(ship) <= 0) {
            return 15
        }
        return Math.round(0.5 * ship.shipType.maxHull).toInt()
    }

}
