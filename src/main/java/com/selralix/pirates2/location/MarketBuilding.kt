/*
 * A market district building that holds a stock of trade goods, a list of items for sale, and a
 * list of contraband entries marking which item ids it will fence. It is built either from saved
 * JSON through a streaming parser or directly for a trader, and save writes back the keys the
 * parsing constructor reads. restock rebuilds goods and items from the campaign data each time it
 * runs, pricing goods with a bargaining modifier rolled between the resident merchant and the
 * player. restock and the fence and delivery methods cast Game.gameState to Campaign, so they can
 * only run while a Campaign is the active state.
 */
package com.selralix.pirates2.location

import android.support.annotation.Keep

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.character.CrewRole
import com.selralix.rpg.World
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.support.Rarity
import com.selralix.rpg.support.WorldData
import com.selralix.rpg.trade.TradeGood
import com.selralix.rpg.trade.TradeGoods
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger

import java.math.BigDecimal

class MarketBuilding : Building {
    /**
     * Trade goods with their amounts and prices; restock clears and refills this list.
     */
    val goods = TradeGoods()
    /**
     * Items on sale. Both the "items" and "shop" arrays load into this list, restock replaces it,
     * and save writes it back only under "items".
     */
    val items = ArrayList<CreatureItem>()
    /**
     * Item ids this market will fence. The fence checks compare only itemId against this list, and
     * restock leaves it untouched.
     */
    val contraband = ArrayList<CreatureItem>()
    /**
     * save stores this only when it is nonzero, so a missing key reads back as the default 0. The
     * setter is private, and other code changes the value through setFenceCheck.
     */
    @get:Keep
    var fenceCheck: Int = 0
        private set

    /**
     * Reads a saved building from a parser positioned just inside its object, consuming tokens up
     * to the matching END_OBJECT. nextIntValue(0) yields 0 for a non-integer value. Lookup
     * failures are logged and that entry is skipped, so the rest of the load continues.
     */
    constructor(
        campaign: Campaign,
        p: JsonParser,
        loc: Location,
        bid: String
    ) : super(LocationType.MARKET_DISTRICT, bid, loc) {
        while (p.nextToken() != JsonToken.END_OBJECT) {
            val name = p.currentName
            if (name != null) {
                when (name) {
                    "value" -> value = p.nextIntValue(0)
                    "persons" -> {
                        // Steps onto START_ARRAY so the loop below sees the elements, each a
                        // creature id string.
                        p.nextToken()
                        while (p.nextToken() != JsonToken.END_ARRAY) {
                            try {
                                persons.add(campaign.creatures.findById(p.text))
                            } catch (e: GameException) {
                                Logger.error(e)
                            }

                        }
                    }
                    "goods" -> try {
                        // TradeGoods parses its own part. A GameException is logged and loading
                        // carries on with the next field.
                        goods.readJson(Campaign.getCampaignData() as WorldData, p)
                    } catch (e: GameException) {
                        Logger.error(e)
                    }

                    "items" -> {
                        p.nextToken()
                        while (p.nextToken() != JsonToken.END_ARRAY) {
                            // An item is only created once "id" is read. So "amount", "buyPrice"
                            // or "sellPrice" keys placed before "id" in the same object are
                            // ignored. An unknown id leaves createItem null, and the whole element
                            // is dropped.
                            var createItem: CreatureItem? = null
                            while (p.nextToken() != JsonToken.END_OBJECT) {
                                val name2 = p.currentName
                                if (name2 != null) {
                                    when (name2) {
                                        "id" -> try {
                                            val createItem1 = Campaign.getCampaignData().getItem(p.nextTextValue())
                                            createItem = CreatureItem(createItem1)
                                        } catch (e: GameException) {
                                            Logger.error(e)
                                        }

                                        "amount" -> if (createItem != null) createItem.amount = p.nextIntValue(0)
                                        "buyPrice" -> if (createItem != null) createItem.buyPrice = p.nextIntValue(0)
                                        "sellPrice" -> if (createItem != null) createItem.sellPrice = p.nextIntValue(0)
                                    }
                                }
                            }
                            if (createItem != null) items.add(createItem)
                        }
                    }
                    "shop" -> {
                        // Entries under "shop" are parsed exactly like "items" and are added to
                        // the same items list.
                        p.nextToken()
                        while (p.nextToken() != JsonToken.END_ARRAY) {
                            var createItem: CreatureItem? = null
                            while (p.nextToken() != JsonToken.END_OBJECT) {
                                val name2 = p.currentName
                                if (name2 != null) {
                                    when (name2) {
                                        "id" -> try {
                                            val createItem1 = Campaign.getCampaignData().getItem(p.nextTextValue())
                                            createItem = CreatureItem(createItem1)
                                        } catch (e: GameException) {
                                            Logger.error(e)
                                        }

                                        "amount" -> if (createItem != null) createItem.amount = p.nextIntValue(0)
                                        "buyPrice" -> if (createItem != null) createItem.buyPrice = p.nextIntValue(0)
                                        "sellPrice" -> if (createItem != null) createItem.sellPrice = p.nextIntValue(0)
                                    }
                                }
                            }
                            if (createItem != null) items.add(createItem)
                        }
                    }
                    "contraband" -> {
                        p.nextToken()
                        while (p.nextToken() != JsonToken.END_ARRAY) {
                            var createItem: CreatureItem? = null
                            while (p.nextToken() != JsonToken.END_OBJECT) {
                                val name2 = p.currentName
                                if (name2 != null) {
                                    when (name2) {
                                        "id" -> try {
                                            val createItem1 = Campaign.getCampaignData().getItem(p.nextTextValue())
                                            createItem = CreatureItem(createItem1)
                                        } catch (e: GameException) {
                                            Logger.error(e)
                                        }

                                        "amount" -> if (createItem != null) createItem.amount = p.nextIntValue(0)
                                        "buyPrice" -> if (createItem != null) createItem.buyPrice = p.nextIntValue(0)
                                        "sellPrice" -> if (createItem != null) createItem.sellPrice = p.nextIntValue(0)
                                    }
                                }
                            }
                            // Contraband entries use the same object layout as items but land in
                            // the contraband list.
                            if (createItem != null) contraband.add(createItem)
                        }
                    }
                    "fenceCheck" -> fenceCheck = p.nextIntValue(0)
                }
            }
        }
    }

    /**
     * Builds a fresh market for a trader with no building id. Goods, items and contraband start
     * empty, and restock fills the first two.
     */
    internal constructor(loc: Location, trader: Creature, value: Int) : super(
        LocationType.MARKET_DISTRICT,
        null,
        loc
    ) {
        owner = trader
        this.value = value
    }

    /**
     * Writes the building as an object keyed by buildingId. Empty lists and a zero fenceCheck are
     * left out, and the parsing constructor restores them as empty or 0.
     */
    override fun save(generator: JsonGenerator) {
        generator.writeFieldName(buildingId)
        generator.writeStartObject()
        generator.writeNumberField("value", value)
        if (!persons.isEmpty()) {
            generator.writeFieldName("persons")
            persons.writeIds(generator)
        }
        goods.writeJson(generator)
        if (!items.isEmpty()) {
            generator.writeFieldName("items")
            generator.writeStartArray()
            for (item in items)
                item.writeJson(generator)
            generator.writeEndArray()
        }
        if (!contraband.isEmpty()) {
            generator.writeFieldName("contraband")
            generator.writeStartArray()
            for (item in contraband)
                item.writeJson(generator)
            generator.writeEndArray()
        }
        if (fenceCheck != 0)
            generator.writeNumberField("fenceCheck", fenceCheck)
        generator.writeEndObject()
    }

    /**
     * Every trade good in the campaign data gets a freshly computed supply and demand for this
     * location, then the item list is redrawn by rarity.
     */
    override fun restock(count: Int) {
        val campaign = Game.gameState as Campaign
        val c = Campaign.getCampaignData()
        this.goods.goods.clear()
        var mod: Int
        val player = campaign.player
        mod = 0
        // mod is the merchant's BARGAINING successes minus the player's, then lowered by 2 for a
        // friend or raised by 2 for a rival. For example, 3 and 1 successes give 2, or 0 if they
        // are friends. A GameException in this block is swallowed, leaving mod at whatever it had
        // reached.
        try {
            val p = c.getSkill("BARGAINING")
            val merchant = persons.findByTrait(CrewRole.MERCHANT.toString())
            mod += World.rollSuccesses(merchant.skillTotal(p))
            mod -= World.rollSuccesses(player.skillTotal(p))
            mod = if (merchant.isFriend(player)) mod - 2 else if (merchant.isRival(player)) mod + 2 else mod
        } catch (e: GameException) {
            // Nothing for now, this is optional
        }

        for (good in c.allTradeGoods) {
            val g = TradeGood(good)
            // Base supply is 4, shifted by settlement size. A city gives powder 8 and textiles 6,
            // while food is set to 6 rather than added. A village cuts textiles and weapons to 2.
            var amount = 4.0
            when (location.demographic) {
                LocationType2.CITY -> {
                    if (g.id == TradeGood.food)
                        amount = 6.0
                    if (g.id == TradeGood.powder)
                        amount += 4.0
                    if (g.id == TradeGood.rum)
                        amount += 4.0
                    if (g.id == TradeGood.textiles)
                        amount += 2.0
                    if (g.id == TradeGood.tobacco)
                        amount += 2.0
                    if (g.id == TradeGood.weapons)
                        amount += 2.0
                }
                LocationType2.TOWN -> {
                    if (g.id == TradeGood.food)
                        amount = 6.0
                    if (g.id == TradeGood.rum)
                        amount += 2.0
                }
                LocationType2.VILLAGE -> {
                    if (g.id == TradeGood.food)
                        amount = 2.0
                    if (g.id == TradeGood.metals)
                        amount -= 1.0
                    if (g.id == TradeGood.powder)
                        amount -= 1.0
                    if (g.id == TradeGood.textiles)
                        amount -= 2.0
                    if (g.id == TradeGood.weapons)
                        amount -= 2.0
                }
                else -> {
                }
            }
            // Each location trait whose "item" param names this good scales supply by its AMOUNT
            // effect: 2 doubles it, -2 halves it, and 0 leaves it alone. Several matching traits
            // compound, so city powder 8 with AMOUNT 2 becomes 16.
            for (trait in location.traits)
                if (trait.hasParam("item"))
                    if (g.id == trait.getParam("item"))
                        if (trait.getEffectValue("AMOUNT") > 0)
                            amount *= trait.getEffectValue("AMOUNT").toDouble()
                        else if (trait.getEffectValue("AMOUNT") < 0)
                            amount /= (-1 * trait.getEffectValue("AMOUNT")).toDouble()

            // Demand starts at 1, and only towns and villages change it, for example village food
            // 1.2 and paper 0.5.
            var demand = 1.0
            when (location.demographic) {
                LocationType2.TOWN -> {
                    if (g.id == TradeGood.paper)
                        demand = 1.2
                }
                LocationType2.VILLAGE -> {
                    if (g.id == TradeGood.food)
                        demand = 1.2
                    if (g.id == TradeGood.lumber)
                        demand = 0.8
                    if (g.id == TradeGood.metals)
                        demand = 0.8
                    if (g.id == TradeGood.paper)
                        demand = 0.5
                    if (g.id == TradeGood.spices)
                        demand = 0.5
                    if (g.id == TradeGood.weapons)
                        demand = 1.2
                }
                else -> {
                }
            }
            // Every trait naming this good multiplies demand by 1.75 when its DEMAND effect is
            // positive, and by 0.75 otherwise, including 0. Village food at 1.2 with one positive
            // trait becomes 2.1.
            for (trait in location.traits)
                if (trait.hasParam("item"))
                    if (g.id == trait.getParam("item"))
                        if (trait.getEffectValue("DEMAND") > 0)
                            demand *= 1.75
                        else
                            demand *= 0.75
            // fluctuate receives supply, demand and the bargaining modifier, and TradeGood turns
            // them into its amount and price.
            g.fluctuate(amount, demand, mod)
            var found = false
            // goods was cleared above, so a match here can only be an earlier good with the same
            // id from this pass. Its amount is overwritten instead of adding a second entry.
            for (g2 in this.goods.goods)
                if (g2.sameIdAs(g)) {
                    found = true
                    g2.setAmount(g.amount)
                    break
                }
            if (!found)
                this.goods.goods.add(TradeGood(g))
        }
        Game.gameState as Campaign
        this.items.clear()
        // Each catalogue item is drawn independently. UNIVERSAL always passes and NONE and UNIQUE
        // never do. COMMON needs a Dice.roll(100) below 25, UNCOMMON below 5, and RARE a roll of 0
        // or less.
        for (item in Campaign.getCampaignData().items) {
            val rarity = item.availability
            var roll = when (rarity) {
                Rarity.NONE -> 0 < 0
                Rarity.UNIVERSAL -> 0 < 100
                Rarity.COMMON -> Dice.roll(100) < 25
                Rarity.UNCOMMON -> Dice.roll(100) < 5
                Rarity.RARE -> Dice.roll(100) <= 0
                Rarity.UNIQUE -> 0 < 0
                else -> false
            }
            // Items with a positive FEMALE effect are never stocked, whatever the roll.
            roll = roll && (item.getEffect("FEMALE") <= 0)
            if (roll) {
                val toAdd = CreatureItem(item)
                toAdd.resetPrices()
                this.items.add(toAdd)
            }
        }
    }

    fun getGood(id: String): TradeGood? {
        return goods.findById(id)
    }

    /**
     * Returns true as soon as any item in the player's fleet has an id missing from contraband. An
     * empty fleet gives false, while an empty contraband list with any fleet item gives true.
     */
    @Suppress("unused")
    @Keep
    fun needsFence(): Boolean {
        val campaign = Game.gameState as Campaign
        for (item in campaign.playerFleet.allItems())
            if (needsFence(item.itemId))
                return true
        return false
    }

    /**
     * Returns true when the id is absent from contraband, the exact complement of hasContraband.
     */
    @Suppress("MemberVisibilityCanPrivate")
    @Keep
    fun needsFence(it: String): Boolean {
        return !hasContraband(it)
    }

    /**
     * Returns true when at least one fleet item's id is in contraband, and false for an empty
     * fleet or an empty contraband list.
     */
    @Suppress("MemberVisibilityCanPrivate")
    @Keep
    fun canFence(): Boolean {
        val campaign = Game.gameState as Campaign
        for (item in campaign.playerFleet.allItems())
            if (hasContraband(item.itemId))
                return true
        return false
    }

    /**
     * A linear scan by itemId, so duplicate contraband entries make no difference to the answer.
     */
    private fun hasContraband(id: String): Boolean {
        for (item in contraband)
            if (item.itemId == id)
                return true
        return false
    }

    /**
     * Adds a contraband entry with amount 0 and reset prices, and nothing stops the same id being
     * added twice. An unknown id is logged and nothing is added.
     */
    @Suppress("unused")
    @Keep
    fun setFence(id: String) {
        Game.gameState as Campaign
        try {
            val item = CreatureItem(Campaign.getCampaignData().getItem(id))
            item.amount = 0
            item.resetPrices()
            contraband.add(item)
        } catch (e: GameException) {
            Logger.error(e)
        }
    }

    /**
     * BigDecimal.toInt drops any fraction, so 2.9 is stored as 2.
     */
    @Suppress("unused")
    @Keep
    fun setFenceCheck(decimal: BigDecimal) {
        fenceCheck = decimal.toInt()
    }

    @Keep
    fun hasDelivery(): Boolean {
        return getDelivery() != null
    }

    /**
     * Only searches when the market has an owner, and only the player ship's items, not the whole
     * fleet. A tag counts when it contains "delivery:" anywhere and the second part of its "->"
     * split matches the owner id. The first such item wins.
     */
    @Keep
    fun getDelivery(): CreatureItem? {
        var delivery: CreatureItem? = null
        if (hasOwner()) {
            val campaign = Game.gameState as Campaign
            for (item in campaign.playerShip.items) {
                val tag = item.tag
                if (tag != null && tag.contains("delivery:")) {
                    // For example, the tag "delivery: abc -> xyz" becomes " abc -> xyz", then
                    // trims and splits into "abc " and " xyz", so dest is "xyz". Without "->" the
                    // split has one part and the item is skipped.
                    val select = tag.replace("delivery:", "")
                    val start = select.trim().split("->")
                    if (start.size > 1) {
                        val dest = start[1].trim()
                        if (owner?.id == dest) {
                            delivery = item
                            break
                        }
                    }
                }
            }
        }
        return delivery
    }

    /**
     * Pays the delivery's sellPrice into the fleet's wealth, counts the completed delivery and
     * removes the item from the player ship. It returns the amount paid, or 0 when getDelivery
     * finds nothing. Each call settles at most one item.
     */
    @Suppress("unused")
    @Keep
    fun resolveDelivery(): Int {
        var sellPrice = 0
        val delivery = getDelivery()
        if (delivery != null) {
            val campaign = Game.gameState as Campaign
            sellPrice = delivery.sellPrice
            campaign.playerFleet.changeWealth(sellPrice)
            campaign.stats.deliveriesCompleted++
            campaign.playerShip.removeItem(delivery)
        }
        return sellPrice
    }
}
