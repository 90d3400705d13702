/*
 * Loads the game's fixed definition tables from JSON raw resources, once, when the object is
 * built, and answers lookups over them. The constructor parses each resource with Jackson into an
 * in-memory list, and merges several resources into the trait list and the item list. The lookups
 * then scan those lists in order, matching on some id field. What happens on a missing id differs
 * per table: some lookups throw, others log and return a placeholder or the table's first entry.
 * On top of the tables sit weighted random picks for ship types and location traits, a filter that
 * selects story events by type, date and condition, and a writer that saves story counters to a
 * JSON stream.
 */
package com.selralix.pirates2.billing

import android.content.Context

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.selralix.Game
import com.selralix.pirates2.Campaign
import com.selralix.pirates2.empire.Empire
import com.selralix.pirates2.event.CampaignStory
import com.selralix.pirates2.event.EventType
import com.selralix.pirates2.location.CampaignRegion
import com.selralix.pirates2.mg.R
import com.selralix.pirates2.ship.ShipClass
import com.selralix.pirates2.ship.ShipItem
import com.selralix.pirates2.ship.ShipType
import com.selralix.rpg.creature.Attribute
import com.selralix.rpg.creature.CreatureItem
import com.selralix.rpg.creature.CreatureSkill
import com.selralix.rpg.creature.Origin
import com.selralix.rpg.creature.Trait
import com.selralix.rpg.creature.origin.CreatureType
import com.selralix.rpg.support.Rarity
import com.selralix.rpg.support.WorldData
import com.selralix.rpg.trade.TradeGood
import com.selralix.sequence.ConditionEvaluator
import com.selralix.sequence.StoryVariables
import com.selralix.support.GameException
import com.selralix.support.Logger
import com.selralix.support.RandomHandler
import com.selralix.util.GameDataException

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections

/**
 * Implements WorldData. All tables are filled in the constructor, so every lookup can be used as
 * soon as construction returns.
 */
class GameData : WorldData {
    private val empires: ArrayList<Empire>
    private val races: ArrayList<Origin>
    private val skills: ArrayList<CreatureSkill>
    private val traits: ArrayList<Trait>
    /**
     * Holds the entries of five resources, in the order head, body, accessories, weapon,
     * miscellaneous. getItem returns the first match, so an id found in two resources resolves to
     * the earlier one.
     */
    val items: ArrayList<CreatureItem>
    private val creatureTypes: ArrayList<CreatureType>
    private val tradeGoods: ArrayList<TradeGood>
    private val shipTypes: ArrayList<ShipType>
    val shipClasses: ArrayList<ShipClass>
    val shipItems: ArrayList<ShipItem>
    private val shipTraits: ArrayList<Trait>
    /**
     * Read from a single region resource. getMapRegion falls back to the first region in this
     * list.
     */
    private val mapRegions: ArrayList<CampaignRegion>
    private val mapTraits: ArrayList<Trait>
    val storyEvents: ArrayList<CampaignStory>

    init {
        // Game.context must already hold a Context here; otherwise the cast throws before any
        // resource is read.
        val context = Game.context as Context
        try {
            val objectMapper = ObjectMapper()
            Logger.logDebug(TAG, "Initializing Game Data...")
            // Each anonymous TypeReference carries the full generic list type, so Jackson builds
            // elements of the declared class rather than plain maps.
            empires = objectMapper.readValue(context.resources.openRawResource(R.raw.data_faction),
                    object : TypeReference<ArrayList<Empire>>() {
                    })
            races = objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_origin),
                    object : TypeReference<ArrayList<Origin>>() {
                    })
            skills = objectMapper.readValue(context.resources.openRawResource(R.raw.char_skill),
                    object : TypeReference<ArrayList<CreatureSkill>>() {
                    })

            // Character traits come first and titles second. getTrait searches both, and on a
            // duplicate id the trait entry wins over the title.
            traits = ArrayList()
            traits.addAll(objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_trait),
                    object : TypeReference<ArrayList<Trait>>() {
                    }))
            traits.addAll(objectMapper.readValue(context.resources.openRawResource(R.raw.char_title),
                    object : TypeReference<ArrayList<Trait>>() {
                    }))
            items = ArrayList()
            items.addAll(objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_item_head),
                    object : TypeReference<ArrayList<CreatureItem>>() {
                    }))
            items.addAll(objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_item_body),
                    object : TypeReference<ArrayList<CreatureItem>>() {
                    }))
            items.addAll(objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_item_accessories),
                    object : TypeReference<ArrayList<CreatureItem>>() {
                    }))
            items.addAll(objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_item_weapon),
                    object : TypeReference<ArrayList<CreatureItem>>() {
                    }))
            items.addAll(objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_item_miscellaneous),
                    object : TypeReference<ArrayList<CreatureItem>>() {
                    }))

            creatureTypes = objectMapper.readValue(context.resources.openRawResource(R.raw.data_character_type),
                    object : TypeReference<ArrayList<CreatureType>>() {
                    })

            tradeGoods = objectMapper.readValue(context.resources.openRawResource(R.raw.trade_goods),
                    object : TypeReference<ArrayList<TradeGood>>() {
                    })
            shipTypes = objectMapper.readValue(context.resources.openRawResource(R.raw.data_ship_type),
                    object : TypeReference<ArrayList<ShipType>>() {
                    })
            shipTraits = objectMapper.readValue(context.resources.openRawResource(R.raw.data_ship_trait),
                    object : TypeReference<ArrayList<Trait>>() {
                    })
            shipItems = objectMapper.readValue(context.resources.openRawResource(R.raw.data_ship_item),
                    object : TypeReference<ArrayList<ShipItem>>() {
                    })
            shipClasses = objectMapper.readValue(context.resources.openRawResource(R.raw.data_ship_class),
                    object : TypeReference<ArrayList<ShipClass>>() {
                    })

            mapRegions = objectMapper.readValue(context.resources.openRawResource(R.raw.map_caribbean_regions),
                    object : TypeReference<ArrayList<CampaignRegion>>() {
                    })
            mapTraits = objectMapper.readValue(context.resources.openRawResource(R.raw.data_location_trait),
                    object : TypeReference<ArrayList<Trait>>() {
                    })
            storyEvents = objectMapper.readValue(context.resources.openRawResource(R.raw.data_story_event),
                    object : TypeReference<ArrayList<CampaignStory>>() {
                    })
        } catch (e: Exception) {
            // Any parse or resource failure is logged and then rethrown, so construction fails
            // rather than leaving a half-filled object.
            Logger.logException(e)
            throw e
        }

        Logger.logDebug(TAG, "Game Data initialized.")
    }

    /**
     * Adds the "ORI@" prefix only when it is missing, then widens the listed short codes. For
     * example, "AR" becomes "ORI@AR" and then "ORI@ARW". Codes not in the table are searched
     * exactly as given. The exception shows both the resolved id and the id passed in.
     */
    override fun getCreatureType(id: String): Origin {
        var originId = id
        if (!originId.startsWith("ORI@")) {
            originId = "ORI@" + originId
        }
        // Expand two-letter origin codes to the full origin ids
        when (originId) {
            "ORI@AR" -> originId += "W"
            "ORI@CA" -> originId += "R"
            "ORI@DA", "ORI@DU", "ORI@EN", "ORI@FR", "ORI@PO", "ORI@SP" -> originId += "E"
            "ORI@MA" -> originId += "Y"
            "ORI@MI", "ORI@MU" -> originId += "S"
            "ORI@NA" -> originId += "H"
            else -> {
            }
        }
        for (o in races) {
            if (o.id == originId) {
                return o
            }
        }
        throw GameDataException("Could not identify character race $originId (originally $id)")
    }

    /**
     * Unlike getCreatureType, a missing skill raises GameException rather than GameDataException.
     */
    override fun getSkill(id: String): CreatureSkill {
        for (c in skills) {
            if (c.id == id) {
                return c
            }
        }
        throw GameException("Could not identify character skill $id")
    }

    /**
     * Returns a new shallow copy of the skill list on each call, so callers can change the list
     * without touching the stored table.
     */
    override val creatures: ArrayList<CreatureSkill>
        get() = ArrayList(skills)

    override fun getTrait(id: String): Trait {
        for (t in traits) {
            if (t.id == id) {
                return t
            }
        }
        val message = "Could not identify character trait $id"
        Logger.logException(GameException(message))
        return Trait(id, "null", 0, message, Attribute.OPINION.toString(), null, null, null, null)
    }

    override fun getTraits(): ArrayList<Trait> {
        return ArrayList(traits)
    }

    /**
     * Matches on the element's toString() rather than on an id field, so the id passed in must
     * equal that string form.
     */
    override fun getCreatureSpec(id: String): CreatureType {
        for (b in creatureTypes) {
            if (b.toString() == id) {
                return b
            }
        }
        throw GameDataException("Could not identify character type $id")
    }

    override fun getItem(id: String): CreatureItem {
        for (t in items) {
            if (t.itemId == id) {
                return t
            }
        }
        throw GameDataException("Could not identify character item $id")
    }

    override fun getGood(id: String): TradeGood {
        for (a in tradeGoods) {
            if (a.id == id) {
                return a
            }
        }
        throw GameException("Could not identify TradeGood $id")
    }

    /**
     * A read-only view, not a copy, so it reflects any later change to tradeGoods.
     */
    val allTradeGoods: List<TradeGood>
        get() = Collections.unmodifiableList(tradeGoods)

    /**
     * An unknown id is logged, and the first ship type is returned instead of throwing.
     */
    fun getShipType(id: String): ShipType {
        for (o in shipTypes) {
            if (o.shipId == id) {
                return o
            }
        }
        Logger.logException(GameException("Could not identify Ship Hull $id"))
        return shipTypes[0]
    }

    /**
     * Builds a lottery list holding each type several times, by rarity, with higher counts when
     * techLevel is strictly above the type's own level. For example, at techLevel 3 a UNIVERSAL
     * type of level 2 gets 40 entries, while a COMMON type of level 3 gets only 5. RARE types at
     * or above techLevel, and any other rarity, get 0 entries and can never be picked.
     */
    fun pickRandomShipType(techLevel: Int): ShipType {
        val list = ArrayList<ShipType>()
        for (o in shipTypes) {
            val minorFactionCount: Int = when (o.availability) {
                Rarity.UNIVERSAL -> if (techLevel > o.techLevel) 40 else 15
                Rarity.COMMON -> if (techLevel > o.techLevel) 15 else 5
                Rarity.UNCOMMON -> if (techLevel > o.techLevel) 5 else 1
                Rarity.RARE -> if (techLevel > o.techLevel) 1 else 0
                else -> 0
            }
            for (i in 0 until minorFactionCount)
                list.add(o)
        }
        // The index is drawn with RandomHandler.random(list.size), so each entry is equally likely
        // and each type's chance is proportional to its count.
        return list[RandomHandler.random(list.size)]
    }

    /**
     * Matches on key. A missing id is logged and the first ship item is returned.
     */
    fun getShipItem(id: String): ShipItem {
        for (k in shipItems) {
            if (k.key == id) {
                return k
            }
        }
        Logger.logException(GameException("Could not identify ShipItem $id"))
        return shipItems[0]
    }

    fun getMapRegion(id: String): CampaignRegion {
        for (r in mapRegions) {
            if (r.id == id) {
                return r
            }
        }
        Logger.logException(GameException("Could not identify CampaignRegion $id"))
        return mapRegions[0]
    }

    /**
     * A missing id is logged and the first map trait is returned, whatever its type.
     */
    fun getMapTrait(id: String): Trait {
        for (t in mapTraits) {
            if (t.id == id) {
                return t
            }
        }
        Logger.logException(GameException("Could not identify map trait $id"))
        return mapTraits[0]
    }

    /**
     * Keeps stories of the given type whose date has passed and whose condition evaluates to a
     * positive number. For example, with weight 10 and delay 5, dateStamp must be 16 or more.
     * Game.gameState must be a Campaign and the evaluator must return a BigDecimal; otherwise the
     * casts throw.
     */
    fun getStoryEvents(type: EventType, vMap: StoryVariables): List<CampaignStory> {
        val list = ArrayList<CampaignStory>()
        for (a in storyEvents) {
            if (a.type == type && (Game.gameState as Campaign).dateStamp > a.weight + a.delay) {
                // The condition is evaluated against vMap for each candidate, so the result
                // depends on the story variables supplied by the caller.
                val value = ConditionEvaluator.evaluate(a.condition, vMap) as BigDecimal
                if (value > BigDecimal.ZERO)
                    list.add(a)
            }
        }
        return list
    }

    /**
     * Writes one numeric field per story whose value is above 0, named after the story. The caller
     * must already have opened a JSON object on g, and stories at 0 are left out of the output.
     */
    fun saveStoryEventCounts(g: JsonGenerator) {
        val storyEventsWithCounts = ArrayList<CampaignStory>()
        for (a in storyEvents)
            if (a.value > 0)
                storyEventsWithCounts.add(a)
        for (a in storyEventsWithCounts)
            g.writeNumberField(a.name, a.value)
    }

    /**
     * Weighted pick among LOCATION traits by their value. With values 2 and 3, maxRoll is 5: the
     * first trait is taken when rand is 0 or 1 and the second when rand is 2 to 4.
     */
    fun rollLocationTrait(): Trait {
        // maxRoll covers only LOCATION traits, so traits of other types add no weight.
        val list = ArrayList(mapTraits.filter { it.type === Attribute.LOCATION })
        val maxRoll = list.sumBy { it.value }
        val rand = RandomHandler.random(maxRoll)
        var cumulative = 0
        // Walks the full mapTraits list but skips non-LOCATION entries. The running total
        // therefore follows the same order as the filtered list used for maxRoll.
        for (t in mapTraits) {
            if (t.type !== Attribute.LOCATION)
                continue
            cumulative += t.value
            if (cumulative > rand)
                return t
        }
        // Fallback used when the loop returns nothing; it gives the first map trait, whatever its
        // type.
        return mapTraits[0]
    }

    companion object {
        @JvmStatic
        var leadershipSkillId = "LEADERSHIP"
            private set
        @JvmStatic
        var carpentrySkillId = "CARPENTRY"
            private set
        /**
         * Tag for the debug log lines written during construction.
         */
        private val TAG = GameData::class.java.name
    }
}
