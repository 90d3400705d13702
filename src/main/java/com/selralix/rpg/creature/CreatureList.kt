/*
 * Keeps an ordered, mutable list of creatures that add and addFirst keep free of duplicates,
 * offers lookups by index, id and trait, and writes the creatures to JSON. The list passed to the
 * second constructor is kept itself, not copied, so changes made through either are seen by both.
 * writeJson emits one field per creature and so must be called while the generator is inside an
 * object, whereas writeIds writes a complete array on its own. Lookups that find nothing throw
 * GameException, while the contains-style checks return false instead.
 */
package com.selralix.rpg.creature

import android.support.annotation.Keep
import com.fasterxml.jackson.core.JsonGenerator
import com.selralix.rpg.faction.Faction
import com.selralix.support.GameException
import java.math.BigDecimal

open class CreatureList {
    val creatures: MutableList<Creature>

    constructor() {
        this.creatures = ArrayList()
    }

    constructor(characters: MutableList<Creature>) {
        this.creatures = characters
    }

    /**
     * Each creature becomes a field named by its id that holds an object; optional name parts,
     * appearance, motivation, skill focus, faction, spouses and children are left out when null.
     */
    open fun writeJson(generator: JsonGenerator) {
        for (creature in creatures) {
            generator.writeFieldName(creature.id)
            generator.writeStartObject()
            generator.writeStringField("firstName", creature.firstName)
            val familyName = creature.familyName
            if (familyName != null) generator.writeStringField("familyName", familyName)
            val nickName = creature.nickName
            if (nickName != null) generator.writeStringField("nickName", nickName)
            // origin must be set, because a null origin throws at the !! here.
            generator.writeStringField("origin", creature.origin!!.id)
            generator.writeStringField("gender", creature.gender.toString())
            // Appearance is written as a positional array in the order body type, hair, eyes,
            // nose, mouth, facial hair, so readers depend on this order.
            val w = creature.appearance
            if (w != null) {
                generator.writeFieldName("appearance")
                generator.writeStartArray()
                generator.writeString(w.bodyType)
                generator.writeString(w.hair)
                generator.writeString(w.eyes)
                generator.writeString(w.nose)
                generator.writeString(w.mouth)
                generator.writeString(w.facialHair)
                generator.writeEndArray()
            }
            val h = creature.motivation
            if (h != null)
                generator.writeStringField("motivation", h.id)
            // Traits are split in two passes: non-opinion traits go to the "trait" array through
            // their own write method, and opinions go to an "opinions" object keyed by trait id
            // with name and value. The opinions object is written whenever there is any trait, so
            // it can be empty.
            if (!creature.traits.isEmpty()) {
                generator.writeFieldName("trait")
                generator.writeStartArray()
                val traitList = ArrayList<Trait>()
                for (t in creature.traits)
                    if (t.type != PersonAttribute.OPINION)
                        traitList.add(t)
                for (t in traitList)
                    t.write(generator)
                generator.writeEndArray()
                generator.writeFieldName("opinions")
                generator.writeStartObject()
                for (t in creature.traits) {
                    if (t.type == PersonAttribute.OPINION) {
                        generator.writeFieldName(t.id)
                        generator.writeStartObject()
                        generator.writeStringField("name", t.name)
                        generator.writeNumberField("value", t.value)
                        generator.writeEndObject()
                    }
                }
                generator.writeEndObject()
            }
            generator.writeNumberField("agility", creature.agility)
            generator.writeNumberField("brawn", creature.brawn)
            generator.writeNumberField("wits", creature.wits)
            generator.writeNumberField("will", creature.will)
            generator.writeFieldName("skills")
            generator.writeStartObject()
            for (s in creature.skills)
                generator.writeNumberField(s.id, s.value)
            generator.writeEndObject()
            val skillFocus = creature.skillFocus
            if (skillFocus != null) {
                generator.writeStringField("skillFocus", skillFocus)
            }
            generator.writeNumberField("wealth", creature.equipment.inventoryWealth)
            generator.writeNumberField("prestige", creature.prestige)
            generator.writeNumberField("birthday", creature.birthday)

            if (!creature.equipment.inventory.isEmpty()) {
                generator.writeFieldName("items")
                generator.writeStartArray()
                for (i in creature.equipment.inventory)
                    generator.writeString(i.key)
                generator.writeEndArray()
            }
            // Each of the three named equipment sets is saved under its own field, and only when
            // the creature has that set.
            if (creature.equipment.hasSet("DEFAULT"))
                creature.equipment.saveEquipment(generator, "equipDefault", "DEFAULT")
            if (creature.equipment.hasSet("COMBAT"))
                creature.equipment.saveEquipment(generator, "equipCombat", "COMBAT")
            if (creature.equipment.hasSet("SOCIAL"))
                creature.equipment.saveEquipment(generator, "equipSocial", "SOCIAL")
            val s: Faction? = creature.faction
            if (s != null) {
                generator.writeStringField("faction", s.id)
            }
            // Spouses and children are written as plain strings, one per entry.
            if (creature.spouses != null) {
                generator.writeFieldName("spouses")
                generator.writeStartArray()
                for (sp in creature.spouses!!)
                    generator.writeString(sp)
                generator.writeEndArray()
            }
            if (creature.children != null) {
                generator.writeFieldName("children")
                generator.writeStartArray()
                for (sp in creature.children!!)
                    generator.writeString(sp)
                generator.writeEndArray()
            }
            generator.writeEndObject()
        }
    }

    /**
     * Writes just the ids as a self-contained array, in list order.
     */
    open fun writeIds(generator: JsonGenerator) {
        generator.writeStartArray()
        for (creature in creatures)
            generator.writeString(creature.id)
        generator.writeEndArray()
    }

    /**
     * Duplicates are detected with contains, that is by equals, so adding a creature already
     * present does nothing.
     */
    fun add(chr: Creature) {
        if (!contains(chr))
            creatures.add(chr)
    }

    /**
     * Moves an existing creature to the front instead of inserting it twice.
     */
    fun addFirst(chr: Creature) {
        if (contains(chr))
            remove(chr)
        creatures.add(0, chr)
    }

    fun remove(chr: Creature): Boolean {
        return creatures.remove(chr)
    }

    operator fun contains(chr: Creature): Boolean {
        return creatures.contains(chr)
    }

    /**
     * Matches by id string, unlike contains, which uses equals.
     */
    fun containsId(id: String): Boolean {
        for (c in creatures)
            if (c.id == id)
                return true
        return false
    }

    fun getAt(i: Int): Creature {
        return creatures[i]
    }

    /**
     * The index is truncated to an int, so 1.7 reads element 1; an out-of-range index throws.
     */
    @Keep
    operator fun get(i: BigDecimal): Creature {
        return creatures[i.toInt()]
    }

    /**
     * Returns the first creature with this id in list order, and throws GameException if there is
     * none.
     */
    fun findById(id: String): Creature {
        for (creature in creatures)
            if (creature.id == id)
                return creature
        throw GameException("Could not find character $id")
    }

    fun hasCreatureWithTrait(id: String): Boolean {
        for (creature in creatures)
            if (creature.hasTrait(id))
                return true
        return false

    }

    /**
     * Returns the first creature that has the trait; hasCreatureWithTrait makes the same check
     * without throwing.
     */
    fun findByTrait(id: String): Creature {
        for (creature in creatures)
            if (creature.hasTrait(id))
                return creature
        throw GameException("Could not find character with title $id")
    }

    /**
     * Builds a new list of the creatures not in exclude, leaving the stored list unchanged.
     */
    fun excluding(exclude: List<Creature>): List<Creature> {
        val excluded = ArrayList<Creature>()
        for (c in creatures)
            if (!exclude.contains(c))
                excluded.add(c)
        return excluded
    }

    fun clear() {
        creatures.clear()
    }

    fun size(): Int {
        return creatures.size
    }

    fun isEmpty(): Boolean {
        return creatures.isEmpty()
    }

}
