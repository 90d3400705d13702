/*
 * Models a party of named creatures together with a pool of anonymous People entries, a list of
 * items and a stock of trade goods. Leader and second are never stored but are recomputed on each
 * read by filtering on a trait and sorting with the rank comparators, and computeSkillBonus builds
 * on both. recruitCreature turns one individual from the People pool into a Creature through
 * CreatureBuilder and adds it with addCreature. Goods amounts are held multiplied by 1000.
 */
package com.selralix.rpg.creature

import android.graphics.Bitmap
import android.support.annotation.Keep

import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.Game
import com.selralix.gfx.BitmapLoader
import com.selralix.rpg.R
import com.selralix.rpg.World
import com.selralix.rpg.creature.origin.CreatureBuilder
import com.selralix.rpg.creature.origin.CreatureException
import com.selralix.rpg.faction.Faction
import com.selralix.rpg.people.People
import com.selralix.rpg.people.PeopleList
import com.selralix.rpg.trade.TradeGood
import com.selralix.rpg.trade.TradeGoods
import com.selralix.support.Dice
import com.selralix.support.GameException
import com.selralix.support.Logger
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections

open class CreatureGroup(
id: String,
faction: Faction) : CreatureList() {

    @get:Keep
    val id: String = id

    /**
     * Writes a "characters" field holding an array of creature ids, so the generator must be
     * inside a JSON object.
     */
    final fun writeCharacters(g: JsonGenerator) {
        g.writeFieldName("characters")
        g.writeStartArray()
        for (c in creatures) {
            g.writeString(c.id)
        }
        g.writeEndArray()
    }

    /**
     * Null only for an empty group; otherwise the highest-ranked GROUP_LEADER creature, or the
     * highest-ranked creature overall when nobody has that trait.
     */
    @get:Keep
    val leader: Creature?
        get() = if (creatures.isEmpty())
            null
        else
            creatures.filter { it.hasTrait(PersonAttribute.GROUP_LEADER) }
                    .sortedWith(LeaderRankComparator<Creature>())
                    .let {
                        if (it.isNotEmpty())
                            it[0]
                        else
                            creatures.sortedWith(GroupRankComparator<Creature>())[0]
                    }

    @get:Keep
    val second: Creature?
        get() = findWithTrait(PersonAttribute.GROUP_SECOND)

    /** @return true iff [p] is the group's second */
    @Keep
    fun isSecond(p: Creature): Boolean {
        // False whenever the group has no second, since p is non-null.
        return p == second
    }

    /**
     * Null when no creature has the trait or the group has fewer than two creatures.
     */
    fun findWithTrait(type: PersonAttribute): Creature? {
        return if (creatures.size < 2)
            null
        else
            creatures.filter { it.hasTrait(type) }
                    .sortedWith(TraitRankComparator<Creature>())
                    .let { if (it.isNotEmpty()) it[0] else null }
    }

    var faction: Faction = faction
        internal set

    open val strength: Int = 0

    var loyalty: Int = 0

    protected var cohesion: Int = 0

    var maxSize: Int = Integer.MAX_VALUE
        internal set

    val people: PeopleList = PeopleList()

    val items: ArrayList<CreatureItem> = ArrayList()

    val goods: TradeGoods = TradeGoods()

    fun addPeople(person: People) {
        people.addPeople(person)
    }

    fun removePeople(person: People) {
        people.removePeople(person)
    }

    /**
     * The returned view rejects modification; change the pool through addPeople and removePeople.
     */
    fun getPeople(): List<People> {
        return Collections.unmodifiableList(people.viable)
    }

    fun getPeopleAt(i: Int): People {
        return people.get(i)
    }

    /**
     * The fallback copies person's fields but passes 0 as the fourth constructor argument, and it
     * is not added to the pool.
     */
    fun findMatchingPeople(person: People): People {
        return people.people
                .firstOrNull { it.matches(person) } ?:
                // Create a new People if none exists
                return People(person.id, person.name, person.value, 0, person.status)
    }

    /**
     * Each round walks the entries summing their value fields until the roll falls below the
     * running sum, then takes one from that entry's size. For example, with values 3 and 5, a roll
     * of 4 picks the second entry. If no sum exceeds the roll, that round removes nobody but still
     * counts.
     */
    open fun removeRandomPeople(count0: Int) {
        var count = count0
        if (count <= 0)
            return
        // Shrunk after each removal so that later rolls cover one fewer individual.
        var dieSize = people.totalSize
        while (count > 0) {
            // throw the die...
            val `val` = Dice.roll(dieSize)
            var select = 0
            for (i in 0 until people.people.size) {
                select += people.get(i).value
                if (`val` < select) {
                    people.get(i).size--
                    dieSize--
                    break
                }
            }
            count--
        }
    }

    /**
     * Counts every individual, so 2 creatures plus entries of sizes 10 and 5 give 17.
     */
    @get:Keep
    val groupSize: Int
        get() = creatures.size + people.totalSize

    /**
     * Counts each People entry once whatever its size, so the same group gives 4.
     */
    @get:Keep
    val unitSize: Int
        get() = creatures.size + people.people.size

    /**
     * The weighted pass covers only ACTIVE entries, and the fallback tries every viable entry in
     * order. One individual is removed before each build attempt and is not restored if the build
     * throws. Build errors are logged, and GameException is thrown only after both passes fail.
     */
    fun recruitCreature(characterName: String?, chars: CreatureList, w: World): Creature {
        // Pick a weighted random entry, until we find someone who can fill an origin template
        people.removeEmpty()
        val peopleList = people.getByStatus(People.Status.ACTIVE)
        val maxVal = peopleList.fold(0, { i, p -> i + p.size})
        // Subtracting sizes in order picks an entry in proportion to its size: sizes 3 and 5 with
        // a roll of 4 leave 1 and then -4, selecting the second entry. After a failed build, each
        // later entry also has curVal <= 0 and is tried.
        var curVal = Dice.roll(maxVal)
        for (p in peopleList) {
            curVal -= p.size
            if (curVal <= 0 && p.size > 0) {
                people.removePeople(People(p.id, p.name, p.value, 1, p.status))
                try {
                    val origin = w.dataSource.getOriginTemplate(p.popKey)
                    val builder = CreatureBuilder.Factory.create(origin, chars, w)
                            .setFaction(faction)
                    val c = builder.build()
                    if (characterName != null) {
                        val n = w.dataSource.getFamilyName(characterName)
                        c.setFamilyName(n)
                    }
                    addCreature(c)
                    return c
                } catch (e: GameException) {
                    Logger.logException(e)
                } catch (e: CreatureException) {
                    Logger.logException(e)
                }
            }
        }
        // Fall back to the first viable entry that can fill an origin template
        for (p in people.viable) {
            if (p.size > 0) {
                people.removePeople(People(p.id, p.name, p.value, 1, p.status))
                try {
                    val origin = w.dataSource.getOriginTemplate(p.popKey)
                    val builder = CreatureBuilder.Factory.create(origin, chars, w)
                            .setFaction(faction)
                    val c = builder.build()
                    if (characterName != null) {
                        val n = w.dataSource.getFamilyName(characterName)
                        c.setFamilyName(n)
                    }
                    addCreature(c)
                    return c
                } catch (e: GameException) {
                    Logger.logException(e)
                } catch (e: CreatureException) {
                    Logger.logException(e)
                }

            }
        }
        throw GameException("Could not create a character for " + characterName)
    }

    open val icon: Bitmap
        get() = BitmapLoader.loadBitmap(R.drawable.ic_blank)

    open val isFull: Boolean
        get() = false

    /**
     * The base availableCapacity is Integer.MAX_VALUE, so this stays false unless a subclass
     * overrides it.
     */
    val isOverCapacity: Boolean
        get() = availableCapacity < 0

    @get:Keep
    open val availableCapacity: Int
        get() = Integer.MAX_VALUE

    /**
     * Only PERCEPTION and LEADERSHIP yield a bonus, both from the second; any other skill gives 0.
     */
    fun getGroupSkill(skill: String): Int {
        var bonus = 0
        when (skill) {
            "PERCEPTION" -> bonus += computeSkillBonus(skill, second)
            "LEADERSHIP" -> bonus += computeSkillBonus(skill, second)
        }
        return bonus
    }

    /**
     * Starts from the leader's skill level, or 0 with no leader, and adjusts it by the outcome of
     * creature's check: 0 subtracts 1, 2 adds 2, 3 adds 3, and any other outcome adds nothing. For
     * example, leader skill 4 with outcome 2 gives 6.
     */
    fun computeSkillBonus(skill: String, creature: Creature?): Int {
        var skillLevel = 0
        val l = leader
        if (l != null)
            skillLevel = l.getSkill(skill)
        var bonus = skillLevel
        if (creature != null) {
            skillLevel = creature.getSkill(skill)
            val r = World.rollSkillCheck(skillLevel, 2)
            when (r) {
                0 -> bonus--
                1 -> bonus += 0
                2 -> bonus += 2
                3 -> bonus += 3
            }
        }
        return bonus
    }

    fun findItem(id: String): CreatureItem {
        for (item in items) {
            if (item.itemId == id)
                return item
        }
        throw GameException("Could not find group item with id $id")
    }

    /**
     * Merges into the first item with the same id; otherwise the passed object itself is stored.
     */
    fun stackItem(item: CreatureItem) {
        for (i in items) {
            if (i.hasSameId(item)) {
                i.amount += item.amount
                return
            }
        }
        items.add(item)
    }

    @Keep
    fun addItem(id: String, n: Int?) {
        // A null n throws NullPointerException.
        addItem(id, n!!)
    }

    @Keep
    fun addItem(id: String, n: BigDecimal) {
        addItem(id, n.toInt())
    }

    @Keep
    fun addItem(id: String, n: Int) {
        // Lookup failures are logged and leave items unchanged.
        val w = Game.gameState as World
        try {
            val spec = w.dataSource.getItemSpec(id)
            val item = CreatureItem(spec)
            item.amount = n
            stackItem(item)
        } catch (e: GameException) {
            Logger.logException(e)
        }
    }

    @Keep
    fun removeItem(item: CreatureItem) {
        // Subtracts from the first match and deletes it when zero or less would remain. The break
        // matters because removeAt shifts later items and l is not updated.
        var i = 0
        val l = items.size
        while (i < l) {
            if (items[i].hasSameId(item)) {
                if (items[i].amount > item.amount)
                    items[i].amount -= item.amount
                else
                    items.removeAt(i)
                break
            }
            i++
        }
    }

    fun hasGood(good: TradeGood): Boolean {
        return goods.findOrAdd(good).amount > 0
    }

    fun getGood(s: String): TradeGood {
        return goods.findById(s)
    }

    fun getGoodAmount(good: String): Int {
        return goods.findById(good).amount
    }

    fun getGoodCapacity(good: String): Int {
        return goods.findById(good).amountShown
    }

    /**
     * amount is in whole units and stored times 1000, so 2 becomes 2000; beyond about ±2,147,483
     * the product overflows Int.
     */
    fun addGood(good: TradeGood, amount: Int) {
        var g: TradeGood? = null
        var toRemove: TradeGood? = null
        for (tradeGood in goods.goods) {
            if (tradeGood.sameIdAs(good)) {
                g = tradeGood
                break
            }
        }
        if (g != null) {
            g.amount += amount * 1000
            // For example, 2500 plus -3 units gives -500, which is clamped to 0 and the entry
            // removed.
            if (g.amount <= 0) {
                g.amount = 0
                toRemove = g
            }
        } else {
            g = TradeGood(good)
            g.amount = amount * 1000
            // A new entry with a negative amount is kept at 0 rather than removed.
            if (g.amount < 0) {
                g.amount = 0
            }
            goods.goods.add(g)
        }
        if (toRemove != null)
            goods.goods.remove(toRemove)
    }

    fun isGoodAvailable(id: String): Boolean {
        // True only when an entry holds at least 1000, one whole unit.
        return goods.goods.firstOrNull { it.id == id }?.let { it.amount >= 1000 } ?: false
    }
}
