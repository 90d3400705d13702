/*
 * Builds a Ship from one saved JSON object using a streaming Jackson parser. loadShip gathers each
 * known key into a local, resolves the faction, officers and items through Campaign and GameData
 * lookups, and builds the Ship only after the whole object has been read. An officer or ship item
 * that cannot be found is logged and skipped. A ship that ends up with no faction or no ship type
 * fails with GameException. The parser must sit just before the ship's START_OBJECT.
 */
package com.selralix.pirates2.ship

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.billing.GameData
import com.selralix.rpg.creature.Creature
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.people.People
import com.selralix.rpg.support.Rarity
import com.selralix.rpg.trade.TradeGoods
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.io.IOException

object ShipLoader {
    @JvmStatic
    @Throws(IOException::class, GameException::class)
    fun loadShip(campaign: Campaign, data: GameData, sid: String, p: JsonParser): Ship {
        // These are the defaults for any key the JSON leaves out: zero stats, not legal, role
        // NONE, an empty name and empty lists.
        val officers = ArrayList<Creature>()
        val crew = ArrayList<People>()
        var cargo = TradeGoods()
        var hull = 0
        var masts = 0
        var rigging = 0
        var maxCrew = 0
        var maxCargo = 0
        var handling = 0
        var speed = 0
        var legal = false
        var role = ShipRole2.NONE
        val items = ArrayList<CreatureItem>()
        val shipItems = ArrayList<ShipItem>()
        // Steps onto the ship's START_OBJECT, so the loop below begins at its first field name.
        p.nextToken()
        var wealth = 0
        var type: Ship2? = null
        var faction: Faction? = null
        var name = ""
        // Each branch must leave the parser on the last token of its value, so that the next
        // nextToken lands on the following field name or on END_OBJECT.
        while (p.nextToken() != JsonToken.END_OBJECT) {
            when (p.currentName) {
                "name" -> name = p.nextTextValue()
                "faction" -> {
                    val fid = p.nextTextValue()
                    faction = campaign.findFaction(fid)
                }
                "shipType" -> type = Ship2(p, data)
                "officers" -> {
                    // Moves onto START_ARRAY; each element is an officer id looked up in the
                    // campaign's creature registry.
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY) {
                        try {
                            val creature = campaign.creatures.findById(p.text)
                            officers.add(creature)
                        } catch (ex: GameException) {
                            // An unknown id drops only that officer, and the ship still loads.
                            Logger.warn("ShipLoader", "Officer of an active ship not found: " + p.text)
                        }

                    }
                }
                "crew" -> {
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY) {
                        crew.add(People(p))
                    }
                }
                "crewMorale" -> {
                }
                "goods" -> cargo.readJson(data, p)
                "hull" -> hull = p.nextIntValue(0)
                "masts" -> masts = p.nextIntValue(0)
                "rigging" -> rigging = p.nextIntValue(0)
                "crewSpace" -> maxCrew = p.nextIntValue(0)
                "cargoSpace" -> maxCargo = p.nextIntValue(0)
                "handling" -> handling = p.nextIntValue(0)
                "speed" -> speed = p.nextIntValue(0)
                "legal" -> legal = p.nextBooleanValue()
                "mission" -> {
                    val s = p.nextTextValue()
                    // The stored name FLEET maps to SUBORDINATE; any other string goes to valueOf,
                    // which throws IllegalArgumentException on an unknown name instead of falling
                    // back to NONE.
                    if (s == "FLEET")
                        role = ShipRole2.SUBORDINATE
                    else
                        role = ShipRole2.valueOf(s)
                }
                "wealth" -> wealth = p.nextIntValue(0)
                "shipItems" -> {
                    // Two layouts are accepted: an array of small objects, or an object whose keys
                    // are item ids and whose values are amounts.
                    if (p.nextToken() == JsonToken.START_ARRAY) {
                        // Array of item objects
                        while (p.nextToken() != JsonToken.END_ARRAY) {
                            try {
                                // Each element is read by position: first field text as the id,
                                // second field int as the amount, then a step to END_OBJECT. Key
                                // names are never checked, so the field order matters.
                                p.nextToken()
                                val sid2 = p.nextTextValue()
                                val i = data.getShipItem(sid2)
                                val c = ShipItem(i)
                                p.nextToken()
                                c.amount = p.nextIntValue(0)
                                p.nextToken()
                                shipItems.add(c)
                            } catch (ex: GameException) {
                                // The lookup fails after the id is read, so three steps (amount
                                // name, amount value, END_OBJECT) bring the parser to the
                                // element's end.
                                p.nextToken()
                                p.nextToken()
                                p.nextToken()
                                Logger.warn("ShipLoader", ex.message)
                            }

                        }
                    } else {
                        // Object keyed by item id
                        while (p.nextToken() != JsonToken.END_OBJECT) {
                            try {
                                // Here the field name itself is the item id, and nextIntValue
                                // reads its amount, giving 0 if the value is not an integer.
                                val shipItemId = p.currentName
                                val item = data.getShipItem(shipItemId)
                                val shipItem = ShipItem(item)
                                shipItem.amount = p.nextIntValue(0)
                                shipItems.add(shipItem)
                            } catch (ex: GameException) {
                                Logger.warn("ShipLoader", ex.message)
                            }

                        }
                    }
                }
                "shipSpecial" -> run {
                    // Each entry is an object whose first field holds the catalogue id; a getItem
                    // failure is not caught, so an unknown id aborts the whole load.
                    p.nextToken()
                    while (p.nextToken() != JsonToken.END_ARRAY) {
                        p.nextToken()
                        val id = p.nextTextValue()
                        val i = data.getItem(id)
                        val c = CreatureItem(i)
                        // This name shadows the ship's name. Catalogue values act as defaults,
                        // while buy and sell start at -1 and amount at 0.
                        var name = c.getName()
                        var value = c.value
                        var desc = c.description
                        var amount = 0
                        var buy = -1
                        var sell = -1
                        var tag: String? = null
                        while (p.nextToken() != JsonToken.END_OBJECT) {
                            var propName = p.currentName
                            // Only the line whose key matches propName advances the parser, so
                            // each property is read exactly once.
                            amount = if ("amount" == propName) p.nextIntValue(0) else amount
                            name = if ("name" == propName) p.nextTextValue() else name
                            value = if ("value" == propName) p.nextIntValue(0) else value
                            desc = if ("description" == propName) p.nextTextValue() else desc
                            buy = if ("buyPrice" == propName) p.nextIntValue(-1) else buy
                            sell = if ("sellPrice" == propName) p.nextIntValue(-1) else sell
                            tag = if ("tag" == propName) p.nextTextValue() else tag
                        }
                        // The item is rebuilt with UNIQUE rarity and empty lists, so the
                        // overridden name, value and description replace the catalogue ones.
                        val item = CreatureItem(c.itemId, name, value, 0, Rarity.UNIQUE.toString(), desc, ArrayList(), ArrayList())
                        item.amount = amount
                        item.buyPrice = buy
                        item.sellPrice = sell
                        item.tag = tag
                        // SPECIAL_CARGO entries are still parsed, which keeps the parser in step,
                        // but they are not kept.
                        if (item.itemId != "SPECIAL_CARGO")
                            items.add(item)
                    }
                }
            }
        }
        if (faction == null)
            throw GameException("ShipLoader failed to find a faction for the Ship")
        if (type == null)
            throw GameException("ShipLoader was unable to load a shipType for the ship")
        return Ship(sid, name, faction, type, officers, crew, items, wealth, cargo, shipItems,
                hull, masts, rigging, maxCrew, maxCargo, handling, speed, legal, role)
    }

}
